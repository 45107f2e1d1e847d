/*
 * Asks the bank for the outcome of a submitted payment and maps the returned status codes onto
 * payment states. pack builds a signed request that names the first payment's detail sequence id
 * in otherBusinessIds, the same id the payment class sent as otherBusinessId, and wraps it with
 * PackerUtil. parse matches each returned entry back to a payment by that id and sets FAIL,
 * SUBMITED or SUCCESS from its paymentStatus. A non-success response code marks every payment
 * UNKNOWN instead.
 */
package kd.ebg.aqap.banks.pab.opb.service.payment.company;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.PackerUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.ParserUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class CompanyPaymentQueryImpl extends AbstractQueryPayImpl implements IQueryPay {
    /**
     * Holds the signature of the last body built by pack, taken over the JSON before it is
     * wrapped.
     */
    String signStr;
    /**
     * 批量大小
     */
    @Override
    public int getBatchSize() {
        return 0;
    }

    /**
     * 报文打包
     *
     * @param bankPayRequest
     */
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Only the first payment's detail id goes into the query, even when the request holds more
        // payments.
        PaymentInfo info = paymentInfos.get(0);
        //组装请求报文
        JSONObject body = new JSONObject();
        body.put("certificateType", RequestContextUtils.getBankParameterValue("CER_TYPE"));
        body.put("certificateNo", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("requestId", info.getBankBatchSeqID());
        body.put("channelNo", RequestContextUtils.getBankParameterValue("QUDAO_ID"));
        body.put("tenantId", RequestContextUtils.getBankParameterValue("CUSTOM_ID_PAB"));
        JSONArray otherBusinessIds = new JSONArray();
        otherBusinessIds.add(info.getBankDetailSeqId());
        body.put("otherBusinessIds", otherBusinessIds);

        String result=body.toJSONString();
        signStr = SignUtil.sign(result);
        return PackerUtil.pack(result);
    }

    /**
     * 返回报文解析
     *
     * @param bankPayRequest
     * @param rspStr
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
            // A success code is expected to carry a data array, and each entry names the payment
            // it describes by otherBusinessId.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.size(); i++) {
                JSONObject detail = data.getJSONObject(i);
                String otherBusinessId = detail.getString("otherBusinessId");
                PaymentInfo paymentInfo = EBGBusinessUtils.selectPaymentInfo(paymentInfos, otherBusinessId);
                // Entries whose id matches no payment in this request are skipped without changing
                // any state.
                if (paymentInfo != null) {
                    String paymentStatus = detail.getString("paymentStatus");
                    String paymentMessage = detail.getString("message");
                    // Status 5, 14 or 23 sets FAIL, status 1, 3, 13, 22 or 24 sets SUBMITED, and
                    // status 8 sets SUCCESS, each time with the bank's status and message
                    // recorded. Any other value, or a missing status, leaves that payment's state
                    // unchanged.
                    if ("5".equals(paymentStatus)||"14".equals(paymentStatus)||"23".equals(paymentStatus)) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", paymentStatus, paymentMessage);
                    } else if ("1".equals(paymentStatus)|| "3".equals(paymentStatus)||"13".equals(paymentStatus)||"22".equals(paymentStatus)||"24".equals(paymentStatus)) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, "", paymentStatus, paymentMessage);
                    } else if ("8".equals(paymentStatus)) {
                        EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", paymentStatus, paymentMessage);
                    }
                }
            }
        } else {
            //入参响应失败,代表未知,需要查询
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知",  "CompanyPaymentQueryImpl_0", "ebg-aqap-banks-pab-opb", new Object[0]), code, message);

        }
        // Payments are updated in place and returned together as one response.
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
        return "STAR-PAYRESULT001";
    }

    /**
     * 返回匹配该插件的交易码描述
     *
     * @return
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询付款状态",  "CompanyPaymentQueryImpl_1", "ebg-aqap-banks-pab-opb", new Object[0]);
    }

    /**
     * Header参数处理
     *
     * @param connectionFactory
     */
    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        String url = "/V1.0/business/payment/v2/payresult001";
        HeaderUtil.dealHeader(connectionFactory,signStr,url);
    }
}
