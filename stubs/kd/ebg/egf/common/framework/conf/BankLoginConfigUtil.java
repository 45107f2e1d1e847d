// Stand-in for the host framework: builds bank settings. Descriptions and display flags are not kept here.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    /**
     * The must-input and hidden flags are ignored in this stub, and the later overloads also drop
     * the description, the encrypted flag and the source names, which the host's settings keep.
     */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean mustInput, boolean hidden) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean mustInput, boolean hidden, String inputType) {
        return new BankLoginConfig(key, name, defaultValue, null).set2InputType(inputType);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean mustInput, boolean hidden) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean mustInput, boolean hidden,
                                                       boolean encrypted) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> sourceNames, List<String> sourceValues,
                                                       String defaultValue, boolean mustInput, boolean hidden,
                                                       boolean encrypted) {
        return new BankLoginConfig(key, name, defaultValue, sourceValues);
    }
}
