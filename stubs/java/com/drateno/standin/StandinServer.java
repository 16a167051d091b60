// Stand-in for the SDK maker's servers (not rebuilt here): one HTTPS server on 127.0.0.1:443, replies computed from the request and the data files in stubs/server/.
package com.drateno.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The hosts file stubs/server/hosts sends every .example name of the code here; one handler
 * dispatches by path. Reply error codes of the stand-in: 0 ok, 1 not found, 2 bad sign,
 * 3 unknown game_appkey, 4 field missing, 10 online config unchanged, 20 over the payment limit,
 * 21 code already used, 30 wrong username or password, 31 username taken, 40 identity not valid,
 * 50 order already created.
 */
public class StandinServer {

    private static final String DIR = "stubs/server/";
    private static final String PASSWORD = "standin";

    /**
     * Paths (no trailing slash, e.g. "/config/getDataV2") that answer HTTP 500 with a plain-text
     * body. Tests add to it; stop() clears it.
     */
    public static final Set<String> failPaths = ConcurrentHashMap.newKeySet();

    // Server memory, cleared by stop(): redeemed activation code -> dev_id, anti-addiction
    // play seconds and spent money by yid, order ids already counted.
    private static final Map<String, String> usedCodes = new ConcurrentHashMap<>();
    /**
     * All this state is in process memory and resets on stop(), so users, orders and redeemed
     * codes do not outlive the process as a real backend's records would.
     */
    private static final Map<String, Integer> playedSeconds = new ConcurrentHashMap<>();
    private static final Map<String, Integer> spentMoney = new ConcurrentHashMap<>();
    private static final Set<String> countedOrders = ConcurrentHashMap.newKeySet();
    // User center: users by uid, and the uid each login key ("device:", "channel:", "name:") names.
    private static final Map<String, JSONObject> ucUsers = new ConcurrentHashMap<>();
    private static final Map<String, String> ucLogins = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(200001);
    // Payment: orders by order id (their create-order data and status: 0 created, 3 paid), and
    // the time each subscription purchase token was first seen.
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final Map<String, Long> subscriptions = new ConcurrentHashMap<>();

    private static HttpsServer server;

    public static synchronized HttpsServer start() {
        if (server != null) {
            return server;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "standin.p12")) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            // The first TLS provider: Conscrypt under Robolectric (the JDK's provider cannot run
            // there once Conscrypt is first), the JDK's elsewhere.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StandinServer::handle);
            https.start();
            server = https;
            return server;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        failPaths.clear();
        usedCodes.clear();
        playedSeconds.clear();
        spentMoney.clear();
        countedOrders.clear();
        ucUsers.clear();
        ucLogins.clear();
        nextUid.set(200001);
        orders.clear();
        subscriptions.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String reply;
        try {
            if (failPaths.contains(path)) {
                status = 500;
                reply = null;
            } else if (path.startsWith("/uc_ap/")) {
                reply = userCenter(path.substring("/uc_ap".length()), new JSONObject(body));
                status = reply == null ? 404 : 200;
            } else if (path.startsWith("/configfiles/")) {
                reply = cdnConfig(path.substring("/configfiles/".length()));
                status = reply == null ? 404 : 200;
            } else {
                switch (path) {
                    case "/config/getDataV2":
                        reply = onlineConfig(new JSONObject(body));
                        break;
                    case "/config/realNameConfig":
                        reply = realNameConfig(new JSONObject(body));
                        break;
                    case "/config/antiAddictionConfig":
                        reply = playRemaining(new JSONObject(body));
                        break;
                    case "/config/notify":
                        reply = notifyConsumed(new JSONObject(body));
                        break;
                    case "/config/payment/check":
                        reply = paymentCheck(new JSONObject(body));
                        break;
                    case "/config/getUserRealNameInfo":
                        reply = realNameInfo(new JSONObject(body));
                        break;
                    case "/config/getTemplateDetail":
                        reply = templateDetail(new JSONObject(body));
                        break;
                    case "/config/userLicense/getInfo":
                        reply = userLicense(new JSONObject(body));
                        break;
                    case "/payment/order/create":
                        reply = createOrder(new JSONObject(body));
                        break;
                    case "/payment/order/getOrderStatus":
                        reply = orderStatus(new JSONObject(body));
                        break;
                    case "/payment/order/verifyOrder":
                        reply = verifyOrder(new JSONObject(body));
                        break;
                    case "/payment/channel/googleplay/querySubscriptions":
                        reply = subscription(new JSONObject(body));
                        break;
                    case "/activationcode/activateWithReward":
                        reply = activationCode(query(exchange.getRequestURI().getRawQuery()));
                        break;
                    default:
                        status = 404;
                        reply = null;
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = null;
        }
        boolean json = reply != null;
        byte[] out = (json ? reply : status + " " + path).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                json ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    // POST https://olc.example/config/getDataV2/ (JSON body, see Yodo1OnlineConfig).
    private static String onlineConfig(JSONObject request) throws JSONException {
        String appKey = request.optString("game_appkey");
        JSONObject game = data("onlineconfig.json").optJSONObject(appKey);
        if (game == null) {
            return error(3, "unknown game_appkey").toString();
        }
        String sign = md5(appKey + request.optString("version") + request.optString("channel")
                + request.optString("timestamp") + "SIGN_SALT_PLACEHOLDER");
        if (!sign.equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        String identifier = game.getString("data_identifer");
        if (identifier.equals(request.optString("data_identifer"))) {
            return error(10, "unchanged").toString();
        }
        boolean testDevice = contains(game.optJSONArray("test_devices"), request.optString("device_id"));
        JSONObject reply = configFile(game, testDevice).put("error_code", 0)
                .put("location_identifer_ttl", game.optString("location_identifer_ttl"));
        if (testDevice && game.has("test_list")) {
            reply.put("test_list", game.get("test_list"));
        }
        return reply.toString();
    }

    // GET https://ocd.example/configfiles/<md5(appKey)>.json: the static copy, no test devices.
    private static String cdnConfig(String file) throws JSONException {
        JSONObject games = data("onlineconfig.json");
        for (Iterator<String> keys = games.keys(); keys.hasNext(); ) {
            String appKey = keys.next();
            if ((md5(appKey) + ".json").equals(file)) {
                return configFile(games.getJSONObject(appKey), false).toString();
            }
        }
        return null;
    }

    private static JSONObject configFile(JSONObject game, boolean testDevice) throws JSONException {
        return new JSONObject()
                .put("data_identifer", game.getString("data_identifer"))
                .put("location_identifer", game.optString("location_identifer"))
                .put("is_test_model", testDevice)
                .put("device_source", testDevice ? "test_devices" : "")
                .put("data", game.optJSONObject("data"));
    }

    // POST https://anti.sdkapi.example/config/realNameConfig
    private static String realNameConfig(JSONObject request) throws JSONException {
        if (!signed(request, request.optString("game_appkey") + request.optString("channel_code")
                + request.optString("game_version"))) {
            return error(2, "bad sign").toString();
        }
        return ok().put("data", data("anti-addiction.json").getJSONObject("realname_config")).toString();
    }

    // POST https://anti.sdkapi.example/config/antiAddictionConfig: seconds of play left today.
    private static String playRemaining(JSONObject request) throws JSONException {
        String yid = request.optString("yid");
        if (!signed(request, request.optString("game_appkey") + yid)) {
            return error(2, "bad sign").toString();
        }
        JSONObject rules = data("anti-addiction.json");
        boolean minor = request.optInt("age") < rules.getInt("minor_age");
        int left = minor ? Math.max(0, rules.getInt("minor_play_seconds")
                - playedSeconds.getOrDefault(yid, 0) - request.optInt("play_time")) : -1;
        return ok().put("data", new JSONObject().put("yid", yid).put("is_minor", minor)
                .put("remaining_time", left)).toString();
    }

    // POST https://anti.sdkapi.example/config/notify: type 0 play seconds, type 1 paid orders.
    private static String notifyConsumed(JSONObject request) throws JSONException {
        String yid = request.optString("yid");
        if (!signed(request, request.optString("game_appkey") + yid)) {
            return error(2, "bad sign").toString();
        }
        if (request.optInt("type") == 0) {
            playedSeconds.merge(yid, request.optInt("consume_time"), Integer::sum);
        } else {
            JSONArray orders = request.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (countedOrders.add(order.optString("consume_orderid"))) {
                    spentMoney.merge(yid, order.optInt("consume_money"), Integer::sum);
                }
            }
        }
        return ok().put("data", new JSONObject().put("yid", yid)
                .put("played_time", playedSeconds.getOrDefault(yid, 0))
                .put("spent_money", spentMoney.getOrDefault(yid, 0))).toString();
    }

    // POST https://anti.sdkapi.example/config/payment/check: may this player pay money now?
    private static String paymentCheck(JSONObject request) throws JSONException {
        String yid = request.optString("yid");
        if (!signed(request, request.optString("game_appkey") + yid)) {
            return error(2, "bad sign").toString();
        }
        int age = request.optInt("age");
        int money = request.optInt("money");
        int spent = spentMoney.getOrDefault(yid, 0);
        JSONArray limits = data("anti-addiction.json").getJSONArray("pay_limits");
        for (int i = 0; i < limits.length(); i++) {
            JSONObject limit = limits.getJSONObject(i);
            if (age < limit.getInt("below_age")) {
                int left = Math.max(0, limit.getInt("total") - spent);
                if (money > limit.getInt("single") || money > left) {
                    return error(20, "over the payment limit")
                            .put("data", new JSONObject().put("remaining_money", left)).toString();
                }
                return ok().put("data", new JSONObject().put("remaining_money", left)).toString();
            }
        }
        return ok().put("data", new JSONObject().put("remaining_money", -1)).toString();
    }

    // POST https://anti.sdkapi.example/config/getUserRealNameInfo
    private static String realNameInfo(JSONObject request) throws JSONException {
        String yid = request.optString("yid");
        if (!signed(request, yid)) {
            return error(2, "bad sign").toString();
        }
        JSONObject players = data("anti-addiction.json").getJSONObject("players");
        return ok().put("data", new JSONObject().put("yid", yid).put("verified", players.has(yid))
                .put("age", players.optInt(yid))).toString();
    }

    // POST https://anti.sdkapi.example/config/getTemplateDetail
    private static String templateDetail(JSONObject request) throws JSONException {
        String code = request.optString("code");
        if (!signed(request, request.optString("game_appkey") + code)) {
            return error(2, "bad sign").toString();
        }
        JSONObject template = data("anti-addiction.json").getJSONObject("templates").optJSONObject(code);
        if (template == null) {
            return error(1, "no such template").toString();
        }
        return ok().put("data", template).toString();
    }

    // GET https://activationcode.sdkapi.example/activationcode/activateWithReward?game_appkey=..
    //     &channel_code=..&activation_code=..&dev_id=..  A code is good once.
    private static String activationCode(Map<String, String> query) throws JSONException {
        String code = query.getOrDefault("activation_code", "");
        JSONObject entry = data("activation-codes.json").optJSONObject(code);
        if (entry == null || !entry.optString("game_appkey").equals(query.get("game_appkey"))) {
            return error(1, "no such activation code").toString();
        }
        if (usedCodes.putIfAbsent(code, query.getOrDefault("dev_id", "")) != null) {
            return error(21, "activation code already used").toString();
        }
        return ok().put("reward", entry.getJSONObject("reward"))
                .put("reward_des", entry.optString("reward_des")).toString();
    }

    // POST https://payment.sdkapi.example/payment/order/create, body {"data":{"orderid",
    // "product_id",...},"sign":md5("payment"+orderid)}: the order is kept, unpaid, and echoed.
    private static String createOrder(JSONObject request) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        String orderId = data == null ? "" : data.optString("orderid");
        if (!md5("payment" + orderId).equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        if (orderId.isEmpty() || data.optString("product_id").isEmpty()) {
            return error(4, "orderid or product_id missing").toString();
        }
        if (orders.putIfAbsent(orderId, new JSONObject(data.toString()).put("status", 0)) != null) {
            return error(50, "order already created").toString();
        }
        return ok().put("orderid", orderId).put("data", data).toString();
    }

    // POST https://payment.sdkapi.example/payment/order/getOrderStatus, body {"data":{"orderid"},
    // "sign":md5("payment"+orderid)}.
    private static String orderStatus(JSONObject request) throws JSONException {
        String orderId = request.optJSONObject("data") == null ? "" : request.getJSONObject("data").optString("orderid");
        if (!md5("payment" + orderId).equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return error(1, "no such order").toString();
        }
        return ok().put("orderid", orderId).put("status", order.getInt("status")).toString();
    }

    // POST https://payment.sdkapi.example/payment/order/verifyOrder, body {"data":{"orderid",
    // "extra":{"packageName","productId","purchaseToken"}},"sign":md5("payment"+orderid)}: the
    // store's purchase pays a created order.
    private static String verifyOrder(JSONObject request) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        String orderId = data == null ? "" : data.optString("orderid");
        if (!md5("payment" + orderId).equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        JSONObject extra = data.optJSONObject("extra");
        if (extra == null || extra.optString("purchaseToken").isEmpty()) {
            return error(4, "purchaseToken missing").toString();
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return error(1, "no such order").toString();
        }
        // Any non-empty purchaseToken marks the order paid; the token is not checked with Google
        // Play, whose purchase API is what confirms that a token is real.
        order.put("status", 3);
        return ok().put("orderid", orderId).put("status", 3).toString();
    }

    // POST https://payment.sdkapi.example/payment/channel/googleplay/querySubscriptions, body
    // {"data":{"package_name","token","subscription_id","game_appkey","channel_version","timestamp"},
    // "sign":md5("payment"+subscription_id+timestamp)}: a month from the token's first query.
    private static String subscription(JSONObject request) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        if (data == null || !md5("payment" + data.optString("subscription_id") + data.optString("timestamp"))
                .equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        String token = data.optString("token");
        if (token.isEmpty()) {
            return error(4, "token missing").toString();
        }
        long start = subscriptions.computeIfAbsent(token, t -> System.currentTimeMillis());
        // The start is this server's first sight of the token, the end a fixed 30 days later and
        // the order id is built from the token's MD5; Google Play reports each subscription's own
        // start, expiry and order number.
        return ok().put("orderId", "GPA." + md5(token).substring(0, 20)).put("startTimestamp", start)
                .put("endTimestamp", start + 30L * 24 * 60 * 60 * 1000).toString();
    }

    // POST https://config.example/config/userLicense/getInfo: the game's licence documents.
    private static String userLicense(JSONObject request) throws JSONException {
        String appKey = request.optString("game_appkey");
        JSONObject game = data("user-license.json").optJSONObject(appKey);
        if (game == null) {
            return error(3, "unknown game_appkey").toString();
        }
        String sign = md5(appKey + request.optString("sdk_version") + request.optString("channel_code")
                + request.optString("timestamp") + "YOUR_SIGN_SALT");
        if (!sign.equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        return ok().put("data", game).toString();
    }

    // POST https://uc-ap.sdkapi.example/uc_ap/<path>, body {"data":{...,"timestamp"},"sign"}.
    // A device or channel uid logs into its own user, made on its first login; accounts
    // (stubs/server/usercenter.json and registrations) log in with username and MD5 password.
    private static String userCenter(String path, JSONObject request) throws JSONException {
        JSONObject data = request.optJSONObject("data");
        if (data == null || !md5("usercenter" + data.optString("timestamp")).equals(request.optString("sign"))) {
            return error(2, "bad sign").toString();
        }
        JSONObject center = data("usercenter.json");
        JSONArray accounts = center.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (ucUsers.putIfAbsent(account.getString("uid"), new JSONObject(account.toString())) == null) {
                ucLogins.put("name:" + account.getString("username"), account.getString("uid"));
            }
        }
        if (path.equals("/channel/sdk/signInRealName")) {
            return realName(data);
        }
        if (!contains(center.getJSONArray("game_appkeys"), data.optString("gameAppkey"))) {
            return error(3, "unknown game_appkey").toString();
        }
        String username = data.optString("username");
        switch (path) {
            case "/channel/device/login":
                return ucLogin("device:" + data.optString("deviceId"));
            case "/channel/login":
                if (data.optString("arg2").isEmpty()) {
                    return error(4, "no channel uid").toString();
                }
                return ucLogin("channel:" + data.optString("channelCode") + ":" + data.optString("arg2"));
            case "/channel/sdk/login": {
                String uid = ucLogins.get("name:" + username);
                if (uid == null || !ucUsers.get(uid).optString("password").equals(data.optString("password"))) {
                    return error(30, "wrong username or password").toString();
                }
                return ucLogin("name:" + username);
            }
            case "/channel/sdk/reg": {
                if (username.isEmpty() || ucLogins.containsKey("name:" + username)) {
                    return error(31, "username taken").toString();
                }
                JSONObject user = newUser().put("username", username).put("password", data.optString("password"));
                ucLogins.put("name:" + username, user.getString("uid"));
                return ok().put("data", new JSONObject().put("uid", user.getString("uid"))).toString();
            }
            case "/channel/device/convert": {
                JSONObject user = ucUsers.get(data.optString("uid"));
                if (user == null || user.has("username")) {
                    return error(1, "no guest user " + data.optString("uid")).toString();
                }
                if (username.isEmpty() || ucLogins.containsKey("name:" + username)) {
                    return error(31, "username taken").toString();
                }
                user.put("username", username).put("password", data.optString("password"));
                ucLogins.put("name:" + username, user.getString("uid"));
                return ok().put("data", new JSONObject().put("uid", user.getString("uid"))).toString();
            }
            default:
                return null;
        }
    }

    private static JSONObject newUser() throws JSONException {
        String uid = Integer.toString(nextUid.getAndIncrement());
        JSONObject user = new JSONObject().put("uid", uid).put("yid", "Y" + uid);
        ucUsers.put(uid, user);
        return user;
    }

    private static String ucLogin(String key) throws JSONException {
        String uid = ucLogins.get(key);
        boolean isNew = uid == null;
        if (isNew) {
            uid = newUser().getString("uid");
            ucLogins.put(key, uid);
        }
        JSONObject user = ucUsers.get(uid);
        return ok().put("data", new JSONObject().put("uid", uid).put("yid", user.getString("yid"))
                .put("token", UUID.randomUUID().toString()).put("isnewuser", isNew ? 1 : 0)).toString();
    }

    // A real name and an 18-character identity number with a good check character; the reply
    // carries the age from its birth date.
    private static String realName(JSONObject data) throws JSONException {
        String id = data.optString("idcode").toUpperCase();
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        if (data.optString("name").isEmpty() || !id.matches("\\d{17}[\\dX]")) {
            return error(40, "identity not valid").toString();
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return error(40, "identity not valid").toString();
        }
        int age;
        try {
            age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return error(40, "identity not valid").toString();
        }
        return ok().put("data", new JSONObject().put("yid", data.optString("yid")).put("age", age)).toString();
    }

    private static boolean signed(JSONObject request, String signed) {
        return md5(signed + "drateno").equals(request.optString("sign"));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error_code", 0).put("error_msg", "");
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", message);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject data(String file) throws JSONException {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file " + DIR + file, e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
