// Stand-in for the host framework: states of a payment.
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED, UNKNOWN, FAIL, SUCCESS
}
