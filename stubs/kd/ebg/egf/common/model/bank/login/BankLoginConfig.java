// Stand-in for the host framework: one bank setting as the host shows it.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * This stub has no fields for a description, must-input, hidden or encrypted flag, so a setting
 * built here can't be marked required or secret.
 */
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final String defaultValue;
    private final List<String> sourceValues;
    private String inputType = ConfigInputType.TEXT.getInputType();
    private boolean readOnly;
    private int minValueNum;
    private int maxValueNum;
    private String type;

    public BankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, List<String> sourceValues) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.sourceValues = sourceValues;
    }

    public BankLoginConfig set2InputType(String inputType) {
        this.inputType = inputType;
        return this;
    }

    public BankLoginConfig set2MinValueNum(int minValueNum) {
        this.minValueNum = minValueNum;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        this.maxValueNum = maxValueNum;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public String getInputType() {
        return inputType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public int getMinValueNum() {
        return minValueNum;
    }

    public int getMaxValueNum() {
        return maxValueNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
