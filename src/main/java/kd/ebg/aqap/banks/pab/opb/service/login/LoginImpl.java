/*
 * Builds the OAuth2 client-credentials token request, taking the client id from the CER_NO bank
 * parameter and the secret from AppSecret, and sends it to the token path under the configured
 * exchangeUri. parse accepts only a response whose Code equals "000000", ignoring case, and
 * returns the access token found under content.result.
 */
package kd.ebg.aqap.banks.pab.opb.service.login;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.business.login.AbstractLoginImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class LoginImpl extends AbstractLoginImpl {

    public LoginImpl() {

    }

    //密钥登录
    public String pack() {

        JSONObject body = new JSONObject();
        body.put("grantType", "client_credentials");
        body.put("clientId", RequestContextUtils.getBankParameterValue("CER_NO"));
        body.put("clientSecret", RequestContextUtils.getBankParameterValue("AppSecret"));

        return body.toJSONString();
    }

    //解析登录的返回报文里TOKEN
    public String parse(String rspStr) {
        JSONObject response = JSONObject.parseObject(rspStr);
        String code = response.getString("Code");
        String message = response.getString("Message");

        // Any other code, including a missing one, raises a service exception that carries the
        // code and message, so no token is returned.
        if (!"000000".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(
                    String.format("login error :[rspcod: %1$s, rspmsg%2$s].", code, message));
        }
        return response.getJSONObject("content").getJSONObject("result").getString("access_token");

    }

    //返回登陆的报文请求路径
    public String getConnectionURI() {
        String baseUrl = RequestContextUtils.getBankParameterValue("exchangeUri");
        // The two parts are joined as plain strings, so the configured exchangeUri must end with a
        // slash for the token path to start as a new segment.
        return baseUrl + "as/token.oauth2";
    }

    public int getTimeout() {
        return 7200;
    }
}
