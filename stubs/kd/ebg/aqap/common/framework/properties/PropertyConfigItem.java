// Stand-in for the host framework: a business property; its value is read from the bank parameters
// under its key, or key.objectID for a per-account item, else its first default value.
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private boolean accNo;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private String type;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public boolean isAccNo() {
        return accNo;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public String getType() {
        return type;
    }

    public String getCurrentValue() {
        return valueOf(key);
    }

    public String getCurrentValueWithObjectID(String objectID) {
        return valueOf(key + "." + objectID);
    }

    private String valueOf(String parameterKey) {
        String value = RequestContextUtils.getBankParameterValue(parameterKey);
        if (value == null && defaultValues != null && !defaultValues.isEmpty()) {
            return defaultValues.get(0);
        }
        return value;
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge mlName) {
            item.mlName = mlName;
            return this;
        }

        /**
         * The descriptions passed here are dropped, as are the source names and the must-input
         * flag further down: this stub's item has no field for them, while the host's item carries
         * them.
         */
        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mustInput(Boolean mustInput) {
            return this;
        }

        public Builder type(String type) {
            item.type = type;
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
