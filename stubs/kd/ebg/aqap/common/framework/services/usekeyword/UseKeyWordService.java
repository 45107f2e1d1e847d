// Stand-in for the host framework: no purpose keywords are configured here, so the default code is
// used when there is one, else the explanation.
package kd.ebg.aqap.common.framework.services.usekeyword;

import kd.ebg.egf.common.utils.string.StringUtils;

public class UseKeyWordService {
    public static String getUseByKey(String customID, String explanation, String routeCode, String defaultCode,
                                     String bankVersionID) {
        return StringUtils.isEmpty(defaultCode) ? explanation : defaultCode;
    }
}
