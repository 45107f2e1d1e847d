// Stand-in for the host framework: a key file stored for a bank login and customer.
package kd.ebg.aqap.common.model;

public class CertInfo {
    private final String bankLoginID;
    private final String bankConfigID;
    private final String customID;
    private final String certID;
    private final String fileContent;

    public CertInfo(String bankLoginID, String bankConfigID, String customID, String certID, String fileContent) {
        this.bankLoginID = bankLoginID;
        this.bankConfigID = bankConfigID;
        this.customID = customID;
        this.certID = certID;
        this.fileContent = fileContent;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getBankConfigID() {
        return bankConfigID;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }

    public String getFileContent() {
        return fileContent;
    }
}
