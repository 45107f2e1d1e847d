/*
 * The example, which plays the host's part (the host framework can't be had here) and no more: it
 * registers PABOpbMetaDataImpl, fills the bank parameters and the key store from the settings file,
 * and runs one of the plug-in's services through the host request cycle against the bank gateway.
 * Usage: <settings file> meta | today ACC | history ACC FROM TO | detail ACC FROM TO
 *        | pay PAYER PAYEE_ACC PAYEE_NAME PAYEE_BANK AMOUNT EXPLANATION [individual] [urgent]
 *        | query BATCH_ID DETAIL_ID
 */
package standin;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.aqap.banks.pab.opb.PABOpbMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.Sequence;

public class Example {
    public static void main(String[] args) throws IOException {
        Properties settings = load(args[0]);
        PABOpbMetaDataImpl meta = setup(settings);
        try {
            run(meta, settings, Arrays.copyOfRange(args, 1, args.length));
        } catch (EBServiceException e) {
            System.out.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    public static Properties load(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    /** Registers the bank version and fills the request context and key store as the host does. */
    public static PABOpbMetaDataImpl setup(Properties settings) {
        PABOpbMetaDataImpl meta = new PABOpbMetaDataImpl();
        meta.metaDataInit();
        String bankLoginID = settings.getProperty("host.bankLoginID");
        String customID = settings.getProperty("host.customID");
        Map<String, String> parameters = new HashMap<>();
        List<BankLoginConfig> configs = new ArrayList<>(meta.getBankFrontConfig());
        configs.addAll(meta.getBankLoginConfig());
        for (BankLoginConfig config : configs) {
            String value = settings.getProperty(config.getKey(), config.getDefaultValue());
            if (!MetaDataConfigType.PGP_CONFIG.getName().equals(config.getType())) {
                parameters.put(config.getKey(), value);
            } else if (!value.isEmpty()) {
                SpringContextUtil.getBean(UserCertRepository.class).save(new CertInfo(bankLoginID, config.getKey(),
                        customID, config.getKey() + "-1", Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8))));
            }
        }
        for (PropertyConfigItem item : meta.getPropertyConfig().getAllPropertyConfigItems()) {
            for (String name : settings.stringPropertyNames()) {
                if (name.equals(item.getKey()) || name.startsWith(item.getKey() + ".")) {
                    parameters.put(name, settings.getProperty(name));
                }
            }
        }
        RequestContextUtils.setRequestContext(new RequestContext(bankLoginID, customID, parameters));
        return meta;
    }

    /** The registered service of the given kind, as the host creates it. */
    @SuppressWarnings("unchecked")
    public static <R, P> IBankService<R, P> service(PABOpbMetaDataImpl meta, Class<?> kind) {
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            if (kind.isAssignableFrom(type)) {
                return create(type);
            }
        }
        throw new IllegalArgumentException("no service of kind " + kind.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public static <R, P> IBankService<R, P> create(Class<?> type) {
        try {
            return (IBankService<R, P>) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void run(PABOpbMetaDataImpl meta, Properties settings, String[] args) {
        switch (args[0]) {
            case "meta":
                printMeta(meta);
                break;
            case "today":
                IBankService<BankBalanceRequest, EBBankBalanceResponse> today = service(meta, IBalance.class);
                printBalances(today.doBiz(new BankBalanceRequest(account(settings, args[1]), LocalDate.now(), LocalDate.now())));
                break;
            case "history":
                IBankService<BankBalanceRequest, EBBankBalanceResponse> history = service(meta, IHisBalance.class);
                printBalances(history.doBiz(new BankBalanceRequest(account(settings, args[1]),
                        LocalDate.parse(args[2]), LocalDate.parse(args[3]))));
                break;
            case "detail":
                IBankService<BankDetailRequest, EBBankDetailResponse> detail = service(meta, IDetail.class);
                List<DetailInfo> details = detail.doBiz(new BankDetailRequest(account(settings, args[1]),
                        LocalDate.parse(args[2]), LocalDate.parse(args[3]))).getDetails();
                for (DetailInfo d : details) {
                    System.out.printf("%s %s debit %s credit %s balance %s %s | %s %s | %s%n", d.getTransDate(),
                            d.getTransTime().toLocalTime(), d.getDebitAmount(), d.getCreditAmount(), d.getBalance(),
                            d.getCurrency(), d.getOppAccNo(), d.getOppAccName(), d.getExplanation());
                    System.out.println("    receipt " + d.getReceiptNo());
                }
                System.out.println(details.size() + " details");
                break;
            case "pay":
                IBankService<BankPayRequest, EBBankPayResponse> pay = service(meta, IPay.class);
                printPayments(pay.doBiz(new BankPayRequest(List.of(payment(settings, Arrays.copyOfRange(args, 1, args.length))))));
                break;
            case "query":
                PaymentInfo queried = new PaymentInfo();
                queried.setBankBatchSeqID(args[1]);
                queried.setBankDetailSeqId(args[2]);
                IBankService<BankPayRequest, EBBankPayResponse> payService = service(meta, IPay.class);
                IBankService<BankPayRequest, EBBankPayResponse> query = create(((IPay) payService).defaultQueryClass());
                printPayments(query.doBiz(new BankPayRequest(List.of(queried))));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    /** A new payment from PAYER PAYEE_ACC PAYEE_NAME PAYEE_BANK AMOUNT EXPLANATION [individual] [urgent]. */
    public static PaymentInfo payment(Properties settings, String... args) {
        String[] payer = settings.getProperty("ledger.account." + args[0], ",,,").split(",", -1);
        PaymentInfo info = new PaymentInfo();
        info.setBankBatchSeqID("B" + Sequence.genSequence());
        info.setBankDetailSeqId("D" + Sequence.genSequence());
        info.setCustomID(settings.getProperty("host.customID"));
        info.setAccNo(args[0]);
        info.setAccName(payer[0]);
        info.setBankName(payer[3]);
        info.setIncomeAccNo(args[1]);
        info.setIncomeAccName(args[2]);
        info.setIncomeBankName(args[3]);
        info.setAmount(new BigDecimal(args[4]));
        info.setExplanation(args[5]);
        List<String> flags = Arrays.asList(args).subList(6, args.length);
        info.set2Individual(flags.contains("individual"));
        info.set2Urgent(flags.contains("urgent"));
        return info;
    }

    public static BankAcnt account(Properties settings, String accNo) {
        return new BankAcnt(accNo, settings.getProperty("ledger.account." + accNo, "").split(",")[0]);
    }

    private static void printMeta(PABOpbMetaDataImpl meta) {
        System.out.printf("bank version %s (%s): %s; bank %s; %s%n", meta.getBankVersionID(), meta.getBankShortName(),
                meta.getBankVersionName(), meta.getBankName(), meta.getDescription());
        System.out.println("front settings:");
        meta.getBankFrontConfig().forEach(Example::printSetting);
        System.out.println("login settings:");
        meta.getBankLoginConfig().forEach(Example::printSetting);
        System.out.println("services:");
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService<?, ?> service = create(type);
            System.out.printf("  %s %s: %s%n", service.getBizCode(), type.getSimpleName(), service.getBizDesc());
        }
        BankPropertyConfig properties = meta.getPropertyConfig();
        System.out.println("business properties of " + properties.getBankVersionID() + ":");
        for (PropertyConfigItem item : properties.getAllPropertyConfigItems()) {
            System.out.printf("  %s (%s)%s defaults %s values %s%n", item.getKey(), item.getMlName().getDescription(),
                    item.isAccNo() ? " per account," : "", item.getDefaultValues(), item.getSourceValues());
        }
        System.out.println("detail unique rule: " + meta.getDetailUniqueRule());
    }

    private static void printSetting(BankLoginConfig c) {
        System.out.printf("  %s (%s) = '%s' [%s%s%s%s%s]%n", c.getKey(), c.getName().getDescription(),
                c.getDefaultValue(), c.getInputType(), c.isReadOnly() ? ", read-only" : "",
                c.getMaxValueNum() > 0 ? ", " + c.getMinValueNum() + ".." + c.getMaxValueNum() : "",
                c.getSourceValues() != null ? ", one of " + c.getSourceValues() : "",
                c.getType() != null ? ", " + c.getType() : "");
    }

    private static void printBalances(EBBankBalanceResponse response) {
        for (BalanceInfo b : response.getBalances()) {
            System.out.printf("%s %s %s balance %s available %s frozen %s at %s%n", b.getAccNo(), b.getAccName(),
                    b.getCurrency(), b.getCurrentBalance(), b.getAvailableBalance(), b.getFreezeBalance(),
                    b.getBalanceDateTime());
        }
    }

    private static void printPayments(EBBankPayResponse response) {
        for (PaymentInfo p : response.getPaymentInfos()) {
            System.out.printf("batch %s detail %s: %s %s (bank %s %s)%n", p.getBankBatchSeqID(), p.getBankDetailSeqId(),
                    p.getPaymentState(), p.getReportMsg(), p.getBankResponseCode(), p.getBankResponseMsg());
        }
    }
}
