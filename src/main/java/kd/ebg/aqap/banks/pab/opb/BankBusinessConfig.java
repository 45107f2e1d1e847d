/*
 * Declares the business parameters for the PAB_OPB bank version: a protocol number stored per
 * account and one payment-method choice shared by all accounts. getAllPropertyConfigItems starts
 * from the framework's shared additional items and appends both entries. The static getters read
 * the configured values back: the protocol number by account number, the payment method with no
 * account at all.
 */
package kd.ebg.aqap.banks.pab.opb;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * 平安银行 配置类
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        // Matches the version ID set in PABOpbMetaDataImpl.metaDataInit; keep the two strings in
        // step when changing either.
        return "PAB_OPB";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Of the five flags, only the first is switched on, so just that group of shared
        // additional items is included, and the two bank items follow it in the list.
        List<PropertyConfigItem> allPropertyConfigItems = getBankAddtionalPropertyConfigItems(true, false,
                false, false, false);
        allPropertyConfigItems.add(PAB_OPB_PRINO);
        allPropertyConfigItems.add(PAB_OPB_PAY_METHOD);
        return allPropertyConfigItems;
    }

    /**
     * 对私/代发协议编号
     */
    private static final PropertyConfigItem PAB_OPB_PRINO = PropertyConfigItem.builder()
            .key("PAB_OPB_PRINO")
            .mlName(new MultiLangEnumBridge("对私/代发协议编号", "BankBusinessConfig_0", "ebg-aqap-banks-pab-opb"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("做对私/代发业务时和开户银行签约的协议编号。",
                            "BankBusinessConfig_1", "ebg-aqap-banks-pab-opb")))
            .isAccNo(true)
            .build();

    /**
     * The item is built with isAccNo(true), so its value is kept per account and the account
     * number passed in is the object ID it is looked up by.
     */
    public static String getPRINO(String accNo) {
        return PAB_OPB_PRINO.getCurrentValueWithObjectID(accNo);
    }

    /**
     * 付款方式
     */
    private static final PropertyConfigItem PAB_OPB_PAY_METHOD = PropertyConfigItem.builder()
            .key("PAB_OPB_PAY_METHOD")
            .mlName(new MultiLangEnumBridge("付款方式", "BankBusinessConfig_2", "ebg-aqap-banks-pab-opb"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("付款方式，对应财资系统平台处理方式：", "BankBusinessConfig_3", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("1）在财资落地提交并审批；", "BankBusinessConfig_7", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("2）直接进入审批","BankBusinessConfig_8", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("3）无需审批直接付款", "BankBusinessConfig_9", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("该字段适用于付款单提交（STAR-PAY001）平台处理方式（submitAndApprove）赋值。", "BankBusinessConfig_10", "ebg-aqap-banks-pab-opb")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("在财资落地提交并审批", "BankBusinessConfig_4", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("直接进入审批", "BankBusinessConfig_5", "ebg-aqap-banks-pab-opb"),
                    new MultiLangEnumBridge("无需审批直接付款", "BankBusinessConfig_6", "ebg-aqap-banks-pab-opb")))
            .sourceValues(Lists.newArrayList("0", "1", "2"))
            .defaultValues(Lists.newArrayList("0"))
            .mustInput(Boolean.TRUE)
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();

    /**
     * Returns the configured code, one of 0, 1 or 2 from sourceValues, matched by position to the
     * three source names. The item must be filled in and defaults to 0, the first source name. It
     * carries no account, so one setting covers every payment.
     */
    public static String getPayMethod() {
        return PAB_OPB_PAY_METHOD.getCurrentValue();
    }
}
