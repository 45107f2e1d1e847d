// Stand-in for the host framework: a bank version's business properties, after the host's shared ones.
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /** One shared item for each group switched on, in a new list the bank may extend. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean... groups) {
        List<PropertyConfigItem> items = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i]) {
                items.add(PropertyConfigItem.builder().key("SHARED_ITEM_" + (i + 1))
                        .mlName(new MultiLangEnumBridge("shared item " + (i + 1), "", "")).build());
            }
        }
        return items;
    }
}
