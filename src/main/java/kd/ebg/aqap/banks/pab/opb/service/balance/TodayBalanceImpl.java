/*
 * Fetches an account's current balances from the same bank endpoint the history query uses, in a
 * single unpaged request. pack builds the JSON body from bank parameters, the account and the
 * request's start date, then signs it into signStr and wraps it. configFactory sends that
 * signature in the headers, and parse checks the reply code and maps each record to a BalanceInfo.
 * pack has to run before configFactory so that the header carries the current body's signature.
 */
package kd.ebg.aqap.banks.pab.opb.service.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.PackerUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.ParserUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    /**
     * Holds the signature left by the last pack call and consumed by configFactory, so it is
     * per-request state shared across the two calls.
     */
    String signStr;

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        JSONObject body = new JSONObject();
        body.put("certificateType", RequestContextUtils.getBankParameterValue("CER_TYPE"));
        body.put("certificateNo", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("requestId", Sequence.genSequence());
        body.put("channelNo", RequestContextUtils.getBankParameterValue("QUDAO_ID"));
        body.put("tenantId", RequestContextUtils.getBankParameterValue("CUSTOM_ID_PAB"));
        body.put("account", bankBalanceRequest.getAcnt().getAccNo());
        // Only the start date is sent; the request's end date is ignored for this single-day
        // current balance query.
        body.put("date", bankBalanceRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

        String result = body.toJSONString();
        signStr = SignUtil.sign(result);
        return PackerUtil.pack(result);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        rspStr = ParserUtil.parse(rspStr);
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");

        // The comparison is case-insensitive, and any other code, including null, raises a service
        // exception built from the bank's code and message.
        if (!"000000".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(code, message));
        }
        JSONArray records = response.getJSONArray("records");
        List<BalanceInfo> balanceInfoList = new ArrayList<>(records.size());
        // Each record becomes one BalanceInfo, and its balance time is the moment parse runs, not
        // the queried date. That makes the timestamp reflect when the reply was processed.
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

            //查询时间
            this.setBalanceDateTime(balanceInfo, LocalDateTime.now());

            //币种
            this.setBankCurrency(balanceInfo, currency);
            balanceInfoList.add(balanceInfo);
        }


        return new EBBankBalanceResponse(balanceInfoList);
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
        return ResManager.loadKDString("企业账户余额查询接口", "TodayBalanceImpl_0",
                "ebg-aqap-banks-pab-opb", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String url = "/V1.0/business/balance/v2/queryBalance001";
        // This is the same path used by the history balance query. The header signature must come
        // from the body just packed, or it will not match what is sent.
        HeaderUtil.dealHeader(factory, signStr, url);
    }
}
