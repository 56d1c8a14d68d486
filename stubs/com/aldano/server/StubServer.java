/*
 * Stand-in for the SDK's own account/pay/config server (a game's sign-in and billing server, which
 * is not served here). It answers every URL of NJImpHttpConstant and NJHttpConstant on
 * http://127.0.0.1:18080/ with the {"code","msg","data"} envelope (or a plain HTML page), computed
 * from the request and kept in memory. A POST from another game's pubkey, or whose sign does not
 * match its params, is refused. The stand-in is the phone: SMS codes are printed and kept
 * readable through lastCode(mobile). Static data (SDK settings, user-centre items, pages) is read
 * from stubs/com/aldano/server/config.json, relative to the project directory.
 */
package com.aldano.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT + "/";
    public static final String CONFIG_FILE = "stubs/com/aldano/server/config.json";
    /** The running HttpServer, kept where another class loader (a new Robolectric sandbox) finds it. */
    private static final String RUNNING_KEY = "com.aldano.server.running";

    private static StubServer running;

    private final HttpServer http;
    private final JsonObject config;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // uid -> account
    private final Map<String, String> codes = new HashMap<>();             // mobile|smstype -> code
    private final Map<String, String> lastCodes = new HashMap<>();         // mobile -> last code
    private final Map<String, String> validstrs = new HashMap<>();         // validstr -> uid
    private final Map<String, Order> orders = new LinkedHashMap<>();       // order_no -> order
    private final Map<String, long[]> online = new HashMap<>();            // uid -> {seconds, last ping ms}
    private final Set<String> answered = new HashSet<>();                  // uids that submitted the questionnaire
    private final List<Map<String, String>> stats = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private int nextUid = 10001;

    private static class Account {
        String uid, username, password, mobile, key, token, tokentime, actoken;
        int fcm = -1, age;
    }

    private static class Order {
        String no, uid, amount;
        int id;
        boolean paid, first;
    }

    /** Starts the server on port 18080 once; later calls return the same server. */
    public static synchronized StubServer start() {
        if (running == null) {
            Object other = System.getProperties().get(RUNNING_KEY);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("StubServer could not start", e);
            }
            System.getProperties().put(RUNNING_KEY, running.http);
        }
        return running;
    }

    /** Stops the server; the next start() begins with empty state. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            System.getProperties().remove(RUNNING_KEY);
            running = null;
        }
    }

    private StubServer() throws IOException {
        config = JsonParser.parseString(new String(Files.readAllBytes(new File(CONFIG_FILE).toPath()),
                StandardCharsets.UTF_8).replace("{host}", HOST)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[StubServer] listening on " + HOST);
    }

    /** The last SMS code sent to this mobile (any smstype), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Every stat record received (the posted params), oldest first. */
    public synchronized List<Map<String, String>> stats() {
        return new ArrayList<>(stats);
    }

    /** The params of the last request to this path (e.g. "login/reglogin/login"), or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** The loaded config.json (live: a test may change a value, e.g. sdk_setting.open_fcm). */
    public JsonObject config() {
        return config;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        String body;
        synchronized (this) {
            lastParams.put(path, p);
            body = "POST".equals(ex.getRequestMethod()) ? refused(p) : null;
            if (body == null) body = route(path, p);
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = err(404, "not found");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String route(String path, Map<String, String> p) {
        Account a;
        String mobile = p.get("mobile");
        switch (path) {
            // ---- accounts ----
            case "login/reglogin/reg": {
                String name = decrypt(p.get("username"));
                if (empty(name) || empty(p.get("password"))) return err("账号或密码不能为空");
                if (byName(name) != null) return err("账号已存在");
                a = create();
                a.username = name;
                a.password = p.get("password");
                return login(a, true);
            }
            case "login/reglogin/login":
                a = byName(decrypt(p.get("username")));
                if (a == null || a.password == null || !a.password.equals(p.get("password"))) return err("账号或密码错误");
                return login(a, false);
            case "login/reglogin/mobileRegLogin":
                return codeOk(p) ? loginByMobile(mobile) : err("验证码错误");
            case "login/reglogin/onekeyPhoneLogin": {
                // the carrier's token names the SIM's number after its last '-'
                String token = String.valueOf(p.get("loginToken"));
                String sim = token.substring(token.lastIndexOf('-') + 1);
                return sim.matches("1\\d{10}") ? loginByMobile(sim) : err("未能取得本机号码");
            }
            case "login/thirdlogin/index":
                return loginByKey(p.get("unionid"), p.get("source"));
            case "login/reglogin/checkLoginV2":
                a = user(p);
                return a == null ? err("登录已失效，请重新登录") : ok(userJson(a, false));
            // ---- SMS, phone, password, real name ----
            case "login/safeauth/sendCodeV2": {
                if (mobile == null || !mobile.matches("1\\d{10}")) return err("手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile + "|" + p.get("smstype"), code);
                lastCodes.put(mobile, code);
                System.out.println("[StubServer] SMS to " + mobile + " (smstype " + p.get("smstype") + "): " + code);
                return ok(map("mobile", mobile));
            }
            case "login/safeauth/bind":
                if ((a = user(p)) == null) return notLoggedIn();
                if (!codeOk(p)) return err("验证码错误");
                return setMobile(a, mobile);
            case "login/safeauth/confirmPhone": {
                if (!codeOk(p)) return err("验证码错误");
                if ((a = byMobile(mobile)) == null) return err("该手机号未绑定账号");
                String validstr = UUID.randomUUID().toString().replace("-", "");
                validstrs.put(validstr, a.uid);
                return ok(map("validstr", validstr));
            }
            case "login/safeauth/replacePhone":
                if ((a = accounts.get(validstrs.get(p.get("validstr")))) == null) return err("验证已失效，请重新验证");
                if (!codeOk(p)) return err("验证码错误");
                validstrs.remove(p.get("validstr"));
                return setMobile(a, mobile);
            case "login/safeauth/modifyPassword":
            case "login/safeauth/forgetPassword":
                a = accounts.get(validstrs.get(p.get("validstr")));
                if (a == null || !Objects.equals(a.mobile, mobile)) return err("验证已失效，请重新验证");
                if (empty(p.get("password")) || !p.get("password").equals(p.get("confirmpassword"))) return err("两次输入的密码不一致");
                validstrs.remove(p.get("validstr"));
                a.password = p.get("password");
                return ok(userJson(a, false));
            case "login/safeauth/bindCard": {
                if ((a = user(p)) == null) return notLoggedIn();
                String card = decrypt(p.get("card"));
                LocalDate birth = null;
                try {
                    if (card != null && card.matches("\\d{17}[\\dXx]")) {
                        birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                    }
                } catch (RuntimeException ignored) {
                }
                if (empty(p.get("name")) || birth == null || birth.isAfter(LocalDate.now())) return err("请输入正确的姓名和身份证号");
                a.age = Period.between(birth, LocalDate.now()).getYears();
                a.fcm = a.age >= 18 ? 1 : 0;
                return ok(userJson(a, false));
            }
            case "addiction/check":
                return (a = user(p)) == null ? notLoggedIn() : ok(userJson(a, false));
            case "addiction/online":
                return (a = user(p)) == null ? notLoggedIn() : ok(onlineInfo(a, true));
            // ---- config ----
            case "config/sdkSetting": {
                JsonObject setting = config.getAsJsonObject("sdk_setting").deepCopy();
                setting.addProperty("seckey", config.get("seckey").getAsString());
                setting.addProperty("timestamp", System.currentTimeMillis() / 1000);
                setting.addProperty("current_time", System.currentTimeMillis() / 1000);
                return ok(setting);
            }
            case "config/userCenter": {
                if ((a = user(p)) == null) return notLoggedIn();
                JsonObject center = config.getAsJsonObject("user_center").deepCopy();
                center.add("gameOnLineInfo", gson.toJsonTree(onlineInfo(a, false)));
                return ok(center);
            }
            case "config/noticeSwitch":
                return ok(map("status", config.get("notice_switch").getAsInt()));
            case "config/active": {
                if ((a = user(p)) == null) return notLoggedIn();
                JsonObject active = config.getAsJsonObject("active").deepCopy();
                if (!active.has("active_url")) active.addProperty("active_url", HOST + "page/active?uid=" + a.uid);
                return ok(active);
            }
            case "config/question":
                return (a = user(p)) == null ? notLoggedIn() : ok(map("redirect_url", HOST + "page/question?uid=" + a.uid));
            case "config/questionAnswer":
                return (a = user(p)) == null ? notLoggedIn() : ok(map("is_submit", answered.contains(a.uid) ? 1 : 0));
            case "page/questionSubmit":
                answered.add(p.get("uid"));
                return page("questionSubmit");
            case "stat/report":
                stats.add(p);
                return ok(map());
            // ---- pay ----
            case "api/pay/page":
                order(p);
                return page("pay");
            case "api/pay/h5":
                return page("payH5");
            case "api/pay/payV2": {
                Order o = order(p);
                if (o == null) return err("订单号不能为空");
                String url = HOST + "api/pay/h5?order_no=" + encode(o.no) + "&payment_type=" + p.get("payment_type");
                // scan payment (13, 23): params is the SDK's scan page, which gets its own query
                boolean scan = "13".equals(p.get("payment_type")) || "23".equals(p.get("payment_type"));
                return ok(map("params", scan ? HOST + "api/pay/h5" : url, "native_url", url, "orderno", o.no,
                        "payment_type", Integer.parseInt(p.getOrDefault("payment_type", "0"))));
            }
            case "api/pay/pay_debug": {
                Order o = order(p);
                if (o == null) return err("订单号不能为空");
                if (!o.paid) {
                    o.first = orders.values().stream().noneMatch(x -> x.paid && Objects.equals(x.uid, o.uid));
                    o.paid = true;
                }
                return ok(orderJson(o));
            }
            case "api/pay/search_order": {
                Order o = order(p);
                return o == null ? err("订单号不能为空") : ok(orderJson(o));
            }
            case "api/pay/orders": {
                if ((a = user(p)) == null) return notLoggedIn();
                List<Object> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.paid && a.uid.equals(o.uid)) {
                        list.add(map("order_id", String.valueOf(o.id), "order_no", o.no, "amount", o.amount,
                                "game_order_ext", o.no, "os", "1"));
                    }
                }
                return ok(map("orders", list));
            }
            default:
                return path.startsWith("page/") ? page(path.substring(5)) : null;
        }
    }

    // ---- accounts ----

    private Account create() {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        accounts.put(a.uid, a);
        return a;
    }

    private String login(Account a, boolean created) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.actoken = UUID.randomUUID().toString().replace("-", "");
        a.tokentime = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(userJson(a, created));
    }

    /** Finds or creates the account of this mobile. */
    private String loginByMobile(String mobile) {
        Account a = byMobile(mobile);
        boolean created = a == null;
        if (created) {
            a = create();
            a.username = mobile;
            a.mobile = mobile;
        }
        return login(a, created);
    }

    /** Finds or creates the account of a third-party unionid. */
    private String loginByKey(String id, String source) {
        if (empty(id)) return err("登录参数错误");
        String key = source + ":" + id;
        for (Account a : accounts.values()) {
            if (key.equals(a.key)) return login(a, false);
        }
        Account a = create();
        a.key = key;
        a.username = source + "_" + a.uid;
        return login(a, true);
    }

    /**
     * Why a POST is refused, or null: it must name the one game this server knows (pubkey) and be
     * signed by the SDK's rule (NJUserConfigUtils.sortMD5Sign): md5 of the params but sign, sorted by
     * name as name=value joined by '&', followed by the game's syskey.
     */
    private String refused(Map<String, String> p) {
        if (!config.get("pubkey").getAsString().equals(p.get("pubkey"))) return err(1001, "游戏不存在，请检查 pubkey");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(config.get("syskey").getAsString());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(p.get("sign")) ? null : err(1002, "签名错误");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The logged-in user of the request: its uid with the token that the last login gave. */
    private Account user(Map<String, String> p) {
        Account a = accounts.get(p.get("uid"));
        return a != null && a.token != null && a.token.equals(p.get("token")) ? a : null;
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (name != null && name.equals(a.username)) return a;
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    private String setMobile(Account a, String mobile) {
        Account other = byMobile(mobile);
        if (other != null && other != a) return err("该手机号已绑定其他账号");
        a.mobile = mobile;
        return ok(userJson(a, false));
    }

    /** The code must be the one sent to this mobile for this smstype (any smstype when none is given). */
    private boolean codeOk(Map<String, String> p) {
        String type = p.get("smstype");
        String want = type == null ? lastCodes.get(p.get("mobile")) : codes.get(p.get("mobile") + "|" + type);
        return want != null && want.equals(p.get("code"));
    }

    private Map<String, Object> userJson(Account a, boolean created) {
        return map("uid", a.uid, "username", a.username, "nickname", a.username, "token", a.token,
                "tokentime", a.tokentime, "actoken", a.actoken, "mobile", a.mobile, "is_reg", created,
                "fcm", a.fcm, "age", a.age, "bind_end_time", 0);
    }

    /**
     * Seconds of play left today for the user (online_time): the config's daily allowance less the
     * seconds played (a ping adds the time since its last ping, when under 10 minutes).
     */
    private Map<String, Object> onlineInfo(Account a, boolean ping) {
        long[] t = online.computeIfAbsent(a.uid, k -> new long[2]);
        long now = System.currentTimeMillis();
        if (ping) {
            if (t[1] != 0 && now - t[1] <= 10 * 60 * 1000) t[0] += (now - t[1]) / 1000;
            t[1] = now;
        }
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        return map("isHolidays", day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? 1 : 0, "online_time",
                Math.max(0, config.get("daily_online_seconds").getAsLong() - t[0]));
    }

    /** AES/ECB under the channel's secKey, Base64 with "+" sent as "=jia=" (CommonUtils.aesEncrypt). */
    private String decrypt(String value) {
        if (value == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    config.get("seckey").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(value.replace("=jia=", "+")));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- pay ----

    private Order order(Map<String, String> p) {
        String no = p.get("order_no");
        if (empty(no)) return null;
        Order o = orders.get(no);
        if (o == null) {
            o = new Order();
            o.no = no;
            o.id = orders.size() + 1;
            orders.put(no, o);
        }
        if (o.uid == null) o.uid = p.get("uid");
        if (p.containsKey("amount")) o.amount = p.get("amount");
        return o;
    }

    private Map<String, Object> orderJson(Order o) {
        return map("order_no", o.no, "order_status", o.paid ? 3 : 1, "is_first", o.paid && o.first ? 1 : 0,
                "allow_report", o.paid);
    }

    // ---- answers ----

    private String ok(Object data) {
        Map<String, Object> envelope = map("code", 200, "msg", "success");
        envelope.put("data", data);
        return gson.toJson(envelope);
    }

    private String err(String msg) {
        return err(400, msg);
    }

    private String err(int code, String msg) {
        return gson.toJson(map("code", code, "msg", msg));
    }

    private String notLoggedIn() {
        return err(401, "请先登录");
    }

    private String page(String name) {
        JsonObject pages = config.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        return "<html><head><meta charset=\"utf-8\"></head><body>" + pages.get(name).getAsString() + "</body></html>";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new LinkedHashMap<>();
        if (empty(form)) return m;
        try {
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
