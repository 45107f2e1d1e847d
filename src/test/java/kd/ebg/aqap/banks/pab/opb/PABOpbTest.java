/*
 * Tests the PAB_OPB bank version end to end against a local BankGateway that answers the plug-in's
 * HTTP calls. startGateway runs once: it loads the settings, starts the gateway and writes the
 * port it returns into exchangePort before any service is built from those settings. setUp then
 * rebuilds the metadata before each test into the static meta field, which run uses to find
 * services. The helpers build requests for one account and return the parsed results. Tests that
 * change bank parameters or the request context do so through the live context map that the
 * services read.
 */
package kd.ebg.aqap.banks.pab.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.pab.opb.service.balance.HistoryBalanceImpl;
import kd.ebg.aqap.banks.pab.opb.service.detail.DetailImpl;
import kd.ebg.aqap.banks.pab.opb.service.login.LoginImpl;
import kd.ebg.aqap.banks.pab.opb.service.payment.company.CompanyPaymentImpl;
import kd.ebg.aqap.banks.pab.opb.service.payment.company.CompanyPaymentQueryImpl;
import kd.ebg.aqap.banks.pab.opb.service.util.HeaderUtil;
import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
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
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import standin.BankGateway;
import standin.Example;

/** Each job through the plug-in as the example joins it, against the gateway stand-in, then the rules they rest on. */
class PABOpbTest {
    /**
     * Account that has the protocol number PRI20260001 and enough balance for every payment here.
     */
    private static final String ACC = "11014000000001";
    /**
     * Account with no protocol number and a balance of 900.00, so the 5000 payment from it fails
     * and the payment to an individual is refused.
     */
    private static final String POOR = "11014000000002";
    private static Properties settings;
    private static BankGateway gateway;
    private static PABOpbMetaDataImpl meta;

    @BeforeAll
    static void startGateway() throws Exception {
        settings = Example.load("stubs/settings.properties");
        gateway = new BankGateway(settings);
        // The port the gateway reports is written back so every later service call goes to this
        // gateway.
        settings.setProperty("exchangePort", String.valueOf(gateway.start(0)));
    }

    @AfterAll
    static void stopGateway() {
        gateway.stop();
    }

    @BeforeEach
    void setUp() {
        meta = Example.setup(settings);
    }

    /**
     * The tests change bank parameters through this map with put and remove and expect the
     * services to see the change, so it must be the context's own map.
     */
    private static Map<String, String> parameters() {
        return RequestContextUtils.getRequestContext().getBankParameters();
    }

    /**
     * Unchecked generics: P is inferred from the caller's assignment, so a service that returns
     * another response type fails with a ClassCastException at the caller, not here.
     */
    private static <R, P> P run(Class<?> kind, R request) {
        IBankService<R, P> service = Example.service(meta, kind);
        return service.doBiz(request);
    }

    /**
     * Dates are ISO strings such as "2026-12-01"; the account is looked up in the settings by its
     * number.
     */
    private static List<BalanceInfo> balances(Class<?> kind, String acc, String from, String to) {
        EBBankBalanceResponse response = run(kind, new BankBalanceRequest(Example.account(settings, acc),
                LocalDate.parse(from), LocalDate.parse(to)));
        return response.getBalances();
    }

    private static List<DetailInfo> details(String from, String to) {
        EBBankDetailResponse response = run(IDetail.class, new BankDetailRequest(Example.account(settings, ACC),
                LocalDate.parse(from), LocalDate.parse(to)));
        return response.getDetails();
    }

    /**
     * Sends one payment built from args and returns the single PaymentInfo of the response.
     */
    private static PaymentInfo pay(String... args) {
        EBBankPayResponse response = run(IPay.class, new BankPayRequest(List.of(Example.payment(settings, args))));
        return response.getPaymentInfos().get(0);
    }

    /**
     * Only the two bank ids are copied into a fresh PaymentInfo, so the query can match the
     * payment by these ids alone; the query class is the one the payment service names as its
     * default.
     */
    private static PaymentInfo query(PaymentInfo paid) {
        PaymentInfo info = new PaymentInfo();
        info.setBankBatchSeqID(paid.getBankBatchSeqID());
        info.setBankDetailSeqId(paid.getBankDetailSeqId());
        IBankService<BankPayRequest, EBBankPayResponse> query = Example.create(new CompanyPaymentImpl().defaultQueryClass());
        return query.doBiz(new BankPayRequest(List.of(info))).getPaymentInfos().get(0);
    }

    @Test
    void registersBankVersionWithItsSettingsAndServices() {
        assertEquals("PAB_OPB", meta.getBankVersionID());
        assertEquals("PAB", meta.getBankShortName());
        Map<String, BankLoginConfig> front = meta.getBankFrontConfig().stream()
                .collect(Collectors.toMap(BankLoginConfig::getKey, c -> c));
        // 65535 is the highest TCP port number.
        assertEquals(65535, front.get("exchangePort").getMaxValueNum());
        assertTrue(front.get("charset").isReadOnly());
        assertEquals("/fat7/openapi/", front.get("exchangeUri").getDefaultValue());
        // the key-file entries inherited from the template are replaced, not doubled
        List<BankLoginConfig> login = meta.getBankLoginConfig();
        // Eight keys in this order: the bank's own six login entries, then public_key and
        // private_key appended by getBankLoginConfig, which retypes them as PGP config.
        assertEquals(List.of("appId", "AppSecret", "CUSTOM_ID_PAB", "QUDAO_ID", "CER_TYPE", "CER_NO", "public_key", "private_key"),
                login.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertEquals("pgp_config", login.get(7).getType());
        // Index 4 is CER_TYPE, with default 996 and 19 choices.
        assertEquals("996", login.get(4).getDefaultValue());
        assertEquals(19, login.get(4).getSourceValues().size());
        assertEquals(5, meta.getBizImplClasses().size());
        // List.copyOf(keySet()) keeps iteration order, so the rule map must keep its insertion
        // order for this check to pass.
        assertEquals(List.of("accNo", "tradeDate", "amount", "currency", "id"), List.copyOf(meta.getDetailUniqueRule().keySet()));
    }

    @Test
    void readsBusinessPropertiesPerAccountAndWithDefault() {
        assertEquals(List.of("SHARED_ITEM_1", "PAB_OPB_PRINO", "PAB_OPB_PAY_METHOD"), meta.getPropertyConfig()
                .getAllPropertyConfigItems().stream().map(i -> i.getKey()).collect(Collectors.toList()));
        assertEquals("PRI20260001", BankBusinessConfig.getPRINO(ACC));
        assertNull(BankBusinessConfig.getPRINO(POOR));
        // "2" comes from the PAB_OPB_PAY_METHOD bank parameter; once the parameter is removed,
        // getPayMethod falls back to "0".
        assertEquals("2", BankBusinessConfig.getPayMethod());
        parameters().remove("PAB_OPB_PAY_METHOD");
        assertEquals("0", BankBusinessConfig.getPayMethod());
    }

    @Test
    void logsInAndAWrongSecretIsRefused() {
        assertFalse(new LoginImpl().login().isEmpty());
        // the timestamp header carries the 24-hour time of the request
        String stamp = HeaderUtil.getHeaderMap("sign").get("x-pab-timestamp");
        // The pattern has no separator between date and time, for example "2026-12-1614:05:09"; HH
        // parses 24-hour hours, and abs() accepts a clock skew of up to 60 seconds either way.
        LocalDateTime sent = LocalDateTime.parse(stamp, DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss"));
        assertTrue(Duration.between(sent, LocalDateTime.now()).abs().toSeconds() < 60);
        parameters().put("AppSecret", "wrong");
        // The gateway rejects the wrong secret with code E40101, and login surfaces that code in
        // the exception message.
        EBServiceException e = assertThrows(EBServiceException.class, () -> new LoginImpl().login());
        assertTrue(e.getMessage().contains("E40101"));
    }

    @Test
    void signsWithTheStoredKeyAndVerifies() {
        String body = "{\"account\":\"" + ACC + "\"}";
        // SignUtil.sign takes the private key stored for the current login; the token has at least
        // one '.', and the part after the last dot is needed for verification.
        String token = SignUtil.sign(body);
        String publicKey = settings.getProperty("user_public_key");
        assertTrue(SignUtil.verify(token, body, publicKey));
        // Replacing '1' with '2' changes the body, since ACC contains 1s, so the same token must
        // fail.
        assertFalse(SignUtil.verify(token, body.replace('1', '2'), publicKey));
        assertFalse(SignUtil.verify(token.substring(0, token.lastIndexOf('.')), body, publicKey));
    }

    @Test
    void aMissingOrWrongKeyIsRefused() {
        // A new context with login "other-login" and customer "cust-1" has no stored private key,
        // so sign fails with "not exist"; the parameters are copied so the other settings still
        // apply.
        RequestContextUtils.setRequestContext(new RequestContext("other-login", "cust-1", new HashMap<>(parameters())));
        assertTrue(assertThrows(EBServiceException.class, () -> SignUtil.sign("{}")).getMessage().contains("not exist"));
        // a key that is not the user's: the gateway refuses the signature
        SpringContextUtil.getBean(UserCertRepository.class).save(new CertInfo("other-login", "private_key", "cust-1", "k",
                Base64.getEncoder().encodeToString("1234abcd".getBytes())));
        EBServiceException e = assertThrows(EBServiceException.class, () -> balances(IBalance.class, ACC, "2026-12-01", "2026-12-01"));
        assertTrue(e.getMessage().contains("E40003"));
    }

    @Test
    void todayBalance() {
        // A one-day range on today's balance service returns a single balance.
        BalanceInfo balance = balances(IBalance.class, POOR, "2026-12-16", "2026-12-16").get(0);
        assertEquals(POOR, balance.getAccNo());
        assertEquals("RMB", balance.getCurrency());
        assertEquals(new BigDecimal("900.00"), balance.getCurrentBalance());
    }

    @Test
    void historyBalanceOnePerDay() {
        // From 2026-12-01 to 2026-12-04, DAYS.between gives 3, so the paged balance loop sends day
        // offsets 0 to 3 and yields four balances in date order.
        List<BalanceInfo> balances = balances(IHisBalance.class, ACC, "2026-12-01", "2026-12-04");
        assertEquals(List.of("481800.00", "481950.00", "570100.00", "570250.00"),
                balances.stream().map(b -> b.getCurrentBalance().toPlainString()).collect(Collectors.toList()));
        assertEquals(LocalDate.parse("2026-12-04"), balances.get(3).getBalanceDateTime().toLocalDate());
    }

    @Test
    void detailsOverTwoPagesWithUniqueReceipts() {
        // 107 records over two pages, 100 and then 7; every receipt number must be distinct.
        List<DetailInfo> details = details("2026-09-01", "2026-12-15");
        assertEquals(107, details.size());
        assertEquals(107, details.stream().map(DetailInfo::getReceiptNo).distinct().count());
        DetailInfo credit = details.get(0);
        assertEquals(new BigDecimal("150.00"), credit.getCreditAmount());
        // assertEquals uses BigDecimal.equals, which compares scale, so the empty side must be
        // exactly BigDecimal.ZERO, not 0.00.
        assertEquals(BigDecimal.ZERO, credit.getDebitAmount());
        DetailInfo debit = details.stream().filter(d -> d.getOppAccName().contains("广州南方")).findFirst().get();
        assertEquals(new BigDecimal("32000.00"), debit.getDebitAmount());
        assertEquals(BigDecimal.ZERO, debit.getCreditAmount());
        // exactly one page of 100: no second request
        DetailImpl detail = new DetailImpl();
        // Up to 2026-12-07 the gateway has exactly 100 records; the page stays "1", which shows
        // that a full page alone does not trigger another request.
        assertEquals(100, detail.doBiz(new BankDetailRequest(Example.account(settings, ACC),
                LocalDate.parse("2026-09-01"), LocalDate.parse("2026-12-07"))).getDetails().size());
        assertEquals("1", detail.getCurrentPage());
    }

    @Test
    void repeatedRecordsGetNumberedReceipts() {
        DetailImpl detail = new DetailImpl();
        // parse is called directly, outside doBiz, so the page is set by hand.
        detail.setCurrentPage("1");
        String record = "{\"tradeDate\":\"2026-12-01\",\"tradeTime\":\"10:00:00\",\"loanType\":\"2\",\"amount\":\"5\"}";
        List<DetailInfo> details = detail.parse(new BankDetailRequest(Example.account(settings, ACC), null, null),
                "{\"Code\":\"000000\",\"total\":\"3\",\"records\":[" + record + "," + record + "," + record + "]}").getDetails();
        String receipt = details.get(0).getReceiptNo();
        assertEquals(List.of(receipt, receipt + "-0001", receipt + "-0002"),
                details.stream().map(DetailInfo::getReceiptNo).collect(Collectors.toList()));
    }

    @Test
    void paymentIsSubmittedOrUnknownWhenRefused() {
        PaymentInfo paid = pay(ACC, "6226000000000005", "上海东方电子有限公司", "交通银行上海分行", "10.00", "货款");
        assertEquals(PaymentState.SUBMITED, paid.getPaymentState());
        // no protocol number for a payment to an individual: failList
        PaymentInfo refused = pay(POOR, "6226000000000005", "张三", "交通银行上海分行", "10.00", "报销", "individual");
        // A refused payment ends UNKNOWN, not FAIL.
        assertEquals(PaymentState.UNKNOWN, refused.getPaymentState());
    }

    @Test
    void packCarriesRoutedPurposeFlagsMethodAndProtocolNumber() {
        // Arguments are payer account, payee account, payee name, payee bank, amount and purpose,
        // then optional flags such as "individual" and "urgent".
        JSONObject plain = payMent(Example.payment(settings, ACC, "1", "x", "y", "1", "货款"));
        assertEquals("货款", plain.getString("use"));
        assertEquals("1", plain.getString("pubOrPri"));
        assertEquals("N", plain.getString("expedited"));
        // "2" mirrors PAB_OPB_PAY_METHOD from the settings, and priNo is ACC's protocol number.
        assertEquals("2", plain.getString("submitAndApprove"));
        assertEquals("PRI20260001", plain.getString("priNo"));
        JSONObject routed = payMent(Example.payment(settings, "6910000000000003", "1", "x", "y", "1", "货款", "individual", "urgent"));
        // For this payer account with the individual and urgent flags, the purpose is sent as the
        // code 385, pubOrPri becomes "2" and expedited becomes "Y".
        assertEquals("385", routed.getString("use"));
        assertEquals("2", routed.getString("pubOrPri"));
        assertEquals("Y", routed.getString("expedited"));
    }

    private static JSONObject payMent(PaymentInfo info) {
        // pack only builds the JSON body; nothing is sent, and the first entry of payMentList is
        // read back.
        String body = new CompanyPaymentImpl().pack(new BankPayRequest(List.of(info)));
        return JSONObject.parseObject(body).getJSONArray("payMentList").getJSONObject(0);
    }

    @Test
    void queryGivesSuccessFailOrSubmitted() {
        PaymentInfo paid = pay(ACC, "6226000000000005", "上海东方电子有限公司", "交通银行上海分行", "10.00", "货款");
        PaymentInfo success = query(paid);
        assertEquals(PaymentState.SUCCESS, success.getPaymentState());
        // A successful payment reports the bank status code "8".
        assertEquals("8", success.getBankResponseCode());
        PaymentInfo poor = pay(POOR, "6226000000000005", "上海东方电子有限公司", "交通银行上海分行", "5000", "货款");
        // 5000 against the 900.00 balance of POOR is accepted on submission but fails on query.
        assertEquals(PaymentState.FAIL, query(poor).getPaymentState());
        // With pay method "1" the payment waits for approval, so the query still reports SUBMITED.
        parameters().put("PAB_OPB_PAY_METHOD", "1");
        PaymentInfo waiting = pay(ACC, "6226000000000005", "上海东方电子有限公司", "交通银行上海分行", "10.00", "货款");
        assertEquals(PaymentState.SUBMITED, query(waiting).getPaymentState());
        PaymentInfo unknownId = Example.payment(settings, ACC, "1", "x", "y", "1", "z");
        // A payment that was never sent matches nothing at the gateway, and its state is left
        // unset.
        assertNull(query(unknownId).getPaymentState());
    }

    @Test
    void aNonSuccessCodeThrowsOrLeavesPaymentsUnknown() {
        String error = "{\"Code\":\"E1\",\"Message\":\"down\"}";
        // Account "999" is unknown to the gateway, so the balance call throws.
        assertThrows(EBServiceException.class, () -> balances(IBalance.class, "999", "2026-12-01", "2026-12-01"));
        HistoryBalanceImpl history = new HistoryBalanceImpl();
        // A non-success code throws in the balance and detail parsers even with a null request.
        assertThrows(EBServiceException.class, () -> history.parse(null, error));
        DetailImpl detail = new DetailImpl();
        assertThrows(EBServiceException.class, () -> detail.parse(null, error));
        BankPayRequest request = new BankPayRequest(List.of(Example.payment(settings, ACC, "1", "x", "y", "1", "z")));
        // The payment parsers do not throw on a non-success code; they mark each payment UNKNOWN.
        assertEquals(PaymentState.UNKNOWN, new CompanyPaymentImpl().parse(request, error).getPaymentInfos().get(0).getPaymentState());
        assertEquals(PaymentState.UNKNOWN, new CompanyPaymentQueryImpl().parse(request, error).getPaymentInfos().get(0).getPaymentState());
        // The code is written into the request's own PaymentInfo object, so the caller sees it
        // without reading the response.
        assertEquals("E1", request.getPaymentInfos().get(0).getBankResponseCode());
    }
}
