/*
 * Stands in for the app's backend: the e-contract API, the identity and e-sign H5 pages, payment
 * notification, account-book sync, operation log, COS uploads and images. JDK HTTP server, state in memory.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    // quantity, price of each tier
    private static final int[][] TIERS = {{1, 10}, {5, 45}, {10, 80}, {20, 140}, {50, 300}};
    private static final String NO_CREDIT = "电子合同剩余份数为0，请先购买";
    private static final String[] ID_KEYS = {"RealName", "IdentityCode", "Phone", "VerifyCode",
            "CompanyName", "CompanyCode", "CorporateName", "CorporateIdCard"};
    private static final String[] ID_NAMES = {"真实姓名", "身份证号", "手机号", "验证码",
            "企业名称", "统一社会信用代码", "法人姓名", "法人身份证号"};
    private static final Map<String, String> RENAME = Map.of("RoomItemArr", "roomItems",
            "RoomItemName", "itemName", "RoomItemValue", "itemValue");

    private static HttpServer server;
    private static String base;
    private static int seq;
    private static JsonObject account, invoice;
    private static final Map<String, JsonObject> tenants = new HashMap<>(); // identities by TenantId
    private static final TreeMap<Integer, JsonObject> contracts = new TreeMap<>();
    private static final TreeMap<Integer, JsonObject> trades = new TreeMap<>(); // purchases and credit uses
    private static final TreeMap<Integer, JsonObject> templates = new TreeMap<>();
    private static final Map<String, String> items = new HashMap<>(); // contract items by usage
    private static final Map<String, JsonObject> abook = new LinkedHashMap<>();
    private static final Set<String> abookGone = new HashSet<>(); // ids of deleted entries
    private static final List<JsonObject> logs = new ArrayList<>();
    private static final Map<String, byte[]> blobs = new HashMap<>(); // cos and img uploads by path

    static class Fail extends RuntimeException {
        Fail(String m) {
            super(m);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("BackendServer on " + base);
    }

    public static synchronized void ensureStarted() {
        if (server != null) return;
        int port = URI.create(System.getProperty("rentalhouse.server", "http://127.0.0.1:18765/")).getPort();
        try {
            start(port);
        } catch (IOException busy) { // port held by another run: take a free one
            try {
                start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("rentalhouse.server", base);
            System.setProperty("cos.host", base);
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            seq = 0;
            account = obj("signUrl", "", "gold", Integer.getInteger("rentalhouse.gold", 0)); // star-coin balance
            invoice = new JsonObject();
            logs.clear();
            abookGone.clear();
            for (Map<?, ?> m : List.of(tenants, contracts, trades, templates, items, abook, blobs)) {
                m.clear();
            }
        }
    }

    private static void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        reset();
        api("GetContractPriceList", b -> {
            JsonArray a = new JsonArray();
            for (int[] t : TIERS) a.add(obj("quantity", t[0], "price", t[1], "singlePrice", (double) t[1] / t[0]));
            return obj("goldLimit", i(account, "gold"), "priceList", a);
        });
        api("GetContract", b -> {
            JsonObject c = account.deepCopy();
            c.addProperty("showBuy", i(c, "authenticationCount") > 0 && i(c, "contractCount") == 0);
            return obj("Contract", c);
        });
        api("Authentication", BackendServer::authentication);
        api("GetAuth", b -> {
            String url = base + "h5/auth?type=" + i(b, "type");
            account.addProperty("authUrl", url);
            return obj("AuthUrl", url);
        });
        api("SignClear", b -> {
            account.addProperty("signUrl", "");
            return null;
        });
        api("ContractBuy", BackendServer::buy);
        api("GetContractTrade", BackendServer::trade);
        api("CancelContractOrder", b -> {
            JsonObject t = trade(b);
            if (i(t, "status") != 0) throw new Fail("该订单不能取消");
            t.addProperty("status", 2);
            return t;
        });
        api("GetContractTrades", b -> page(newest(trades, t -> i(t, "status") == 1), b));
        api("GetInvoiceInfo", b -> invoice);
        api("ModifyLeaseContract", BackendServer::modify);
        api("GetDraft", b -> {
            List<JsonObject> drafts = newest(contracts, c -> i(c, "status") == 1
                    && s(c, "tenantId").equals(s(b, "TenantId")) && i(c, "ownerId") == i(b, "OwnerId"));
            return drafts.isEmpty() ? null : drafts.get(0);
        });
        api("DelDraft", b -> {
            if (i(contract(b), "status") != 1) throw new Fail("只能删除草稿");
            contracts.remove(i(b, "LeaseContractId"));
            return null;
        });
        api("CancelContract", b -> {
            JsonObject c = contract(b);
            if (i(c, "status") == 0) throw new Fail("合同已作废");
            c.addProperty("status", 0);
            return view(c);
        });
        // Status 0 or less means any status; leaseEnd 1 lists the ended or void ones
        api("GetLeaseContracts", b -> page(newest(contracts, c -> history(c) == (i(b, "leaseEnd") == 1)
                && (i(b, "Status") <= 0 || i(c, "status") == i(b, "Status"))), b));
        api("LeaseContracts", b -> page(newest(contracts, c -> (!b.has("TenantId") || s(c, "tenantId").equals(s(b, "TenantId")))
                && (i(b, "OwnerId") == 0 || i(c, "ownerId") == i(b, "OwnerId"))), b));
        api("GetContractById", b -> view(contract(b)));
        api("GetContractsByKey", b -> {
            String k = s(b, "Keyword").trim();
            Predicate<JsonObject> found = c -> !k.isEmpty() && (s(c, "houseName").contains(k)
                    || s(c, "roomName").contains(k) || s(c, "tenantName").contains(k) || s(c, "contractNO").contains(k));
            return obj("list", newest(contracts, c -> found.test(c) && !history(c)),
                    "historyList", newest(contracts, c -> found.test(c) && history(c)));
        });
        api("GetSkipUrl", b -> obj("SkipUrl", signUrl(contract(b), 0)));
        api("GetExtSign", b -> obj("SignUrl", signUrl(contract(b), 1)));
        api("SendSignMsg", b -> {
            JsonObject c = contract(b);
            if (i(c, "status") != 2) throw new Fail("合同不在签署中");
            JsonObject who = tenants.get(s(c, "tenantId"));
            String phone = b.has("Phone") ? s(b, "Phone") : who == null ? "" : s(who, "phone");
            if (phone.isEmpty()) throw new Fail("未找到对方的手机号");
            return obj("Phone", phone);
        });
        api("GetContractItems", b -> obj("list", templates.values()));
        api("AddContractItem", b -> {
            if (s(b, "Usage").isEmpty()) throw new Fail("请填写合同用途");
            JsonObject t = camel(b).getAsJsonObject();
            t.addProperty("itemId", ++seq);
            templates.put(seq, t);
            return t;
        });
        api("UpdContractItem", b -> {
            JsonObject t = templates.get(i(b, "ItemId"));
            if (t == null) throw new Fail("模板不存在");
            merge(t, camel(b).getAsJsonObject());
            return t;
        });
        api("DelContractItem", b -> {
            if (templates.remove(i(b, "ItemId")) == null) throw new Fail("模板不存在");
            return null;
        });
        api("GetContractItem", b -> obj("Item", items.getOrDefault(s(b, "Usage"), "")));
        api("SaveContractItem", b -> {
            if (s(b, "Usage").isEmpty()) throw new Fail("请填写合同用途");
            items.put(s(b, "Usage"), s(b, "Item"));
            return obj("Item", s(b, "Item"));
        });
        // the payment provider's notification: the only way a trade gets paid
        route("/pay/notify", b -> {
            for (JsonObject t : trades.values()) {
                if (i(t, "status") == 0 && s(t, "tradeNO").equals(s(b, "tradeNO"))) {
                    t.addProperty("status", 1);
                    t.addProperty("payDateTime", now("yyyy-MM-dd HH:mm:ss"));
                    account.addProperty("contractCount", i(account, "contractCount") + i(t, "amount"));
                    account.addProperty("gold", i(account, "gold") - i(t, "gold"));
                    return t;
                }
            }
            throw new Fail("订单不存在或已处理");
        });
        route("/OperationLog/AddLog", b -> {
            b.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            logs.add(b);
            return b;
        });
        route("/Abook/Sync", b -> {
            for (JsonElement e : b.has("list") ? b.getAsJsonArray("list") : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = s(o, "AccountBookId");
                if (!abookGone.contains(id)) merge(abook.computeIfAbsent(id, k -> new JsonObject()), o);
            }
            return obj("list", abook.values());
        });
        route("/Abook/Del", b -> {
            abookGone.add(s(b, "AccountBookId"));
            return abook.remove(s(b, "AccountBookId"));
        });
        server.createContext("/h5/", BackendServer::h5);
        server.createContext("/cos/", BackendServer::blob);
        server.createContext("/img/", BackendServer::blob);
        server.start();
    }

    private static void api(String name, Function<JsonObject, Object> api) {
        route("/ElecContract/" + name, api);
    }

    // one handler per path: JSON body in, {"resultCode","content","message"} out
    private static void route(String path, Function<JsonObject, Object> api) {
        server.createContext(path, x -> {
            String resultCode = "FAIL", message = "";
            JsonElement content = null;
            try {
                JsonObject b = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
                synchronized (LOCK) {
                    content = GSON.toJsonTree(api.apply(b));
                }
                resultCode = "SUCCESS";
            } catch (Exception e) {
                message = e.getMessage();
            }
            String answer = GSON.toJson(obj("resultCode", resultCode, "content", content, "message", message));
            send(x, 200, "application/json; charset=utf-8", answer.getBytes(UTF_8));
        });
    }

    private static Object authentication(JsonObject b) {
        int type = i(b, "Type");
        JsonObject who = identity(type, b, true);
        if (i(b, "Path") == 1) { // the tenant's own identity
            tenants.put(s(b, "TenantId"), who);
            return who;
        }
        authenticate(who);
        return null;
    }

    // the identity in q once its required fields are there (the H5 form asks no verify code)
    private static JsonObject identity(int type, JsonObject q, boolean code) {
        for (int k = 0; k < (type == 1 ? 8 : 4); k++) {
            if ((code || k != 3) && s(q, ID_KEYS[k]).isEmpty()) throw new Fail("请填写" + ID_NAMES[k]);
        }
        JsonObject who = obj("type", type);
        for (String k : ID_KEYS) {
            if (q.has(k) && !k.equals("VerifyCode")) who.addProperty(camelKey(k), s(q, k));
        }
        return who;
    }

    // The landlord's identity: the first authentication is free, each later one uses one credit.
    private static void authenticate(JsonObject who) {
        int n = i(account, "authenticationCount");
        if (n > 0) useCredit();
        merge(account, who);
        account.addProperty("status", 1);
        account.addProperty("authenticationCount", n + 1);
        use("实名认证", n > 0 ? 1 : 0, s(account, "realName"), "");
        signature();
    }

    private static void useCredit() {
        if (i(account, "contractCount") <= 0) throw new Fail(NO_CREDIT);
        account.addProperty("contractCount", i(account, "contractCount") - 1);
    }

    private static void use(String name, int amount, String description, String no) {
        trades.put(++seq, obj("contractTradeId", seq, "name", name, "amount", amount, "status", 1,
                "payDateTime", now("yyyy-MM-dd HH:mm:ss"), "description", description, "tradeNO", no));
    }

    // the landlord's signature image, made when first needed
    private static void signature() {
        if (!s(account, "signUrl").isEmpty()) return;
        BufferedImage im = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 60; y++) im.setRGB(x, y, 0x1E3A8A);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String path = "img/sign" + ++seq + ".png";
        blobs.put("/" + path, png.toByteArray());
        account.addProperty("signUrl", base + path);
    }

    private static Object buy(JsonObject b) {
        int[] tier = null;
        for (int[] t : TIERS) {
            if (t[0] == i(b, "PurchaseAmount")) tier = t;
        }
        if (tier == null) throw new Fail("请选择购买份数");
        int gold = i(b, "Gold");
        if (gold < 0 || gold > i(account, "gold")) throw new Fail("星币余额不足");
        JsonObject t = obj("contractTradeId", ++seq, "tradeNO", "EC" + now("yyyyMMddHHmmss") + String.format("%04d", seq),
                "payMoney", (double) Math.max(0, tier[1] - gold), "goodsName", "电子合同" + tier[0] + "份",
                "name", "购买电子合同", "amount", tier[0], "status", 0, "gold", gold);
        if (i(b, "Invoice") == 1) invoice = camel(b).getAsJsonObject();
        trades.put(seq, t);
        return t;
    }

    private static JsonObject trade(JsonObject b) {
        JsonObject t = trades.get(i(b, "ContractTradeId"));
        if (t == null) throw new Fail("订单不存在");
        return t;
    }

    private static Object modify(JsonObject b) {
        int id = i(b, "LeaseContractId");
        JsonObject c = contracts.get(id);
        if (id == 0) {
            c = obj("contractNO", "HT" + now("yyyyMMdd") + String.format("%04d", id = ++seq), "status", 1);
            contracts.put(id, c);
        } else if (c == null) {
            throw new Fail("合同不存在");
        } else if (i(c, "status") != 1) {
            throw new Fail("只能修改草稿");
        }
        merge(c, camel(b).getAsJsonObject());
        c.addProperty("leaseContractId", id);
        c.addProperty("oprationTime", now("yyyy-MM-dd HH:mm"));
        return view(c);
    }

    private static JsonObject contract(JsonObject b) {
        JsonObject c = contracts.get(i(b, "LeaseContractId"));
        if (c == null) throw new Fail("合同不存在");
        return c;
    }

    // the contract with the flags the lists read
    private static JsonObject view(JsonObject c) {
        JsonObject o = c.deepCopy();
        int st = i(c, "status");
        o.addProperty("isOwner", i(c, "ownerId") != 0);
        o.addProperty("landLordSign", st == 1); // the landlord still has to sign
        o.addProperty("noticeTenant", st == 2);
        o.addProperty("tenantAuthentication", tenants.containsKey(s(c, "tenantId")) ? 1 : 0);
        return o;
    }

    private static boolean history(JsonObject c) {
        String end = s(c, "endRental");
        return i(c, "status") == 0 || !end.isEmpty() && end.compareTo(now("yyyy-MM-dd")) < 0;
    }

    // contracts as the lists show them
    private static List<JsonObject> newest(TreeMap<Integer, JsonObject> m, Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : m.descendingMap().values()) {
            if (p.test(o)) rows.add(m == contracts ? view(o) : o);
        }
        return rows;
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject b) {
        int size = i(b, "PageSize") > 0 ? i(b, "PageSize") : 20;
        int from = Math.min(rows.size(), (Math.max(1, i(b, "PageIndex")) - 1) * size);
        return obj("list", rows.subList(from, Math.min(rows.size(), from + size)), "total", rows.size());
    }

    // why that side can't sign now, or null; the other party's link to a signed contract shows it
    private static String canSign(JsonObject c, int side) {
        if (side == 1 && i(c, "status") == 3) return null;
        if (i(c, "status") != side + 1) return side == 0 ? "该合同不是待签署的草稿" : "请等待房东先签署";
        return i(account, "contractCount") <= 0 ? NO_CREDIT : null;
    }

    private static String signUrl(JsonObject c, int side) {
        String err = canSign(c, side);
        if (err != null) throw new Fail(err);
        return base + "h5/sign?id=" + i(c, "leaseContractId") + "&side=" + side;
    }

    // The H5 pages: GET shows the page, the same URL with &confirm=1 does what the provider would.
    private static void h5(HttpExchange x) throws IOException {
        JsonObject q = new JsonObject();
        String raw = x.getRequestURI().getRawQuery();
        for (String p : (raw == null ? "" : raw).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.addProperty(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        boolean auth = x.getRequestURI().getPath().equals("/h5/auth"), confirm = s(q, "confirm").equals("1");
        String body;
        synchronized (LOCK) {
            try {
                body = auth ? authPage(q, confirm) : signPage(q, raw, confirm);
            } catch (Fail f) {
                body = "<p id=result>" + f.getMessage() + "</p>";
            }
        }
        String page = "<html><h3>" + (auth ? "实名认证" : "合同签署") + "</h3>" + body + "</html>";
        send(x, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    private static String authPage(JsonObject q, boolean confirm) {
        int type = i(q, "type") == 1 ? 1 : 0;
        if (confirm) {
            authenticate(identity(type, q, false));
            return "<p id=result>认证成功</p>";
        }
        StringBuilder form = new StringBuilder("<form><input type=hidden name=type value=" + type
                + "><input type=hidden name=confirm value=1>");
        for (int k = 0; k < (type == 1 ? 8 : 3); k++) {
            if (k != 3) form.append("<p>").append(ID_NAMES[k]).append(" <input name=").append(ID_KEYS[k]).append("></p>");
        }
        return form + "<button id=confirm>确认认证</button></form>";
    }

    // landlord (side 0): draft -> signing; other party (side 1): signing -> signed, uses one credit
    private static String signPage(JsonObject q, String raw, boolean confirm) {
        JsonObject c = contracts.get(i(q, "id"));
        int side = i(q, "side") == 1 ? 1 : 0;
        String err = c == null ? "合同不存在" : canSign(c, side);
        if (err != null) throw new Fail(err);
        String about = "<p>" + s(c, "houseName") + "-" + s(c, "roomName") + "</p><p>合同编号 " + s(c, "contractNO")
                + "</p><p>接收方 " + s(c, "tenantName") + "</p>";
        if (i(c, "status") == 3) return about + "<p>合同已签署完成</p>";
        if (!confirm) return about + "<a id=confirm href='?" + raw + "&confirm=1'>确认签署</a>";
        if (side == 1) {
            useCredit();
            use("签署合同", 1, s(c, "tenantName"), s(c, "contractNO"));
        } else {
            signature();
        }
        c.addProperty("status", side + 2);
        c.addProperty("oprationTime", now("yyyy-MM-dd HH:mm"));
        return "<p id=result>签署成功</p>";
    }

    // COS stand-in and images: /cos/sts gives a token, PUT stores the bytes at the path, GET serves them
    private static void blob(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body = x.getRequestBody().readAllBytes();
        synchronized (LOCK) {
            if (path.equals("/cos/sts")) {
                body = GSON.toJson(obj("credentials", obj("sessionToken", UUID.randomUUID().toString()))).getBytes(UTF_8);
            } else if (x.getRequestMethod().equals("PUT")) {
                blobs.put(path, body);
                body = new byte[0];
            } else {
                body = blobs.get(path);
            }
        }
        send(x, body == null ? 404 : 200, URLConnection.guessContentTypeFromName(path), body == null ? new byte[0] : body);
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static JsonElement camel(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement v : e.getAsJsonArray()) a.add(camel(v));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(m -> o.add(camelKey(m.getKey()), camel(m.getValue())));
        return o;
    }

    private static String camelKey(String k) {
        return RENAME.getOrDefault(k, Character.toLowerCase(k.charAt(0)) + k.substring(1));
    }

    private static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now(String f) {
        return new SimpleDateFormat(f).format(new Date());
    }
}
