/*
 * Stands in for the app's backend server: the e-contract API (ElecContract/*), the H5 pages of the
 * identity and e-sign providers, the payment provider's notification, account-book sync, the
 * operation log, COS uploads and images. Plain JDK HTTP server on 127.0.0.1, state in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // quantity, price of each tier
    private static final int[][] TIERS = {{1, 10}, {5, 45}, {10, 80}, {20, 140}, {50, 300}};
    private static final int GOLD = 0; // the account's star-coin balance
    private static final String[] ID_KEYS = {"RealName", "IdentityCode", "Phone", "VerifyCode",
            "CompanyName", "CompanyCode", "CorporateName", "CorporateIdCard"};
    private static final String[] ID_NAMES = {"真实姓名", "身份证号", "手机号", "验证码",
            "企业名称", "统一社会信用代码", "法人姓名", "法人身份证号"};
    private static final String[] ROW = {"leaseContractId", "houseName", "roomName", "contractNO",
            "tenantName", "oprationTime", "status", "tenantId", "ownerId", "endRental"};
    private static final Map<String, String> RENAME = new HashMap<>();

    static {
        String[] r = ("RoomItemArr roomItems FeeArr fees RoomItemName itemName RoomItemValue itemValue "
                + "FeeName feeTempName FeeType feeTempType FeePrice feeTempPrice FeeUnit feeTempUnit "
                + "BeginValue feeTempThisValue").split(" ");
        for (int k = 0; k < r.length; k += 2) RENAME.put(r[k], r[k + 1]);
    }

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
    private static final List<JsonObject> logs = new ArrayList<>();
    private static final Map<String, byte[]> blobs = new HashMap<>(); // cos and img uploads by path

    interface Api {
        Object call(JsonObject b) throws Exception;
    }

    static class Fail extends RuntimeException {
        Fail(String m) {
            super(m);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("BackendServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static synchronized void ensureStarted() {
        if (server != null) return;
        int port = URI.create(System.getProperty("rentalhouse.server", "http://127.0.0.1:18765/")).getPort();
        try {
            start(port);
        } catch (IOException busy) { // port held by another run on this machine: take a free one
            try {
                start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("rentalhouse.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            seq = 0;
            account = obj("status", 0, "type", 0, "path", 0, "authenticationCount", 0, "contractCount", 0,
                    "authUrl", "", "signUrl", "");
            invoice = null;
            tenants.clear(); contracts.clear(); trades.clear(); templates.clear(); items.clear();
            abook.clear(); logs.clear(); blobs.clear();
        }
    }

    private static void start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server = s;
        reset();
        api("GetContractPriceList", b -> {
            JsonArray a = new JsonArray();
            for (int[] t : TIERS) a.add(obj("quantity", t[0], "price", t[1], "singlePrice", (double) t[1] / t[0]));
            return obj("goldLimit", GOLD, "priceList", a);
        });
        api("GetContract", b -> {
            JsonObject c = account.deepCopy();
            c.addProperty("showBuy", i(c, "authenticationCount") > 0 && i(c, "contractCount") == 0);
            return obj("Contract", c);
        });
        api("Authentication", BackendServer::authentication);
        api("GetAuth", b -> {
            String url = base + "h5/auth?type=" + i(b, "type") + "&path=" + i(b, "path");
            account.addProperty("authUrl", url);
            return obj("AuthUrl", url);
        });
        api("SignClear", b -> {
            account.addProperty("signUrl", "");
            return null;
        });
        api("ContractBuy", BackendServer::buy);
        api("GetContractTrade", b -> trade(b));
        api("CancelContractOrder", b -> {
            JsonObject t = trade(b);
            if (i(t, "status") != 0) throw new Fail("该订单不能取消");
            t.addProperty("status", 2);
            t.addProperty("cancelDesc", s(b, "CancelDesc"));
            return t;
        });
        api("GetContractTrades", b -> page(newest(trades, t -> i(t, "status") == 1), b));
        api("GetInvoiceInfo", b -> invoice == null ? new JsonObject() : invoice);
        api("ModifyLeaseContract", BackendServer::modify);
        api("GetDraft", b -> {
            for (JsonObject c : newest(contracts, c -> i(c, "status") == 1
                    && s(c, "tenantId").equals(s(b, "TenantId")) && i(c, "ownerId") == i(b, "OwnerId")))
                return view(c, true);
            return null;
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
            return view(c, false);
        });
        // Status > 0 keeps that status only, 0 or less keeps all; leaseEnd 1 gives the ended or void ones
        api("GetLeaseContracts", b -> page(newest(contracts, c -> history(c) == (i(b, "leaseEnd") == 1)
                && (i(b, "Status") <= 0 || i(c, "status") == i(b, "Status"))), b));
        api("LeaseContracts", b -> page(newest(contracts, c -> (!b.has("TenantId") || s(c, "tenantId").equals(s(b, "TenantId")))
                && (i(b, "OwnerId") == 0 || i(c, "ownerId") == i(b, "OwnerId"))), b));
        api("GetContractById", b -> view(contract(b), true));
        api("GetContractsByKey", b -> {
            String k = s(b, "Keyword").trim();
            List<JsonObject> found = newest(contracts, c -> !k.isEmpty() && (s(c, "houseName").contains(k)
                    || s(c, "roomName").contains(k) || s(c, "tenantName").contains(k) || s(c, "contractNO").contains(k)));
            return obj("list", page(filter(found, c -> !history(c)), null).get("list"),
                    "historyList", page(filter(found, BackendServer::history), null).get("list"));
        });
        api("GetSkipUrl", b -> obj("SkipUrl", signUrl(contract(b), 0)));
        api("GetExtSign", b -> obj("SignUrl", signUrl(contract(b), 1)));
        api("SendSignMsg", b -> {
            JsonObject c = contract(b);
            if (i(c, "status") != 2) throw new Fail("合同不在签署中");
            JsonObject who = tenants.get(s(c, "tenantId"));
            String phone = b.has("Phone") ? s(b, "Phone") : who == null ? "" : s(who, "phone");
            if (phone.isEmpty()) throw new Fail("未找到对方的手机号");
            c.addProperty("noticePhone", phone);
            c.addProperty("noticeTime", now("yyyy-MM-dd HH:mm:ss"));
            return obj("Phone", phone);
        });
        api("GetContractItems", b -> obj("list", page(new ArrayList<>(templates.values()), null).get("list")));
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
            camel(b).getAsJsonObject().entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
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
            JsonObject t = null;
            for (JsonObject x : trades.values()) if (i(x, "status") == 0 && s(x, "tradeNO").equals(s(b, "tradeNO"))) t = x;
            if (t == null) throw new Fail("订单不存在或已处理");
            t.addProperty("status", 1);
            t.addProperty("payDateTime", now("yyyy-MM-dd HH:mm:ss"));
            add(account, "contractCount", i(t, "amount"));
            return t;
        });
        route("/OperationLog/AddLog", b -> {
            if (s(b, "Action").isEmpty()) throw new Fail("缺少操作");
            b.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            logs.add(b);
            return b;
        });
        route("/Abook/Sync", b -> {
            for (JsonElement e : b.has("list") ? b.getAsJsonArray("list") : new JsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String k = !s(o, "id").isEmpty() ? s(o, "id") : s(o, "AccountBookId");
                if (k.isEmpty()) o.addProperty("id", k = "s" + ++seq);
                JsonObject old = abook.computeIfAbsent(k, x -> new JsonObject());
                o.entrySet().forEach(m -> old.add(m.getKey(), m.getValue()));
            }
            return obj("list", page(new ArrayList<>(abook.values()), null).get("list"));
        });
        s.createContext("/h5/", BackendServer::h5);
        s.createContext("/cos/", BackendServer::blob);
        s.createContext("/img/", BackendServer::blob);
        s.start();
    }

    private static void api(String name, Api a) {
        route("/ElecContract/" + name, a);
    }

    // one handler per endpoint: JSON body in, {"resultCode","content","message"} out
    private static void route(String path, Api a) {
        server.createContext(path, x -> {
            if (!x.getRequestURI().getPath().equals(path)) {
                send(x, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject env = new JsonObject();
            try {
                String text = new String(x.getRequestBody().readAllBytes(), UTF_8);
                JsonObject b = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Object c;
                synchronized (LOCK) {
                    base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
                    c = a.call(b);
                }
                env.addProperty("resultCode", "SUCCESS");
                env.add("content", GSON.toJsonTree(c));
                env.addProperty("message", "");
            } catch (Fail f) {
                env.addProperty("resultCode", "FAIL");
                env.addProperty("message", f.getMessage());
            } catch (Exception e) {
                env.addProperty("resultCode", "FAIL");
                env.addProperty("message", "请求有误：" + e.getMessage());
            }
            send(x, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        });
    }

    private static Object authentication(JsonObject b) {
        int type = i(b, "Type");
        for (int k = 0; k < (type == 1 ? 8 : 4); k++)
            if (s(b, ID_KEYS[k]).isEmpty()) throw new Fail("请填写" + ID_NAMES[k]);
        JsonObject who = obj("type", type);
        for (int k = 0; k < 8; k++) if (k != 3) who.addProperty(camelKey(ID_KEYS[k]), s(b, ID_KEYS[k]));
        if (i(b, "Path") == 1) { // the tenant's own identity
            if (s(b, "TenantId").isEmpty()) throw new Fail("缺少租客");
            tenants.put(s(b, "TenantId"), who);
            return who;
        }
        authenticate(who);
        return null;
    }

    // The landlord's identity: the first authentication is free, each later one uses one credit.
    private static void authenticate(JsonObject who) {
        int n = i(account, "authenticationCount");
        if (n > 0) useCredit();
        who.entrySet().forEach(e -> account.add(e.getKey(), e.getValue()));
        account.addProperty("status", 1);
        account.addProperty("authenticationCount", n + 1);
        use("实名认证", n > 0 ? 1 : 0, s(account, "realName"), "");
        signature();
    }

    private static void useCredit() {
        if (i(account, "contractCount") <= 0) throw new Fail("电子合同剩余份数为0，请先购买");
        add(account, "contractCount", -1);
    }

    private static void use(String name, int amount, String description, String no) {
        trades.put(++seq, obj("contractTradeId", seq, "name", name, "amount", amount, "status", 1,
                "payDateTime", now("yyyy-MM-dd HH:mm:ss"), "description", description, "tradeNO", no));
    }

    // the landlord's signature image, made when first needed
    private static void signature() {
        if (!s(account, "signUrl").isEmpty()) return;
        BufferedImage im = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 60; y++) im.setRGB(x, y, 0x1E3A8A);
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
        for (int[] t : TIERS) if (t[0] == i(b, "PurchaseAmount")) tier = t;
        if (tier == null) throw new Fail("请选择购买份数");
        int gold = i(b, "Gold");
        if (gold < 0 || gold > GOLD) throw new Fail("星币余额不足");
        JsonObject t = obj("contractTradeId", ++seq, "tradeNO", "EC" + now("yyyyMMddHHmmss") + String.format("%04d", seq),
                "payMoney", (double) Math.max(0, tier[1] - gold), "goodsName", "电子合同" + tier[0] + "份",
                "name", "购买电子合同", "amount", tier[0], "status", 0, "payPath", i(b, "PayPath"), "gold", gold,
                "payDateTime", "", "description", "", "createTime", now("yyyy-MM-dd HH:mm:ss"));
        if (i(b, "Invoice") == 1) {
            invoice = obj("invoice", 1);
            for (String k : new String[]{"InvoiceType", "Letterhead", "Recipients", "Contact", "DeliveryAdd", "TaxNumber"})
                if (b.has(k)) invoice.add(camelKey(k), b.get(k));
            t.add("invoiceInfo", invoice);
        }
        trades.put(seq, t);
        return t;
    }

    private static JsonObject trade(JsonObject b) {
        JsonObject t = trades.get(i(b, "ContractTradeId"));
        if (t == null || !t.has("payMoney")) throw new Fail("订单不存在");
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
        for (Map.Entry<String, JsonElement> e : camel(b).getAsJsonObject().entrySet()) c.add(e.getKey(), e.getValue());
        c.addProperty("leaseContractId", id);
        c.addProperty("oprationTime", now("yyyy-MM-dd HH:mm"));
        return view(c, true);
    }

    private static JsonObject contract(JsonObject b) {
        JsonObject c = contracts.get(i(b, "LeaseContractId"));
        if (c == null) throw new Fail("合同不存在");
        return c;
    }

    // a list row (LeaseContractItem) or the whole contract, with the flags the lists read
    private static JsonObject view(JsonObject c, boolean full) {
        JsonObject o = full ? c.deepCopy() : new JsonObject();
        if (!full) for (String k : ROW) if (c.has(k)) o.add(k, c.get(k));
        int st = i(c, "status");
        o.addProperty("isOwner", i(c, "ownerId") != 0);
        o.addProperty("landLordSign", st == 1); // the landlord still has to sign
        o.addProperty("noticeTenant", st == 2 && c.has("noticePhone"));
        o.addProperty("tenantAuthentication", tenants.containsKey(s(c, "tenantId")) ? 1 : 0);
        return o;
    }

    private static boolean history(JsonObject c) {
        String end = s(c, "endRental");
        return i(c, "status") == 0 || !end.isEmpty()
                && end.substring(0, Math.min(10, end.length())).compareTo(now("yyyy-MM-dd")) < 0;
    }

    private static List<JsonObject> newest(TreeMap<Integer, JsonObject> m, Predicate<JsonObject> p) {
        return filter(new ArrayList<>(m.descendingMap().values()), p);
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    // PageIndex starts at 1; a null b gives everything; contracts become list rows
    private static JsonObject page(List<JsonObject> rows, JsonObject b) {
        int size = b == null || i(b, "PageSize") <= 0 ? (b == null ? Integer.MAX_VALUE : 20) : i(b, "PageSize");
        long from = b == null ? 0 : (long) (Math.max(1, i(b, "PageIndex")) - 1) * size;
        JsonArray a = new JsonArray();
        for (long k = from; k < Math.min(rows.size(), from + size); k++) {
            JsonObject o = rows.get((int) k);
            a.add(o.has("leaseContractId") ? view(o, false) : o);
        }
        return obj("list", a, "total", rows.size());
    }

    private static String canSign(JsonObject c, int side) {
        if (i(c, "status") != side + 1) return side == 0 ? "该合同不是待签署的草稿" : "请等待房东先签署";
        return i(account, "contractCount") <= 0 ? "电子合同剩余份数为0，请先购买" : null;
    }

    private static String signUrl(JsonObject c, int side) {
        String err = canSign(c, side);
        if (err != null) throw new Fail(err);
        return base + "h5/sign?id=" + i(c, "leaseContractId") + "&side=" + side;
    }

    // The H5 pages: GET shows the page, the same URL with &confirm=1 does what the provider would.
    private static void h5(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String p : (raw == null ? "" : raw).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        String here = x.getRequestURI().getPath() + "?" + raw, title, body;
        boolean confirm = "1".equals(q.get("confirm"));
        synchronized (LOCK) {
            base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
            if (x.getRequestURI().getPath().equals("/h5/auth")) {
                title = "实名认证";
                int type = "1".equals(q.get("type")) ? 1 : 0;
                if (confirm) {
                    JsonObject who = obj("type", type);
                    for (int k = 0; k < 8; k++) if (q.containsKey(ID_KEYS[k]) && k != 3) who.addProperty(camelKey(ID_KEYS[k]), q.get(ID_KEYS[k]));
                    body = result(() -> authenticate(who), "认证成功");
                } else {
                    StringBuilder f = new StringBuilder("<form action='/h5/auth'><input type=hidden name=type value=" + type
                            + "><input type=hidden name=confirm value=1>");
                    for (int k = 0; k < (type == 1 ? 8 : 3); k++)
                        if (k != 3) f.append("<p>").append(ID_NAMES[k]).append(" <input name=").append(ID_KEYS[k]).append("></p>");
                    body = f + "<button id=confirm type=submit>确认认证</button></form>";
                }
            } else {
                title = "合同签署";
                JsonObject c = contracts.get(q.containsKey("id") ? Integer.parseInt(q.get("id")) : -1);
                int side = "1".equals(q.get("side")) ? 1 : 0;
                String err = c == null ? "合同不存在" : canSign(c, side);
                if (err != null) body = "<p>" + err + "</p>";
                else if (confirm) body = result(() -> sign(c, side), "签署成功");
                else body = "<p>" + esc(s(c, "houseName") + "-" + s(c, "roomName")) + "</p><p>合同编号 " + esc(s(c, "contractNO"))
                        + "</p><p>接收方 " + esc(s(c, "tenantName")) + "</p><a id=confirm href='" + esc(here + "&confirm=1") + "'>确认签署</a>";
            }
        }
        send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport "
                + "content='width=device-width'><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>").getBytes(UTF_8));
    }

    private static String result(Runnable r, String ok) {
        try {
            r.run();
            return "<p id=result>" + ok + "</p>";
        } catch (Fail f) {
            return "<p id=result>" + f.getMessage() + "</p>";
        }
    }

    // landlord (side 0): draft -> signing; other party (side 1): signing -> signed, uses one credit
    private static void sign(JsonObject c, int side) {
        if (side == 1) {
            useCredit();
            use("签署合同", 1, s(c, "tenantName"), s(c, "contractNO"));
        } else {
            signature();
        }
        c.addProperty("status", side + 2);
        c.addProperty("oprationTime", now("yyyy-MM-dd HH:mm"));
    }

    // COS stand-in and images: PUT/POST stores the bytes at the path, GET serves them
    private static void blob(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), m = x.getRequestMethod();
        byte[] data = "GET".equals(m) || "HEAD".equals(m) ? null : x.getRequestBody().readAllBytes();
        JsonObject answer = null;
        synchronized (LOCK) {
            if (path.equals("/cos/sts")) {
                long now = System.currentTimeMillis() / 1000;
                answer = obj("credentials", obj("tmpSecretId", "AKID" + hex(), "tmpSecretKey", hex(), "sessionToken", hex() + hex()),
                        "startTime", now, "expiredTime", now + 1800);
            } else if (data != null) {
                blobs.put(path, data);
                answer = obj("url", "http://" + x.getRequestHeaders().getFirst("Host") + path);
            } else {
                data = blobs.get(path);
            }
        }
        if (answer != null) send(x, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        else if (data == null) send(x, 404, "text/plain", new byte[0]);
        else {
            String type = URLConnection.guessContentTypeFromName(path);
            send(x, 200, type == null ? "application/octet-stream" : type, data);
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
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
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(camelKey(m.getKey()), camel(m.getValue()));
        return o;
    }

    private static String camelKey(String k) {
        return RENAME.getOrDefault(k, Character.toLowerCase(k.charAt(0)) + k.substring(1));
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

    private static void add(JsonObject o, String k, int n) {
        o.addProperty(k, i(o, k) + n);
    }

    private static String now(String f) {
        return new SimpleDateFormat(f).format(new Date());
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }
}
