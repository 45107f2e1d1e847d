// Stand-in for the host framework: holds the request context of the current thread.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<>();

    public static void setRequestContext(RequestContext context) {
        CONTEXT.set(context);
    }

    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static String getCustomId() {
        return getRequestContext().getCustomID();
    }

    public static String getBankParameterValue(String key) {
        return getRequestContext().getBankParameters().get(key);
    }
}
