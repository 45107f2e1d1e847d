// Stand-in for the host framework: a bank service and the request cycle the host runs it through.
package kd.ebg.egf.common.framework.bank.api;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public interface IBankService<R, P> {
    String pack(R request);

    P parse(R request, String response);

    void configFactory(ConnectionFactory factory);

    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    /** The whole business call; services that page override it and send once per page. */
    default P doBiz(R request) {
        return send(request);
    }

    /** One request: pack, a new connection configured by the service, POST, parse. */
    default P send(R request) {
        String body = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.post(body));
    }
}
