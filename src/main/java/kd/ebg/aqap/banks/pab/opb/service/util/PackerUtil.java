/*
 * Returns the request body unchanged, adding no framing or encoding.
 */
package kd.ebg.aqap.banks.pab.opb.service.util;

public class PackerUtil {
    public static String pack(String body){
        return body;
    }
}
