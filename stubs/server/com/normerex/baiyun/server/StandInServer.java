// Stand-in for the app's servers (ServiceConfig hosts, the Retrofit base, the ZSP pay gateway): a small HTTP server answering from server-data.json.
package com.normerex.baiyun.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One server for both API layers (http/APIService over OkMachine, net/Api over Retrofit) and the ZSP pay gateway.
 * Answers from the data file and the request: credentials and SMS codes are checked, a session (app-token,
 * Cookie JSESSIONID or session_id) is issued at login and required for account data; unknown paths answer 404.
 * Start it with {@link #start(int)} and point the app at the returned URL with the system property baiyun.server.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StandInServer current;

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private StandInServer(int port) throws IOException {
        data = loadData();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server (data reloaded, no sessions) on {@code port} (0: a free port) and returns its base URL. */
    public static synchronized String start(int port) {
        stop();
        try {
            current = new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        return "http://127.0.0.1:" + current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** The last SMS code issued to {@code phone} (what the phone would receive), or null. */
    public static String smsCode(String phone) {
        return current == null ? null : current.smsCodes.get(phone);
    }

    public static void main(String[] args) {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in at " + url + " (run the app with -Dbaiyun.server=" + url + ")");
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/server-data.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/server/server-data.json").toPath());
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            JsonElement answer = route(ex, ex.getRequestURI().getPath(), p);
            if (answer == null) {
                send(ex, 404, "{\"code\":404,\"message\":\"not found\"}");
            } else {
                send(ex, 200, GSON.toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":\"server error\"}");
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters and the body's fields, whether the body is a form or a JSON object. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.add("result", result);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject expired() {
        return error(100, "token已过期，请重新登录");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- routes ----

    private JsonElement route(HttpExchange ex, String path, Map<String, String> p) {
        JsonObject user = session(ex, p);
        switch (path) {
            case "/openapi/accountLogin/findUserLogin":
                return ok(GSON.toJsonTree(accounts(p.get("acctel"), "").size() > 1));
            case "/openapi/accountLogin/sendSmsPass":
                return sendSms(p.get("phone"), p.getOrDefault("dCid", ""));
            case "/openapi/accountLogin/login":
                return login(ex, p, user);
            case "/binding":
            case "/app/binding":
                return binding(ex, p);
            case "/reSetPass": {
                List<JsonObject> found = accounts(p.get("username"), p.getOrDefault("cid", ""));
                if (found.size() != 1) {
                    return error(300, "账号不存在或需要客户编号");
                }
                // the new password goes to the account's phone, as SMS codes do
                String password = String.format("%08d", random.nextInt(100_000_000));
                found.get(0).addProperty("password", password);
                found.get(0).remove("passwordExpired");
                smsCodes.put(str(found.get(0), "phone"), password);
                return ok(GSON.toJsonTree(true));
            }
            case "/getVersion":
                return ok(data.get("version"));
            case "/getUrl":
                return ok(data.get("menu"));
            case "/app/urlConfig":
                return ok(data.get("urlConfig"));
            case "/getAdvertiseList":
                return ok(ads(ex, p.getOrDefault("cid", user == null ? "" : str(user, "cid")), "img_url"));
            case "/crm/advertise/getAdvertiseList":
            case "/banner/query/v2":
                return ok(ads(ex, p.getOrDefault("cid", user == null ? "" : str(user, "cid")), "imgUrl"));
            case "/trx/sd/nonenativeali/url":
                return payUrl(p.getOrDefault("sdkInfo", ""));
            case "/openapi/accountLogin/appGetSessionId":
            case "/getOrderList":
            case "/order/getAccOrder":
            case "/crm/product/get":
            case "/order/getServerTel":
            case "/app/message/list":
            case "/app/message/unreadNum":
            case "/app/message/read":
                return user == null ? expired() : account(path, user, p);
            default:
                return null;
        }
    }

    /** Answers that need a session: the logged-in user's own data. */
    private JsonElement account(String path, JsonObject user, Map<String, String> p) {
        String aid = str(user, "aid");
        JsonArray messages = listOf("messages", aid);
        switch (path) {
            case "/openapi/accountLogin/appGetSessionId": {
                JsonObject seeId = new JsonObject();
                seeId.addProperty("sessionId", str(user, "token"));
                return ok(seeId);
            }
            case "/getOrderList":
                return ok(listOf("orders", aid));
            case "/order/getAccOrder":
                return ok(listOf("accOrders", aid));
            case "/crm/product/get":
                return ok(company(str(user, "cid")).get("permission"));
            case "/order/getServerTel":
                return ok(company(str(user, "cid")).get("helpline_tel"));
            case "/app/message/list": {
                JsonObject page = new JsonObject();
                page.addProperty("total", messages.size());
                page.add("list", messages);
                return ok(page);
            }
            case "/app/message/unreadNum": {
                int unread = 0;
                for (JsonElement m : messages) {
                    unread += m.getAsJsonObject().get("received").getAsBoolean() ? 0 : 1;
                }
                return ok(GSON.toJsonTree(unread));
            }
            default: { // /app/message/read
                for (JsonElement m : messages) {
                    if (str(m.getAsJsonObject(), "id").equals(p.getOrDefault("id", ""))) {
                        m.getAsJsonObject().addProperty("received", true);
                        return ok(GSON.toJsonTree(true));
                    }
                }
                return error(300, "消息不存在");
            }
        }
    }

    private JsonObject session(HttpExchange ex, Map<String, String> p) {
        List<String> keys = new ArrayList<>();
        keys.add(ex.getRequestHeaders().getFirst("app-token"));
        keys.add(p.get("session_id"));
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("JSESSIONID=")) {
                    keys.add(c.trim().substring("JSESSIONID=".length()));
                }
            }
        }
        for (String key : keys) {
            if (key != null && sessions.containsKey(key)) {
                return sessions.get(key);
            }
        }
        return null;
    }

    /** Users whose phone or login id is {@code id}, within the customer code {@code cid} when one is given. */
    private List<JsonObject> accounts(String id, String cid) {
        List<JsonObject> found = new ArrayList<>();
        if (id == null || id.isEmpty()) {
            return found;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ((id.equals(str(u, "phone")) || id.equals(str(u, "loginId"))) && (cid.isEmpty() || cid.equals(str(u, "cid")))) {
                found.add(u);
            }
        }
        return found;
    }

    private JsonObject company(String cid) {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            if (cid.equals(str(e.getAsJsonObject(), "cid"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonArray listOf(String table, String aid) {
        JsonElement list = data.getAsJsonObject(table).get(aid);
        if (list == null) {
            list = new JsonArray();
            data.getAsJsonObject(table).add(aid, list);
        }
        return list.getAsJsonArray();
    }

    private JsonObject sendSms(String phone, String cid) {
        List<JsonObject> found = accounts(phone, cid);
        if (found.isEmpty() || !phone.equals(str(found.get(0), "phone"))) {
            return error(300, "手机号未注册");
        }
        if (found.size() > 1) {
            return error(300, "请输入客户编号");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return ok(null);
    }

    private JsonObject login(HttpExchange ex, Map<String, String> p, JsonObject sessionUser) {
        String id = p.getOrDefault("userLoginId", "");
        String password = p.getOrDefault("password", "");
        if (id.isEmpty() && password.isEmpty()) { // login by the session already held
            return sessionUser == null ? expired() : ok(userInfo(ex, sessionUser, str(sessionUser, "token")));
        }
        List<JsonObject> found = accounts(id, p.getOrDefault("cid", ""));
        if (found.isEmpty()) {
            return error(300, "账号不存在");
        }
        if (found.size() > 1) {
            return error(300, "该账号存在于多个客户编号内，请输入客户编号");
        }
        JsonObject user = found.get(0);
        if ("1".equals(p.get("loginType"))) {
            if (!password.equals(smsCodes.get(str(user, "phone")))) {
                return error(300, "验证码错误");
            }
            smsCodes.remove(str(user, "phone"));
        } else if (!password.equals(str(user, "password"))) {
            return error(300, "用户名或密码错误");
        } else if (user.has("passwordExpired") && user.get("passwordExpired").getAsBoolean()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "CODEC102");
            o.addProperty("message", "密码已过期，请重置密码");
            o.addProperty("resetPasswordIdentity", str(user, "aid"));
            o.addProperty("resetPhoneNo", str(user, "phone"));
            return o;
        }
        return newSession(ex, user);
    }

    private JsonObject binding(HttpExchange ex, Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (openid.isEmpty()) {
            return error(300, "缺少openid");
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("openids")) {
                if (openid.equals(o.getAsString())) {
                    return newSession(ex, e.getAsJsonObject());
                }
            }
        }
        String username = p.getOrDefault("username", "");
        if (username.isEmpty()) {
            return error(102, "请绑定手机号");
        }
        List<JsonObject> found = accounts(username, p.getOrDefault("cid", ""));
        if (found.size() != 1 || !p.getOrDefault("password", "").equals(str(found.get(0), "password"))) {
            return error(300, found.size() > 1 ? "请输入客户编号" : "用户名或密码错误");
        }
        found.get(0).getAsJsonArray("openids").add(openid);
        return newSession(ex, found.get(0));
    }

    private JsonObject newSession(HttpExchange ex, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = user.deepCopy();
        session.addProperty("token", token);
        sessions.put(token, session);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
        return ok(userInfo(ex, user, token));
    }

    /** The login result: the shape of bean.UserInfo. */
    private JsonObject userInfo(HttpExchange ex, JsonObject user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("app_token", token);
        info.addProperty("app_token_exp", String.valueOf(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        JsonArray news = data.getAsJsonArray("news").deepCopy();
        for (JsonElement n : news) {
            n.getAsJsonObject().addProperty("url", absolute(ex, str(n.getAsJsonObject(), "url")));
        }
        info.add("home_user_news", news);
        JsonObject company = company(str(user, "cid")).deepCopy();
        company.remove("permission");
        // the login answer groups the helplines under a heading, as the Java screens read them
        JsonObject groups = new JsonObject();
        groups.add(str(company, "cname"), company.get("helpline_tel"));
        JsonArray helpline = new JsonArray();
        helpline.add(groups);
        company.add("helpline_tel", helpline);
        info.add("company_info", company);
        JsonObject userInfo = new JsonObject();
        for (String key : new String[]{"aid", "name", "head_img_url", "dept_name"}) {
            userInfo.addProperty(key, str(user, key));
        }
        info.add("user_info", userInfo);
        return info;
    }

    /** Ads for everyone plus those of company {@code cid}, the image URL under {@code imageKey}. */
    private JsonArray ads(HttpExchange ex, String cid, String imageKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            String adCid = str(ad, "cid");
            if (adCid.isEmpty() || adCid.equals(cid)) {
                JsonObject o = new JsonObject();
                o.addProperty(imageKey, absolute(ex, str(ad, "img")));
                o.addProperty("url", absolute(ex, str(ad, "url")));
                o.addProperty("title", str(ad, "title"));
                out.add(o);
            }
        }
        return out;
    }

    /** A path of this server as a full URL; an empty one (no link) stays empty. */
    private static String absolute(HttpExchange ex, String path) {
        return path.isEmpty() ? "" : "http://" + ex.getRequestHeaders().getFirst("Host") + path;
    }

    /** The ZSP gateway: the Alipay link for a payment's sdkInfo. */
    private JsonObject payUrl(String sdkInfo) {
        JsonObject o = new JsonObject();
        if (sdkInfo.isEmpty()) {
            o.addProperty("retCode", "1001");
            o.addProperty("retMsg", "sdkInfo不能为空");
        } else {
            o.addProperty("retCode", "0000");
            o.addProperty("retMsg", "成功");
            o.addProperty("url", str(data.getAsJsonObject("payGateway"), "url") + URLEncoder.encode(sdkInfo, StandardCharsets.UTF_8));
        }
        return o;
    }
}
