// Stand-in for the host framework: receipt numbers of details, from the account, the date and a digest of the record.
package kd.ebg.aqap.common.framework.match;

import org.apache.commons.codec.digest.DigestUtils;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getReceiptNo(String accNo, String transDate, String record) {
        return accNo + transDate + DigestUtils.md5Hex(record);
    }
}
