// Stand-in for the host framework: a text with its resource id; not localized here.
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String resourceID, String system) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
