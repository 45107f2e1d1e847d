// Stand-in for the host framework: input types of a setting.
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    TEXT("text"), INTEGER("integer");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
