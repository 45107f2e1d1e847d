/*
 * Pulls an account's transaction details for a date range, one page of up to 100 records per
 * request. pack sets the page number, builds and signs the JSON body, and leaves the signature in
 * signStr for configFactory to put into the headers. parse checks the reply code, advances the
 * shared page counter or marks the last page using the bank's total, and maps each record to a
 * DetailInfo. Each record also gets a receipt number that stays unique within the page. The
 * current-page counter is the state that links successive pack and parse calls.
 */
package kd.ebg.aqap.banks.pab.opb.service.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.PackerUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.ParserUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 企业账户交易明细查询接口
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    /**
     * Signature of the last packed body. configFactory reads it, so pack must precede it for every
     * page.
     */
    String signStr;

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        String currentPage = this.getCurrentPage();
        // An empty or "0" page is treated as the first page and written back. That way parse,
        // which does arithmetic on the counter, always sees a number starting at 1.
        if (StringUtils.isEmpty(currentPage) ||
                "0".equals(currentPage)) {
            currentPage = "1";
            this.setCurrentPage(currentPage);
        }
        JSONObject body = new JSONObject();
        body.put("certificateType", RequestContextUtils.getBankParameterValue("CER_TYPE"));
        body.put("certificateNo", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("requestId", Sequence.genSequence());
        body.put("channelNo", RequestContextUtils.getBankParameterValue("QUDAO_ID"));
        body.put("tenantId", RequestContextUtils.getBankParameterValue("CUSTOM_ID_PAB"));
        body.put("account", bankDetailRequest.getAcnt().getAccNo());
        body.put("beginDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        body.put("endDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        body.put("pageNo", currentPage);
        // The page size of 100 here must match the 100 used in parse's last-page test, or pages
        // will be skipped or requested past the end.
        body.put("pageSize", "100");

        String result = body.toJSONString();
        signStr = SignUtil.sign(result);
        return PackerUtil.pack(result);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        rspStr = ParserUtil.parse(rspStr);
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");

        if (!"000000".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(code, message));
        }

        String total = response.getString("total");
        String currentPage = this.getCurrentPage();
        // The total must be numeric. With 250 records, page 2 gives 200 < 250, so the counter
        // moves to 3; page 3 gives 300, which is not below 250, so it is marked as the last page.
        if (Integer.parseInt(currentPage) * 100 < Integer.parseInt(total)) {
            String nextPage = String.valueOf(Integer.parseInt(currentPage) + 1);
            this.setCurrentPage(nextPage);
        } else {
            this.setLastPage(true);
        }

        JSONArray records = response.getJSONArray("records");
        List<DetailInfo> detailInfos = new ArrayList<>();
        // Counts repeated receipt numbers only within this one page's records, because the map is
        // rebuilt on every parse call.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            DetailInfo detailInfo = new DetailInfo();
            String tradeDate = record.getString("tradeDate");            //交易日期
            String tradeTime = record.getString("tradeTime");            //交易时间
            String account = record.getString("account");                //银行账号
            String accountName  = record.getString("accountName");       //账号名称
            String otherPartyAccount = record.getString("otherPartyAccount"); //对方账号
            String otherPartyAccountName = record.getString("otherPartyAccountName"); //对方单位名称
            String otherPartyBankName = record.getString("otherPartyBankName"); //对方银行名称
            String loanType = record.getString("loanType");              //借贷标志
            String amount = record.getString("amount");                  //发生额
            String balance = record.getString("balance");                //余额
            String currency = record.getString("currency");              //币种
            String summary = record.getString("summary");                //摘要

            //账号
            detailInfo.setAccNo(account);
            //账号名称
            detailInfo.setAccName(accountName);
            detailInfo.setOppAccNo(otherPartyAccount);
            detailInfo.setOppAccName(otherPartyAccountName);
            detailInfo.setOppBankName(otherPartyBankName);
            //交易时间
            detailInfo.setTransDate(LocalDate.parse(tradeDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            // The date and time are joined with no separator, so "yyyy-MM-dd" followed by
            // "HH:mm:ss" parses against the combined pattern. A missing or differently shaped
            // field makes the parse throw.
            detailInfo.setTransTime(LocalDateTime.parse(tradeDate+tradeTime,DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss")));
            //摘要
            detailInfo.setExplanation(summary);
            //币种
            detailInfo.setCurrency(currency);
            //余额
            if (StringUtils.isNotEmpty(balance)) {
                // The balance is set only when present; an empty value leaves it unset instead of
                // failing in BigDecimal.
                detailInfo.setBalance(new BigDecimal(balance));
            }
            //借贷标识
            if ("1".equalsIgnoreCase(loanType)) {
                // Flag "1" books the amount as a debit with zero credit, and flag "2" books it as
                // a credit with zero debit. Any other flag leaves both amounts unset.
                detailInfo.setDebitAmount(new BigDecimal(amount));
                detailInfo.setCreditAmount(ParserUtils.ZERO);
            } else if ("2".equalsIgnoreCase(loanType)) {
                detailInfo.setCreditAmount(new BigDecimal(amount));
                detailInfo.setDebitAmount(ParserUtils.ZERO);
            }


            //生成流水唯一标识
            String accNo = bankDetailRequest.getAcnt().getAccNo();
            String transDate = LocalDateUtil.formatDate(detailInfo.getTransDate());
            // The base receipt number comes from the request's account number, the formatted
            // transaction date and the full raw record JSON.
            String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, record.toJSONString());
            if (countMap.containsKey(receiptNo)) {
                int countInt = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, countInt);
                // The first occurrence keeps the bare number and stores 0. The second gets "-0001"
                // and the third "-0002", with the counter zero-padded to four digits.
                receiptNo += "-" + String.format("%04d", countInt);
            } else {
                countMap.put(receiptNo, 0);
            }
            detailInfo.setReceiptNo(receiptNo);
            // The raw record is kept as JSON alongside the mapped fields.
            detailInfo.setJsonMap(record.toJSONString());
            detailInfos.add(detailInfo);
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String getDeveloper() {
        return "devuser";
    }

    @Override
    public String getBizCode() {
        return "STAR-ACCOUNTITEM001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("企业账户交易明细查询接口",  "DetailImpl_0",
                "ebg-aqap-banks-pab-opb", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String url = "/V1.0/business/accountitem/v2/accountitem001";
        // Transaction detail path. The header needs signStr from this page's pack call.
        HeaderUtil.dealHeader(factory, signStr, url);
    }
}
