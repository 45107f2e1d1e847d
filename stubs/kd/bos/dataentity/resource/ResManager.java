// Stand-in for the host framework: resource texts are not localized here, the given text is returned.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String system, Object... args) {
        return text;
    }
}
