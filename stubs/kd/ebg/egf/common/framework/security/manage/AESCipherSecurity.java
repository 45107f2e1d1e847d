// Stand-in for the host framework: key files are kept unencrypted here, as plain Base64 of cipher version 0.
package kd.ebg.egf.common.framework.security.manage;

public class AESCipherSecurity {
    public CipherInfo getCipherInfo(String fileContent) {
        return new CipherInfo(0, fileContent);
    }
}
