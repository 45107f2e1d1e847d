// Stand-in for the host framework: key files are kept unencrypted here, so the bytes are returned as they are.
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, int cipherVersion, String certID) {
        return fileBytes;
    }
}
