/*
 * Every request passes through one synchronized handler. The handler picks the operation by the
 * last path segment, except the captcha, which it matches by path suffix. All operations share the
 * in-memory maps of accounts, tokens, captchas and SMS codes, and setVip locks the same object.
 * Each sign-in adds a token, and changing the password or closing the account drops every token of
 * that phone. Answers always carry HTTP 200: a failure, including any exception while handling,
 * shows only in the JSON status. Only an unknown operation gets a 404 with no body.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the user (sign-in) service of module_user's UserApi, on loopback: accounts kept in
 * memory, answers {@code {status, msg, data}} with status 10000 for success and 10401 for a refused
 * token. Login and register take the AES-encrypted JSON of the app. New accounts are unpaid; only
 * {@link #setVip} (a test's own call) makes one a VIP. Run {@code main} to serve on the port of the
 * "vtb.user.base.url" setting (8090 by default).
 */
public class UserServiceServer {

    private static final int OK = 10000;
    private static final int FAILED = 10001;
    private static final int TOKEN_INVALID = 10401;
    private static final String AES_KEY = "Lx5dSt6Mx4Ys5Db0";
    private static final String AES_IV = "Hc3Zs8Nf5Bj0Gy6E";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> submittedTokens = new HashMap<>();
    private int nextId = 1;

    private static final class Account {
        int id;
        String phone;
        String password;
        String nickname;
        int vip;
        long vipExpireTime;
    }

    private UserServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static UserServiceServer start(int port) throws IOException {
        UserServiceServer service = new UserServiceServer(port);
        service.server.start();
        return service;
    }

    public static void main(String[] args) throws IOException {
        String url = System.getProperty("vtb.user.base.url", "http://127.0.0.1:8090/");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(url).getPort();
        start(port);
        System.out.println("user service stand-in on 127.0.0.1:" + port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Makes the account of this phone a VIP of the level for the days given (for tests only).
     */
    public synchronized void setVip(String phone, int level, int days) {
        Account account = accounts.get(phone);
        account.vip = level;
        account.vipExpireTime = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.endsWith("/user/captcha")) {
                sendBytes(exchange, "image/gif", captcha(query.get("uuid")));
                return;
            }
            JsonObject answer;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "login":
                    answer = login(decrypt(parseForm(text(body)).get("data")));
                    break;
                case "register":
                    answer = register(decrypt(parseForm(text(body)).get("data")), false);
                    break;
                case "registerByPhoneCode":
                    answer = register(json(body), true);
                    break;
                case "sendSmsCode":
                    answer = sendSmsCode(string(json(body), "phone"));
                    break;
                case "phoneData":
                    answer = phoneData(query.get("phone"));
                    break;
                case "changePassword":
                    answer = changePassword(json(body));
                    break;
                case "info":
                    answer = userInfo(query.get("token"));
                    break;
                case "checkToken":
                    answer = checkToken(parseForm(text(body)));
                    break;
                case "submitToken":
                    answer = submitToken(parseForm(text(body)));
                    break;
                case "bindPhone":
                    answer = bindPhone(json(body));
                    break;
                case "checkAccount":
                    answer = ok(gson.toJsonTree(!accounts.containsKey(string(json(body), "account"))));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
            sendBytes(exchange, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            sendBytes(exchange, "application/json;charset=UTF-8",
                    failed("请求无效：" + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject login(JsonObject request) {
        String phone = string(request, "phone");
        if (!captchaMatches(string(request, "uuid"), string(request, "code"))) {
            return failed("图形验证码错误");
        }
        Account account = accounts.get(phone);
        if (account == null) {
            return failed("该手机号未注册");
        }
        if (!account.password.equals(string(request, "password"))) {
            return failed("账号或密码错误");
        }
        return ok(signIn(account));
    }

    private JsonObject register(JsonObject request, boolean withSmsCode) {
        String phone = string(request, "phone");
        String password = string(request, "password");
        if (phone == null || !phone.matches("1\\d{10}") || password == null || password.isEmpty()) {
            return failed("手机号或密码无效");
        }
        if (withSmsCode) {
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(string(request, "phoneCode"))) {
                return failed("短信验证码错误");
            }
            smsCodes.remove(phone);
        } else if (!captchaMatches(string(request, "uuid"), string(request, "code"))) {
            return failed("图形验证码错误");
        }
        if (accounts.containsKey(phone)) {
            return failed("该手机号已注册");
        }
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password;
        String nickname = string(request, "nickname");
        account.nickname = nickname == null || nickname.isEmpty() ? "用户" + phone.substring(7) : nickname;
        accounts.put(phone, account);
        return ok(signIn(account));
    }

    private JsonObject sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return failed("请输入正确的手机号");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(gson.toJsonTree("验证码已发送"));
    }

    /**
     * The code last sent to the phone (a new one when none is pending).
     */
    private JsonObject phoneData(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return failed("请输入正确的手机号");
        }
        if (!smsCodes.containsKey(phone)) {
            sendSmsCode(phone);
        }
        return ok(gson.toJsonTree(smsCodes.get(phone)));
    }

    private JsonObject changePassword(JsonObject request) {
        Account account = accounts.get(string(request, "phone"));
        if (account == null) {
            return failed("该手机号未注册");
        }
        if (!account.password.equals(string(request, "password"))) {
            return failed("原密码错误");
        }
        account.password = string(request, "newpassword");
        tokens.values().removeIf(phone -> phone.equals(account.phone));
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(account));
        return ok(data);
    }

    private JsonObject userInfo(String token) {
        Account account = byToken(token);
        if (account == null) {
            return tokenInvalid();
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userInfo", userInfo(account));
        return ok(data);
    }

    private JsonObject checkToken(Map<String, String> form) {
        return byToken(form.get("token")) == null ? tokenInvalid() : ok(gson.toJsonTree("token有效"));
    }

    private JsonObject submitToken(Map<String, String> form) {
        Account account = byToken(form.get("token"));
        if (account == null) {
            return tokenInvalid();
        }
        submittedTokens.put(form.get("appid") + "/" + form.get("just_id"), account.phone);
        return ok(gson.toJsonTree("提交成功"));
    }

    /**
     * The account-closing request of the app: phone, password and user id must agree; the account
     * and its sessions are removed.
     */
    private JsonObject bindPhone(JsonObject request) {
        if (!captchaMatches(string(request, "uuid"), string(request, "code"))) {
            return failed("图形验证码错误");
        }
        Account account = accounts.get(string(request, "phone"));
        if (account == null || request.get("userid") == null || request.get("userid").getAsInt() != account.id) {
            return failed("账号信息不一致");
        }
        if (!account.password.equals(string(request, "password"))) {
            return failed("密码错误");
        }
        accounts.remove(account.phone);
        tokens.values().removeIf(phone -> phone.equals(account.phone));
        return ok(gson.toJsonTree("账号已注销"));
    }

    private JsonObject signIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.phone);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userInfo", userInfo(account));
        return data;
    }

    private JsonObject userInfo(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("id", account.id);
        info.addProperty("phone", account.phone);
        info.addProperty("nickname", account.nickname);
        info.addProperty("vip", account.vip);
        info.addProperty("vipExpireTime", account.vipExpireTime);
        return info;
    }

    private Account byToken(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : accounts.get(phone);
    }

    /**
     * A captcha issued for this id must be answered (case aside) and is used up; an id that got
     * none is let through.
     */
    private boolean captchaMatches(String uuid, String code) {
        String issued = uuid == null ? null : captchas.remove(uuid);
        return issued == null || issued.equalsIgnoreCase(code);
    }

    /**
     * A GIF of four random digits drawn as seven-segment figures, remembered for the id.
     */
    private byte[] captcha(String uuid) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        if (uuid != null) {
            captchas.put(uuid, code);
        }
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(40, 90, 160));
        for (int i = 0; i < 4; i++) {
            int x = 10 + i * 27;
            int y = 6;
            int bits = segments[code.charAt(i) - '0'];
            int[][] rects = {{x + 3, y, 14, 3}, {x + 17, y + 3, 3, 13}, {x + 17, y + 18, 3, 13},
                    {x + 3, y + 31, 14, 3}, {x, y + 18, 3, 13}, {x, y + 3, 3, 13}, {x + 3, y + 15, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    private JsonObject decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(data)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", OK);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    private JsonObject failed(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", FAILED);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonObject tokenInvalid() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", TOKEN_INVALID);
        answer.addProperty("msg", "登录已失效，请重新登录");
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(text(body)).getAsJsonObject();
    }

    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void sendBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
