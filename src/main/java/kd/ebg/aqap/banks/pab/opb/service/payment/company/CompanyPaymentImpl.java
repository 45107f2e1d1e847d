/*
 * Submits one corporate payment to the bank and records whether the bank accepted it. pack builds
 * the JSON request from the first PaymentInfo and the bank parameters, signs it into the signStr
 * field, and wraps it with PackerUtil. configFactory then puts that signature into the headers for
 * the pay001 path, so pack must run before configFactory on the same instance. parse reads the
 * response after ParserUtil and sets the state of every payment in the request.
 * CompanyPaymentQueryImpl is named as the matching query class, and it looks results up by the
 * same detail sequence id.
 */
package kd.ebg.aqap.banks.pab.opb.service.payment.company;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.BankBusinessConfig;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.PackerUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.ParserUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * 支付
 */
public class CompanyPaymentImpl extends AbstractPayImpl implements IPay {
    /**
     * Holds the signature of the last body built by pack and is read by configFactory. It has a
     * value only after pack has run.
     */
    String signStr;

    /**
     * 批量大小
     *
     * @return
     */
    @Override
    public int getBatchSize() {
        return 0;
    }

    /**
     * 配置匹配的查询类
     *
     * @return
     */
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return CompanyPaymentQueryImpl.class;
    }

    /**
     * 报文打包
     *
     * @param bankPayRequest
     * @return
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first PaymentInfo is sent, so paymentList always has exactly one entry,
        // whatever the request holds.
        PaymentInfo info = bankPayRequest.getPaymentInfos().get(0);

        //组装HTTP请求体
        JSONObject body = new JSONObject();
        body.put("certificateType", RequestContextUtils.getBankParameterValue("CER_TYPE"));
        body.put("certificateNo", RequestContextUtils.getBankParameterValue("CER_NO"));
        // requestId carries the batch sequence id. otherBusinessId below carries the detail
        // sequence id, which the query class later uses to match results back to this payment.
        body.put("requestId", info.getBankBatchSeqID());
        body.put("channelNo", RequestContextUtils.getBankParameterValue("QUDAO_ID"));
        body.put("tenantId", RequestContextUtils.getBankParameterValue("CUSTOM_ID_PAB"));
        JSONArray paymentList =new JSONArray();
        body.put("payMentList", paymentList);
        JSONObject payment= new JSONObject();
        paymentList.add(payment);
        payment.put("otherBusinessId", info.getBankDetailSeqId());
        payment.put("payAccount", info.getAccNo());
        payment.put("payAccountName", info.getAccName());
        payment.put("payBankName", info.getBankName());
        payment.put("cltAccount", info.getIncomeAccNo());
        payment.put("cltAccountName", info.getIncomeAccName());
        payment.put("cltOpenBank", info.getIncomeBankName());
        payment.put("cltInterbankNo", info.getIncomeBranchNo());
        // The amount is sent as the string from its toString form, not as a JSON number.
        payment.put("amount", info.getAmount().toString());
        //获取用途
        String routeCode = "";
        String defaultCode = "";
        if (info.getBankName().contains(ResManager.loadKDString("民生银行","CompanyPaymentImpl_0","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-CMBC";
            defaultCode = "385";
        } else if (info.getBankName().contains(ResManager.loadKDString("光大银行","CompanyPaymentImpl_1","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-CEB";
            defaultCode = "17";
        } else if (info.getBankName().contains(ResManager.loadKDString("浦发银行","CompanyPaymentImpl_2","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-SPDB";
            defaultCode = "Y";
        } else if (info.getBankName().contains(ResManager.loadKDString("交通银行","CompanyPaymentImpl_3","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-BOCCOM";
            defaultCode = "1";
        } else if (info.getBankName().contains(ResManager.loadKDString("广州银行","CompanyPaymentImpl_4","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-GZB";
            defaultCode = "11";
        } else if (info.getBankName().contains(ResManager.loadKDString("东亚银行","CompanyPaymentImpl_5","ebg-aqap-banks-pab-opb", new Object[0]))) {
            routeCode = "STAR-PAY001-BEA";
            defaultCode = "10";
        }

        // UseKeyWordService supplies the purpose code, keyed by the customer id and the
        // explanation, and also given the route and default codes chosen above and the PAB_OPB
        // tag.
        String useCode = UseKeyWordService.getUseByKey(info.getCustomID(),info.getExplanation(),routeCode,defaultCode,"PAB_OPB");

        payment.put("use", useCode);
        payment.put("remark", info.getExplanation());
        // pubOrPri is 2 for payments to individuals and 1 otherwise. expedited below is Y only for
        // urgent payments.
        if (info.is2Individual()) {
            payment.put("pubOrPri", "2");
        } else {
            payment.put("pubOrPri", "1");
        }
        if (info.is2Urgent()) {
            payment.put("expedited", "Y");
        } else {
            payment.put("expedited", "N");
        }
        // BankBusinessConfig supplies the submission mode, and it supplies priNo by a lookup on
        // the paying account number.
        payment.put("submitAndApprove", BankBusinessConfig.getPayMethod());
        payment.put("priNo", BankBusinessConfig.getPRINO(info.getAccNo()));

        // The signature is taken over the plain JSON before PackerUtil wraps it, and it is kept
        // for the headers that configFactory sets.
        String result = body.toJSONString();
        signStr = SignUtil.sign(result);
        return PackerUtil.pack(result);
    }

    /**
     * 返回报文解析
     *
     * @param bankPayRequest
     * @param rspStr
     * @return
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // The raw response goes through ParserUtil.parse before it is read as JSON with Code and
        // Message at the top level.
        rspStr = ParserUtil.parse(rspStr);
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");
        //与报文中成功码比对
        if ("000000".equalsIgnoreCase(code)) {
            //入参响应通过successList返回,代表已受理
            JSONArray successList = response.getJSONArray("successList");
            // A success code with a non-empty successList marks every payment in the request
            // SUBMITED, with the localized 交易处理中 text.
            if(successList != null && successList.size() > 0){
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("交易处理中",  "CompanyPaymentImpl_7", "ebg-aqap-banks-pab-opb", new Object[0]), code, message);
            } else {
                // When there are no successes, a non-empty failList marks all payments UNKNOWN. If
                // both lists are missing or empty, the payment states are left as they were.
                JSONArray failList = response.getJSONArray("failList");
                if(failList != null && failList.size() > 0){
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易失败",  "CompanyPaymentImpl_8", "ebg-aqap-banks-pab-opb", new Object[0]), code, message);
                }
            }
        } else {
            //入参响应失败,代表未知,需要查询
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知",  "CompanyPaymentImpl_6", "ebg-aqap-banks-pab-opb", new Object[0]), code, message);
        }
        // The same PaymentInfo objects, updated in place, are returned in the response.
        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * 业务插件维护人
     *
     * @return
     */
    @Override
    public String getDeveloper() {
        return "jdoe";
    }

    /**
     * 银企互联交易码
     *
     * @return
     */
    @Override
    public String getBizCode() {
        return "STAR-PAY001";
    }

    /**
     * 返回匹配该插件的交易码描述
     *
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款单提交接口",  "CompanyPaymentImpl_9", "ebg-aqap-banks-pab-opb", new Object[0]);
    }

    /**
     * 判断银行账户的合法性
     *
     * @param paymentInfo
     * @return
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    /**
     * Header参数处理
     *
     * @param connectionFactory
     */
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        // This path goes to HeaderUtil together with the signature, so signStr must already have
        // been set by pack for this request.
        String url = "/V1.0/business/payment/v2/pay001";
        HeaderUtil.dealHeader(connectionFactory,signStr,url);
    }
}
