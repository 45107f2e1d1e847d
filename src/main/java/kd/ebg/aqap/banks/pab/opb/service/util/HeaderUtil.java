/*
 * Prepares an outgoing bank gateway call. The connection URI is built from the configured exchange
 * base, a fixed gateway segment and a caller-supplied path. A fresh set of protocol headers is
 * attached, carrying the caller's signature, a login token and a new sequence number.
 */
package kd.ebg.aqap.banks.pab.opb.service.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.banks.pab.opb.service.login.LoginImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;

public class HeaderUtil {
    public static void dealHeader(ConnectionFactory factory, String sign, String path) {
        String gatewayUri = RequestContextUtils.getBankParameterValue("exchangeUri");
        // No separator is inserted at either join, so the configured base must end with one and
        // path must carry the rest of it.
        gatewayUri = gatewayUri + "gateway";
        factory.setUri(gatewayUri + path);
        factory.addHeaders(HeaderUtil.getHeaderMap(sign));
    }
    /**
     * A new map is built on every call, so the timestamp, global sequence number and login token
     * are regenerated for each request.
     */
    public static Map<String, String> getHeaderMap(String sign) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-pab-timestamp", DateTimeUtils.format( new Date(),"yyyy-MM-ddHH:mm:ss"));
        headerMap.put("Accept","text/plain");
        headerMap.put("x-pab-encrypt","true");
        headerMap.put("x-pab-global-seqno",Sequence.gen16Sequence());
        headerMap.put("User-Agent","sdk");
        headerMap.put("x-pab-signMethod","SM2");
        headerMap.put("x-pab-appID",RequestContextUtils.getBankParameterValue("appId"));
        headerMap.put("Content-Type","application/json");
        headerMap.put("x-pab-signature",sign);
        // A new LoginImpl instance is created and login() is called every time headers are built,
        // so each request triggers that call.
        headerMap.put("Authorization",new LoginImpl().login());
        headerMap.put("x-pab-version","1.0.0");
        return headerMap;
    }
}
