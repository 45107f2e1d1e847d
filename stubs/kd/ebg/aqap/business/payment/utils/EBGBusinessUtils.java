// Stand-in for the host framework: sets payment states and finds a payment by its detail seq id.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String reportMsg, String code,
                                       String message) {
        infos.forEach(info -> setPaymentState(info, state, reportMsg, code, message));
    }

    public static void setPaymentState(PaymentInfo info, PaymentState state, String reportMsg, String code,
                                       String message) {
        info.setState(state, reportMsg, code, message);
    }

    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> infos, String bankDetailSeqId) {
        return infos.stream().filter(i -> bankDetailSeqId.equals(i.getBankDetailSeqId())).findFirst().orElse(null);
    }
}
