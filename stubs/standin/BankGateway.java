/*
 * Stand-in for the bank's open-API gateway, which can't be had here: a small working replacement on
 * the JDK's HTTP server at 127.0.0.1:{exchangePort} under {exchangeUri}. It issues tokens for the
 * client credentials in the settings file, checks the token, appId and SM2 signature of every
 * gateway call, and answers balance, account item, payment and payment result requests from an
 * in-memory ledger of the accounts and dated entries in the settings file.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import kd.ebg.aqap.banks.pab.opb.service.util.SignUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BankGateway {
    private final Properties settings;
    /** account number: name, currency, opening balance, bank */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** account, date, time, loanType, amount, other account, other name, other bank, summary */
    private final List<String[]> entries = new ArrayList<>();
    /** otherBusinessId: paymentStatus, message */
    private final Map<String, String[]> payments = new HashMap<>();
    /**
     * Issued tokens are kept in memory for the life of the process and never expire or get revoked
     * here, so a client never has to fetch a new one, unlike a real token service.
     */
    private final Set<String> tokens = new HashSet<>();
    private HttpServer server;

    public BankGateway(Properties settings) {
        this.settings = settings;
        for (String name : settings.stringPropertyNames()) {
            String[] fields = settings.getProperty(name).split(",");
            if (name.startsWith("ledger.account.")) {
                accounts.put(name.substring("ledger.account.".length()), fields);
            } else if (name.startsWith("ledger.entry.")) {
                int days = fields.length > 9 ? Integer.parseInt(fields[9]) : 1;
                for (int day = 0; day < days; day++) {
                    String[] entry = Arrays.copyOf(fields, 9);
                    entry[1] = LocalDate.parse(fields[1]).plusDays(day).toString();
                    post(entry);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Properties settings = Example.load(args[0]);
        int port = new BankGateway(settings).start(Integer.parseInt(settings.getProperty("exchangePort")));
        System.out.println("bank gateway stand-in listening on http://127.0.0.1:" + port + settings.getProperty("exchangeUri"));
    }

    /** Starts serving; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(settings.getProperty("exchangeUri"), this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(settings.getProperty("exchangeUri").length());
        JSONObject reply;
        try {
            reply = answer(path, exchange.getRequestHeaders(), body);
        } catch (RuntimeException e) {
            reply = reply("E50000", "bad request: " + e);
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Headers headers, String body) {
        JSONObject request = JSONObject.parseObject(body);
        if ("as/token.oauth2".equals(path)) {
            return token(request);
        }
        if (!tokens.contains(headers.getFirst("Authorization"))) {
            return reply("E40001", "invalid access token");
        }
        if (!settings.getProperty("appId").equals(headers.getFirst("x-pab-appID"))) {
            return reply("E40002", "unknown appID");
        }
        if (!verified(headers.getFirst("x-pab-signature"), body)) {
            return reply("E40003", "signature verification failed");
        }
        switch (path) {
            case "gateway/V1.0/business/balance/v2/queryBalance001":
                return balance(request);
            case "gateway/V1.0/business/accountitem/v2/accountitem001":
                return accountItems(request);
            case "gateway/V1.0/business/payment/v2/pay001":
                return pay(request);
            case "gateway/V1.0/business/payment/v2/payresult001":
                return payResult(request);
            default:
                return reply("E40400", "unknown service " + path);
        }
    }

    private JSONObject token(JSONObject request) {
        if (!"client_credentials".equals(request.getString("grantType"))
                || !settings.getProperty("CER_NO").equals(request.getString("clientId"))
                || !settings.getProperty("AppSecret").equals(request.getString("clientSecret"))) {
            return reply("E40101", "invalid client credentials");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JSONObject result = new JSONObject();
        result.put("access_token", token);
        JSONObject content = new JSONObject();
        content.put("result", result);
        JSONObject reply = reply("000000", "success");
        reply.put("content", content);
        return reply;
    }

    private boolean verified(String signature, String body) {
        try {
            return SignUtil.verify(signature, body, settings.getProperty("user_public_key"));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JSONObject balance(JSONObject request) {
        String account = request.getString("account");
        if (!accounts.containsKey(account)) {
            return reply("E30001", "account not found: " + account);
        }
        String balance = balanceAt(account, LocalDate.parse(request.getString("date"))).toPlainString();
        JSONObject record = new JSONObject(true);
        record.put("account", account);
        record.put("currency", accounts.get(account)[1]);
        record.put("balance", balance);
        record.put("availableBalance", balance);
        // The frozen balance is fixed at zero and the available balance equals the ledger balance
        // here; a bank reports its own holds.
        record.put("frozenBalance", "0.00");
        JSONObject reply = reply("000000", "success");
        reply.put("records", new JSONArray(new ArrayList<>(List.of(record))));
        return reply;
    }

    private JSONObject accountItems(JSONObject request) {
        String account = request.getString("account");
        if (!accounts.containsKey(account)) {
            return reply("E30001", "account not found: " + account);
        }
        String begin = request.getString("beginDate");
        String end = request.getString("endDate");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : items(account)) {
            String date = item.getString("tradeDate");
            if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                items.add(item);
            }
        }
        int pageSize = request.getIntValue("pageSize");
        int from = Math.min((request.getIntValue("pageNo") - 1) * pageSize, items.size());
        JSONObject reply = reply("000000", "success");
        reply.put("total", String.valueOf(items.size()));
        reply.put("records", new JSONArray(new ArrayList<>(items.subList(from, Math.min(from + pageSize, items.size())))));
        return reply;
    }

    private JSONObject pay(JSONObject request) {
        JSONArray successList = new JSONArray();
        JSONArray failList = new JSONArray();
        for (Object element : request.getJSONArray("payMentList")) {
            JSONObject payment = (JSONObject) element;
            String id = payment.getString("otherBusinessId");
            String payer = payment.getString("payAccount");
            JSONObject result = new JSONObject(true);
            result.put("otherBusinessId", id);
            if (!accounts.containsKey(payer)) {
                result.put("message", "pay account not found: " + payer);
                failList.add(result);
                continue;
            }
            if ("2".equals(payment.getString("pubOrPri")) && StringUtils.isEmpty(payment.getString("priNo"))) {
                result.put("message", "payment to an individual needs a protocol number");
                failList.add(result);
                continue;
            }
            successList.add(result);
            if (!"2".equals(payment.getString("submitAndApprove"))) {
                // Nothing here ever approves such a payment, so its result stays at status 1 for
                // good.
                payments.put(id, new String[]{"1", "waiting for approval"});
                continue;
            }
            BigDecimal amount = new BigDecimal(payment.getString("amount"));
            // The balance is checked only for payments submitted and approved in one step, against
            // the ledger balance at the end of today, and the paid entry is dated now, so it moves
            // the balance of today and later days only.
            if (balanceAt(payer, LocalDate.now()).compareTo(amount) < 0) {
                payments.put(id, new String[]{"5", "insufficient balance"});
                continue;
            }
            post(new String[]{payer, LocalDate.now().toString(),
                    LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), "1", amount.toPlainString(),
                    payment.getString("cltAccount"), payment.getString("cltAccountName"),
                    payment.getString("cltOpenBank"), payment.getString("remark")});
            payments.put(id, new String[]{"8", "paid"});
        }
        JSONObject reply = reply("000000", "success");
        reply.put("successList", successList);
        reply.put("failList", failList);
        return reply;
    }

    private JSONObject payResult(JSONObject request) {
        JSONArray data = new JSONArray();
        for (String id : request.getJSONArray("otherBusinessIds").toJavaList(String.class)) {
            String[] payment = payments.get(id);
            if (payment != null) {
                JSONObject result = new JSONObject(true);
                result.put("otherBusinessId", id);
                result.put("paymentStatus", payment[0]);
                result.put("message", payment[1]);
                data.add(result);
            }
        }
        JSONObject reply = reply("000000", "success");
        reply.put("data", data);
        return reply;
    }

    private void post(String[] entry) {
        entries.add(entry);
        entries.sort(Comparator.comparing(e -> e[1] + e[2]));
    }

    /** The account's entries in date order, as account item records with the balance after each. */
    private List<JSONObject> items(String account) {
        String[] holder = accounts.get(account);
        BigDecimal balance = new BigDecimal(holder[2]);
        List<JSONObject> items = new ArrayList<>();
        for (String[] entry : entries) {
            if (!entry[0].equals(account)) {
                continue;
            }
            BigDecimal amount = new BigDecimal(entry[4]);
            balance = "1".equals(entry[3]) ? balance.subtract(amount) : balance.add(amount);
            JSONObject item = new JSONObject(true);
            item.put("tradeDate", entry[1]);
            item.put("tradeTime", entry[2]);
            item.put("account", account);
            item.put("accountName", holder[0]);
            item.put("otherPartyAccount", entry[5]);
            item.put("otherPartyAccountName", entry[6]);
            item.put("otherPartyBankName", entry[7]);
            item.put("loanType", entry[3]);
            item.put("amount", entry[4]);
            item.put("balance", balance.toPlainString());
            item.put("currency", holder[1]);
            item.put("summary", entry[8]);
            items.add(item);
        }
        return items;
    }

    /** The balance at the end of the day: opening balance plus the entries up to that day. */
    private BigDecimal balanceAt(String account, LocalDate date) {
        BigDecimal balance = new BigDecimal(accounts.get(account)[2]);
        for (JSONObject item : items(account)) {
            if (item.getString("tradeDate").compareTo(date.toString()) <= 0) {
                balance = item.getBigDecimal("balance");
            }
        }
        return balance;
    }

    private static JSONObject reply(String code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("Code", code);
        reply.put("Message", message);
        return reply;
    }
}
