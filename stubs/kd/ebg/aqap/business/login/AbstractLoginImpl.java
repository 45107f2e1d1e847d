// Stand-in for the host framework: a bank login, sent on the same host as the bank's services.
package kd.ebg.aqap.business.login;

import java.util.Map;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractLoginImpl {
    public abstract String pack();

    public abstract String parse(String response);

    public abstract String getConnectionURI();

    public String login() {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri(getConnectionURI());
        factory.addHeaders(Map.of("Content-Type", "application/json"));
        return parse(factory.post(pack()));
    }
}
