// Stand-in for the host framework: a bank account the host asks about.
package kd.ebg.aqap.common.model;

public class BankAcnt {
    private final String accNo;
    private final String accName;

    public BankAcnt(String accNo, String accName) {
        this.accNo = accNo;
        this.accName = accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }
}
