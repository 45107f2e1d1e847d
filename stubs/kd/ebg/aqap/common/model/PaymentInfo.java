// Stand-in for the host framework: one payment and the state the bank gave it.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private String bankBatchSeqID;
    private String bankDetailSeqId;
    private String customID;
    private String accNo;
    private String accName;
    private String bankName;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeBranchNo;
    private BigDecimal amount;
    private String explanation;
    private boolean to2Individual;
    private boolean to2Urgent;
    private PaymentState paymentState;
    private String reportMsg;
    private String bankResponseCode;
    private String bankResponseMsg;

    public String getBankBatchSeqID() {
        return bankBatchSeqID;
    }

    public void setBankBatchSeqID(String bankBatchSeqID) {
        this.bankBatchSeqID = bankBatchSeqID;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqId;
    }

    public void setBankDetailSeqId(String bankDetailSeqId) {
        this.bankDetailSeqId = bankDetailSeqId;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public void setIncomeAccNo(String incomeAccNo) {
        this.incomeAccNo = incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public void setIncomeAccName(String incomeAccName) {
        this.incomeAccName = incomeAccName;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public void setIncomeBankName(String incomeBankName) {
        this.incomeBankName = incomeBankName;
    }

    /**
     * This stub has no setter for the branch number, so it is always null here, while the host's
     * model lets it be filled in.
     */
    public String getIncomeBranchNo() {
        return incomeBranchNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public boolean is2Individual() {
        return to2Individual;
    }

    public void set2Individual(boolean to2Individual) {
        this.to2Individual = to2Individual;
    }

    public boolean is2Urgent() {
        return to2Urgent;
    }

    public void set2Urgent(boolean to2Urgent) {
        this.to2Urgent = to2Urgent;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getReportMsg() {
        return reportMsg;
    }

    public String getBankResponseCode() {
        return bankResponseCode;
    }

    public String getBankResponseMsg() {
        return bankResponseMsg;
    }

    public void setState(PaymentState paymentState, String reportMsg, String bankResponseCode, String bankResponseMsg) {
        this.paymentState = paymentState;
        this.reportMsg = reportMsg;
        this.bankResponseCode = bankResponseCode;
        this.bankResponseMsg = bankResponseMsg;
    }
}
