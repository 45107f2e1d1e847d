/*
 * Returns the response body unchanged, with no parsing or decoding.
 */
package kd.ebg.aqap.banks.pab.opb.service.util;

public class ParserUtil {
    public static String parse(String body){
        return body;
    }
}
