/*
 * Queries one account's balance for a single past day per request, walking the requested range one
 * day at a time by using the current page number as a day offset from the start date. pack builds
 * a JSON body from bank parameters, the account and the computed date, signs it into signStr and
 * wraps it. configFactory then puts that signature into the request headers. parse reads the bank
 * reply, rejects any non-success code, and turns each record into a BalanceInfo dated at the start
 * of the same computed day. pack must run before configFactory and before parse, because both
 * depend on state that pack leaves behind.
 */
package kd.ebg.aqap.banks.pab.opb.service.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.PackerUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.ParserUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;

public class HistoryBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    /**
     * Signature of the most recently packed body, written by pack and read by configFactory. It
     * therefore only matches the request if both are called in that order for each request.
     */
    String signStr;

    @Override
    public boolean isSupportPage(BankBalanceRequest request) {
        // Always true, so every day in the range is fetched as a separate page through the
        // current-page counter.
        return true;
    }

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        JSONObject body = new JSONObject();
        body.put("certificateType", RequestContextUtils.getBankParameterValue("CER_TYPE"));
        body.put("certificateNo", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("requestId", Sequence.genSequence());
        body.put("channelNo", RequestContextUtils.getBankParameterValue("QUDAO_ID"));
        body.put("tenantId", RequestContextUtils.getBankParameterValue("CUSTOM_ID_PAB"));
        body.put("account", bankBalanceRequest.getAcnt().getAccNo());
        // each page is one day, counted from the start date
        String currentPage = this.getCurrentPage();
        // The page number is a day offset and must be a numeric string, or Long.parseLong throws.
        // For example, page "0" queries the start date itself and page "3" queries three days
        // later.
        LocalDate searchDate = bankBalanceRequest.getStartDate().plusDays(Long.parseLong(currentPage));
        body.put("date", searchDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

        String result = body.toJSONString();
        // Only the unwrapped JSON is signed, and this happens before PackerUtil wraps it. The
        // signature therefore covers the body text exactly as serialized here.
        signStr = SignUtil.sign(result);
        return PackerUtil.pack(result);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        rspStr = ParserUtil.parse(rspStr);
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");

        // Any code other than "000000", including a missing one, aborts the whole page with a
        // service exception carrying the bank's code and message.
        if (!"000000".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(code, message));
        }
        JSONArray records = response.getJSONArray("records");
        List<BalanceInfo> balanceInfoList = new ArrayList<>(records.size());
        for (int i = 0; i < records.size(); i++) {
            BalanceInfo balanceInfo = new BalanceInfo();
            JSONObject info = records.getJSONObject(i);
            String account = info.getString("account");//银行账号
            String currency = info.getString("currency");//币种
            String balance = info.getString("balance");//余额
            String availableBalance = info.getString("availableBalance");//可用余额
            String frozenBalance = info.getString("frozenBalance");//冻结金额


            this.setBankAcnt(balanceInfo, bankBalanceRequest.getBankAcntList(), account);

            this.setCurrentBalance(balanceInfo, balance); //当前余额

            this.setAvailableBalance(balanceInfo, availableBalance); //可用余额

            this.setFreezeBalance(balanceInfo, frozenBalance); //冻结金额

            String currentPage = this.getCurrentPage();
            // The date is recomputed from the same page counter that pack used, so each balance is
            // stamped with the day that was actually queried. This only holds if the page has not
            // moved between pack and parse.
            LocalDate searchDate = bankBalanceRequest.getStartDate().plusDays(Long.parseLong(currentPage));
            this.setBalanceDateTime(balanceInfo, searchDate.atStartOfDay());

            //币种
            this.setBankCurrency(balanceInfo, currency);
            balanceInfoList.add(balanceInfo);
        }


        return new EBBankBalanceResponse(balanceInfoList);
    }

    @Override
    public LocalDate limitDate() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "devuser";
    }

    @Override
    public String getBizCode() {
        return "STAR-BALANCE001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("企业账户余额查询接口", "HistoryBalanceImpl_0",
                "ebg-aqap-banks-pab-opb", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String url = "/V1.0/business/balance/v2/queryBalance001";
        HeaderUtil.dealHeader(factory, signStr, url);
    }

    @Override
    public int queryDays() {
        // Each query covers a single day, which matches the one date sent per request.
        return 1;
    }

}
