// Stand-in for the host framework: a stored key file, its cipher version and its Base64 data.
package kd.ebg.egf.common.framework.security.manage;

public class CipherInfo {
    private final int cipherVersion;
    private final String cipherData;
    private byte[] fileBytes;

    public CipherInfo(int cipherVersion, String cipherData) {
        this.cipherVersion = cipherVersion;
        this.cipherData = cipherData;
    }

    public int getCipherVersion() {
        return cipherVersion;
    }

    public String getCipherData() {
        return cipherData;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }
}
