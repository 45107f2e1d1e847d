/*
 * Describes the PAB_OPB bank version to the framework as overrides of OPAMetaDataTemplate: its
 * names, the front connection settings, the credential and certificate fields, the key files, the
 * business property set, the rule for spotting duplicate details, and the service classes for
 * balance, detail and payment. The methods hold no state and build a fresh list on every call. The
 * string constants are the keys of the login entries built here. getBankLoginConfig merges the
 * inherited login entries with the key-file entries from getBankPGPConfig.
 */
package kd.ebg.aqap.banks.pab.opb;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.pab.opb.service.balance.HistoryBalanceImpl;
import kd.ebg.aqap.banks.pab.opb.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.pab.opb.service.detail.DetailImpl;
import kd.ebg.aqap.banks.pab.opb.service.payment.company.CompanyPaymentImpl;
import kd.ebg.aqap.banks.pab.opb.service.payment.company.CompanyPaymentQueryImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * 平安银行 配置类
 *
 */
public class PABOpbMetaDataImpl extends OPAMetaDataTemplate {

    /**
     * 银行公钥文件
     */
    public static final String public_key = "public_key";

    /**
     * 用户私钥文件
     */
    public static final String private_key = "private_key";

    /**
     * This and the constants below are the keys of the credential and certificate entries built in
     * getBankLoginBanksConfig.
     */
    public static final String appId = "appId";

    public static final String AppSecret = "AppSecret";

    public static final String CUSTOM_ID_PAB = "CUSTOM_ID_PAB";

    public static final String QUDAO_ID = "QUDAO_ID";

    public static final String CER_NO = "CER_NO";

    /**
     * The value kept under this key is one of the numeric codes offered in
     * getBankLoginBanksConfig, 996 by default.
     */
    public static final String CER_TYPE = "CER_TYPE";



    @Override
    public void metaDataInit() {
        // Bank name and description use the same resource key, so both show the same localized
        // text.
        setBankName(ResManager.loadKDString("平安银行", "PABOpbMetaDataImpl_0", "ebg-aqap-banks-pab-opb", new Object[0]));
        // Must equal BankBusinessConfig.getBankVersionID.
        setBankVersionID("PAB_OPB");
        setBankShortName("PAB");
        setBankVersionName(ResManager.loadKDString("平安银行财资直联版", "PABOpbMetaDataImpl_1", "ebg-aqap-banks-pab-opb", new Object[0]));
        setDescription(ResManager.loadKDString("平安银行", "PABOpbMetaDataImpl_0", "ebg-aqap-banks-pab-opb", new Object[0]));
        // An empty, mutable list is set rather than null, since no key names are declared.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public void baseConfigInit() {
    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // The port entry takes only integers from 0 to 65535, the valid TCP port range, and has no
        // default value. The charset entry is fixed at UTF-8 and read-only, so it cannot be
        // changed per installation.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("ip", new MultiLangEnumBridge("服务网关地址","PABOpbMetaDataImpl_2", "ebg-aqap-banks-pab-opb"),
                        "my-st1.orangebank.com.cn",false,false),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangePort",new MultiLangEnumBridge("端口号","PABOpbMetaDataImpl_3","ebg-aqap-banks-pab-opb"),
                        "", false,false).set2InputType(ConfigInputType.INTEGER.getInputType()).
                        set2MinValueNum(0).set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeUri", new MultiLangEnumBridge("URI路径","PABOpbMetaDataImpl_4", "ebg-aqap-banks-pab-opb"),
                        "/fat7/openapi/",  false, true),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol", new MultiLangEnumBridge("通讯协议", "PABOpbMetaDataImpl_5","ebg-aqap-banks-pab-opb"),
                        new MultiLangEnumBridge("均为https","PABOpbMetaDataImpl_6", "ebg-aqap-banks-pab-opb"),
                        "HTTPS", false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("charset", new MultiLangEnumBridge("字符集","PABOpbMetaDataImpl_7","ebg-aqap-banks-pab-opb"),
                        "UTF-8").set2ReadOnly()
        );
    }


    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // The certificate-type choice passes 19 labels and 19 codes that are paired by position.
        // Adding or removing a label without the code at the same index shifts every later
        // pairing. The default 996 is the 18th code and sits beside the business-licence label.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(appId,
                        new MultiLangEnumBridge("APPID", "", ""),
                        new MultiLangEnumBridge("即应用ID，银行提供","PABOpbMetaDataImpl_8", "ebg-aqap-banks-pab-opb"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(AppSecret,
                        new MultiLangEnumBridge("AppSecret","", ""),
                        new MultiLangEnumBridge("与应用ID对应，银行提供","PABOpbMetaDataImpl_9", "ebg-aqap-banks-pab-opb"),
                        "", false, false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(CUSTOM_ID_PAB,
                        new MultiLangEnumBridge("租户号", "PABOpbMetaDataImpl_10","ebg-aqap-banks-pab-opb"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(QUDAO_ID,
                        new MultiLangEnumBridge("渠道号", "PABOpbMetaDataImpl_11","ebg-aqap-banks-pab-opb"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(CER_TYPE,
                        new MultiLangEnumBridge("证件类型", "PABOpbMetaDataImpl_12","ebg-aqap-banks-pab-opb"),
                        new MultiLangEnumBridge("", "", ""),
                        Arrays.asList(
                                new MultiLangEnumBridge("外交部外事办批文（使）","PABOpbMetaDataImpl_13", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("外交部外事办批文（领）","PABOpbMetaDataImpl_14", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("外交部外事办批文（办）","PABOpbMetaDataImpl_15", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("法人代码证","PABOpbMetaDataImpl_16", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("公司户重复有效证件","PABOpbMetaDataImpl_17", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("香港商业登记证","PABOpbMetaDataImpl_18", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("其他证明文件","PABOpbMetaDataImpl_19", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("境外企业证件","PABOpbMetaDataImpl_20", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("金融机构","PABOpbMetaDataImpl_21", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("特殊机构代码证","PABOpbMetaDataImpl_22", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("统一社会信用代码证","PABOpbMetaDataImpl_23", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("SWIFT号","PABOpbMetaDataImpl_24", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("事业单位登记证","PABOpbMetaDataImpl_25", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("社会团体登记证","PABOpbMetaDataImpl_26", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("商业登记证（离岸）","PABOpbMetaDataImpl_27", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("政府机构公共机构批文","PABOpbMetaDataImpl_28", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("组织机构代码证","PABOpbMetaDataImpl_29", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("营业执照","PABOpbMetaDataImpl_30", "ebg-aqap-banks-pab-opb"),
                                new MultiLangEnumBridge("对公临时证件","PABOpbMetaDataImpl_31", "ebg-aqap-banks-pab-opb")),
                        Arrays.asList("801", "802", "803", "804","805", "807","900", "901","902", "903","989", "990",
                                "991", "992", "993", "994","995", "996","997"),
                        "996", false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(CER_NO,
                        new MultiLangEnumBridge("证件号码", "PABOpbMetaDataImpl_32","ebg-aqap-banks-pab-opb"),
                        "", false, false)
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Starts from the template's login entries and drops every entry already typed as PGP
        // config, so the inherited key-file entries are replaced rather than duplicated.
        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
        loginConfigs = loginConfigs.stream().
                filter(l -> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType())).collect(Collectors.toList());
        // Each entry from getBankPGPConfig is tagged as PGP config. The filter above runs before
        // these entries are appended, so the new key-file entries survive it while the inherited
        // ones are removed.
        List<BankLoginConfig> configs = getBankPGPConfig().stream().map(b -> {
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);
        return loginConfigs;
    }


    @Override
    public List<BankLoginConfig> getBankPGPConfig() {
        // Two upload entries, one for the bank's public key file and one for the user's private
        // key file. getBankLoginConfig gives them the PGP config type when merging them into the
        // full login list.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(public_key,
                        new MultiLangEnumBridge("银行公钥文件", "PABOpbMetaDataImpl_33", "ebg-aqap-banks-pab-opb"),
                        "", false, false, "upload"),
                BankLoginConfigUtil.getMlBankLoginConfig(private_key,
                        new MultiLangEnumBridge("用户私钥文件", "PABOpbMetaDataImpl_34", "ebg-aqap-banks-pab-opb"),
                        "", false, false, "upload")
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Service implementations registered for this version: history and current-day balance,
        // transaction detail, and company payment together with its status query.
        return Lists.newArrayList(
                HistoryBalanceImpl.class,
                TodayBalanceImpl.class,
                DetailImpl.class,
                CompanyPaymentImpl.class,
                CompanyPaymentQueryImpl.class
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Returns a new instance on each call. Its property items are static, so every instance
        // reads the same configured values.
        return new BankBusinessConfig();
    }

    /**
     * 明细唯一性校验字段
     */
    @Override
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps insertion order, so the fields stay listed as accNo, tradeDate,
        // amount, currency, id, and each one is typed as a string. For example, two details on the
        // same account and date with equal amount and currency still count as distinct when their
        // id differs.
        Map<String, String> ruleMap = new LinkedHashMap<>(16);
        ruleMap.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        ruleMap.put("tradeDate", DetailUniqueTypeEnum.STRING.getType());
        ruleMap.put("amount", DetailUniqueTypeEnum.STRING.getType());
        ruleMap.put("currency", DetailUniqueTypeEnum.STRING.getType());
        ruleMap.put("id", DetailUniqueTypeEnum.STRING.getType());
        return ruleMap;
    }
}
