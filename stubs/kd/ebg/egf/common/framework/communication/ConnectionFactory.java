// Stand-in for the host framework: the connection a service configures, and the HTTP POST that sends
// a body to {exchangeProtocol}://{ip}:{exchangePort}{uri} in the charset setting.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public String post(String body) {
        String url = RequestContextUtils.getBankParameterValue("exchangeProtocol").toLowerCase() + "://"
                + RequestContextUtils.getBankParameterValue("ip") + ":"
                + RequestContextUtils.getBankParameterValue("exchangePort") + uri;
        Charset charset = Charset.forName(RequestContextUtils.getBankParameterValue("charset"));
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            return new String(connection.getInputStream().readAllBytes(), charset);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("communication error with " + url + ": " + e, e);
        }
    }
}
