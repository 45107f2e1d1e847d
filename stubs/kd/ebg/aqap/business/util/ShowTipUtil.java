// Stand-in for the host framework: the tip shown for a bank's error response.
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return String.format("bank response error: code %s, message %s", code, message);
    }
}
