/*
 * Stand-in for the account and payment server of HNSDK (Const.BASE_URL) and its statistics server
 * (Const.TJ_BASE_URL), reached through the proxy setting. It keeps in memory: accounts (guest by device id,
 * email with password, Facebook and Google by the stand-in sign-in's token), session tokens, bindings,
 * deletion, orders and their one-time purchase verification, and the statistics reports. Every request's
 * sign is checked with the app key; DES-encrypted requests (Const.IS_ENCRYPT) are decrypted with the app's
 * DES key and answered encrypted.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class AccountRoutes {

    static final String HOST = "sdk.account.example:12001";
    static final String TJ_HOST = "tj.account.example:12001";
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "standin-app-key";
    public static final String DES_KEY = "standin8";

    /** The real-name way that logins report for accounts without certification (0: none asked). */
    public static volatile int realWay = 0;

    /** The decoded JSON of each accepted statistics report, as "path json". */
    public static final List<String> statistics = new ArrayList<>();

    static final class Account {
        final long id;
        String guestId, email, password, facebook, google;

        Account(long id) {
            this.id = id;
        }
    }

    static final class Order {
        final String orderId, accountId, cpOrderId, productCode, productName, callbackinfo;
        String purchaseToken;

        Order(String orderId, JsonObject body) {
            this.orderId = orderId;
            accountId = text(body, "accountId");
            cpOrderId = text(body, "cpOrderId");
            productCode = text(body, "productCode");
            productName = text(body, "productName");
            callbackinfo = text(body, "callbackinfo");
        }
    }

    private static final Map<String, String[]> SIGNED = new HashMap<>();

    static {
        String[] login = {"appid", "code", "password", "type", "username", "ver"};
        String[] order = {"accountId", "appid", "callbackinfo", "channel", "cpOrderId", "productCode", "productName", "type", "ver"};
        String[] verify = {"appid", "sinature", "sinedData", "ver"};
        SIGNED.put("/api/index/token", login);
        SIGNED.put("/api/index/register", login);
        SIGNED.put("/api/index/bind", new String[]{"accountId", "appid", "code", "password", "type", "username", "ver"});
        SIGNED.put("/api/index/get_bind_type", new String[]{"accountId", "appid", "ver"});
        SIGNED.put("/api/index/del_account", new String[]{"accountId", "appid", "ver"});
        SIGNED.put("/api/index/getmailsuffix", new String[]{"appid", "ver"});
        SIGNED.put("/api/pay/buildparams", order);
        SIGNED.put("/api/pay/buildsubscriptionorder", order);
        SIGNED.put("/api/callback/googleverifytoken", verify);
        SIGNED.put("/api/callback/googleverifyunconfirmed", verify);
        SIGNED.put("/api/callback/getgoogleproductids", new String[]{"appid", "mac", "product_id", "ver"});
    }

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextId = 100000;

    void register(StandInServer server) {
        server.route(HOST, "/api/", this::api);
        server.route(HOST, "/page/", request -> new StandInServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body>" + request.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.route(TJ_HOST, "/api/statistics/", this::statistics);
    }

    private synchronized StandInServer.Reply api(StandInServer.Request request) {
        boolean encrypted = request.headers.getOrDefault("content-type", "").startsWith("text/plain");
        String text;
        try {
            text = encrypted ? des(Cipher.DECRYPT_MODE, request.text()) : request.text();
        } catch (Exception e) {
            return StandInServer.Reply.json("{\"status\":1000,\"msg\":\"unreadable body\"}");
        }
        JsonObject body = JsonParser.parseString(text).getAsJsonObject();
        String path = request.path.toLowerCase();
        String[] signed = SIGNED.get(path);
        JsonObject reply;
        if (signed == null) {
            reply = status(1000, "unknown api " + request.path);
        } else if (!APP_ID.equals(text(body, "appid")) || !sign(body, signed).equals(text(body, "sign"))) {
            reply = status(1001, "bad sign");
        } else {
            reply = answer(path, body);
        }
        String json = reply.toString();
        try {
            return StandInServer.Reply.json(encrypted ? des(Cipher.ENCRYPT_MODE, json) : json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject answer(String path, JsonObject body) {
        switch (path) {
            case "/api/index/token":
                return login(body);
            case "/api/index/register": {
                String email = text(body, "username");
                if (!"1".equals(text(body, "type")) || !email.contains("@") || text(body, "password").length() < 6) {
                    return status(1002, "email and password needed");
                }
                if (find(a -> email.equals(a.email)) != null) return status(1004, "email already registered");
                Account account = create();
                account.email = email;
                account.password = text(body, "password");
                return loginReply(account, true);
            }
            case "/api/index/bind":
                return bind(body);
            case "/api/index/get_bind_type": {
                Account account = accounts.get(id(body));
                if (account == null) return status(1006, "no such account");
                List<Integer> types = new ArrayList<>();
                if (account.email != null) types.add(1);
                if (account.facebook != null) types.add(3);
                if (account.google != null) types.add(4);
                JsonObject data = new JsonObject();
                data.addProperty("isBind", types.isEmpty() ? 0 : 1);
                data.add("typeList", new Gson().toJsonTree(types));
                data.addProperty("bindEmail", account.email);
                return ok(data);
            }
            case "/api/index/getmailsuffix": {
                JsonObject data = new JsonObject();
                data.add("suffix", new Gson().toJsonTree(new String[]{"@gmail.com", "@yahoo.com", "@outlook.com"}));
                return ok(data);
            }
            case "/api/index/del_account": {
                Account account = accounts.remove(id(body));
                if (account == null) return status(1006, "no such account");
                sessions.values().removeIf(a -> a == account);
                return ok(null);
            }
            case "/api/pay/buildparams":
            case "/api/pay/buildsubscriptionorder": {
                if (!accounts.containsKey(id(body))) return status(1006, "no such account");
                if (text(body, "productCode").isEmpty()) return status(2000, "no product");
                Order order = new Order("SO" + (orders.size() + 1), body);
                orders.put(order.orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("product_id", order.productCode);
                data.addProperty("order_id", order.orderId);
                return ok(data);
            }
            case "/api/callback/getgoogleproductids": {
                List<Map<String, String>> restored = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.purchaseToken != null && order.productCode.equals(text(body, "mac"))
                            && (text(body, "product_id").isEmpty() || order.cpOrderId.equals(text(body, "product_id")))) {
                        restored.add(delivered(order));
                    }
                }
                return ok(new Gson().toJsonTree(restored));
            }
            default:
                return verify(body);
        }
    }

    /** A purchase is good once: its obfuscated account id names an order of its product, not yet verified. */
    private JsonObject verify(JsonObject body) {
        JsonObject purchase;
        try {
            String json = new String(Base64.getMimeDecoder().decode(text(body, "sinedData")), StandardCharsets.UTF_8);
            purchase = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return status(2001, "unreadable purchase");
        }
        Order order = orders.get(text(purchase, "obfuscatedAccountId"));
        if (order == null) return status(2002, "no such order");
        if (!order.productCode.equals(text(purchase, "productId")) || !"0".equals(text(purchase, "purchaseState"))) {
            return status(2003, "purchase does not match the order");
        }
        if (order.purchaseToken != null) return status(2004, "purchase already verified");
        order.purchaseToken = text(purchase, "purchaseToken");
        return ok(new Gson().toJsonTree(delivered(order)));
    }

    private static Map<String, String> delivered(Order order) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", order.orderId);
        data.put("cpOrderId", order.cpOrderId);
        data.put("product_id", order.productCode);
        data.put("callbackinfo", order.callbackinfo);
        data.put("purchaseToken", order.purchaseToken);
        return data;
    }

    private JsonObject login(JsonObject body) {
        String username = text(body, "username");
        Account account;
        boolean created = false;
        switch (text(body, "type")) {
            case "1":
                account = find(a -> username.equals(a.email) && text(body, "password").equals(a.password));
                if (account == null) return status(1002, "wrong email or password");
                break;
            case "2":
            case "3":
            case "4": {
                String type = text(body, "type");
                if (username.isEmpty() || type.equals("3") && !username.startsWith("fb-")
                        || type.equals("4") && !username.startsWith("google-")) {
                    return status(1003, "sign-in not accepted");
                }
                account = find(a -> username.equals(type.equals("2") ? a.guestId : type.equals("3") ? a.facebook : a.google));
                if (account == null) {
                    account = create();
                    created = true;
                    if (type.equals("2")) account.guestId = username;
                    else if (type.equals("3")) account.facebook = username;
                    else account.google = username;
                }
                break;
            }
            case "5":
                account = sessions.get(username);
                if (account == null || !accounts.containsKey(account.id)) return status(1005, "token expired");
                break;
            default:
                return status(1003, "login type not offered");
        }
        return loginReply(account, created);
    }

    private JsonObject bind(JsonObject body) {
        Account account = accounts.get(id(body));
        if (account == null) return status(1006, "no such account");
        String username = text(body, "username");
        String type = text(body, "type");
        if (type.equals("1")) {
            if (!username.contains("@") || text(body, "password").length() < 6) return status(1002, "email and password needed");
            if (find(a -> username.equals(a.email)) != null) return status(1007, "already bound");
            account.email = username;
            account.password = text(body, "password");
        } else if (type.equals("3") && username.startsWith("fb-") || type.equals("4") && username.startsWith("google-")) {
            if (find(a -> username.equals(type.equals("3") ? a.facebook : a.google)) != null) return status(1007, "already bound");
            if (type.equals("3")) account.facebook = username;
            else account.google = username;
        } else {
            return status(1003, "bind type not offered");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", session(account));
        return ok(data);
    }

    private JsonObject loginReply(Account account, boolean created) {
        JsonObject data = new JsonObject();
        data.addProperty("account_id", account.id);
        data.addProperty("token", session(account));
        data.addProperty("is_real_way", realWay);
        data.addProperty("is_new", created ? 1 : 0);
        data.addProperty("is_real_name", 0);
        data.addProperty("pay_way", 0);
        data.addProperty("backinfo", "{\"account_id\":" + account.id + ",\"is_new\":" + (created ? 1 : 0) + "}");
        return ok(data);
    }

    private synchronized StandInServer.Reply statistics(StandInServer.Request request) {
        Map<String, String> parts = multipart(request);
        String data = parts.getOrDefault("data", "");
        String json;
        if (!(APP_ID + "_" + StandInServer.md5(APP_KEY + data)).equals(parts.get("access_token"))) {
            json = "{\"code\":1,\"msg\":\"bad access_token\"}";
        } else {
            synchronized (statistics) {
                statistics.add(request.path + " " + new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            }
            json = "{\"code\":0,\"msg\":\"ok\"}";
        }
        return StandInServer.Reply.json(json);
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(StandInServer.Request request) {
        Map<String, String> parts = new HashMap<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        for (String part : request.text().split("--" + type.substring(at + 9))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) continue;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4).replaceAll("\r\n$", ""));
        }
        return parts;
    }

    private interface Match {
        boolean test(Account account);
    }

    private Account find(Match match) {
        for (Account account : accounts.values()) if (match.test(account)) return account;
        return null;
    }

    private Account create() {
        Account account = new Account(nextId++);
        accounts.put(account.id, account);
        return account;
    }

    private String session(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    private static long id(JsonObject body) {
        try {
            return Long.parseLong(text(body, "accountId"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String sign(JsonObject body, String[] keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(body.has(key) ? text(body, key) : "null");
        }
        return StandInServer.md5(text + APP_KEY);
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = status(0, "ok");
        if (data != null) reply.add("data", data);
        return reply;
    }

    static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key, 0, 8));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
