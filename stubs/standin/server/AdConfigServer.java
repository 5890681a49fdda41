/*
 * Each GET decodes the last path segment and splits it on the comma, keeping empty parts. A token
 * that fails to decode counts as unknown. The JSON reply is encoded the same way and always sent
 * with HTTP 200. The configuration is fixed; the channel only fills promo_title.
 */
package standin.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Plain stand-in for the ad-config server (ConfigFetcher): on loopback, GET /a/conf/{token} answers
 * with the ad configuration. Token and body use the protocol's shared encoding (URL-safe Base64
 * without padding, see basecore.util.codec.ResponseDecoder): the token decodes to "appKey,channel",
 * an empty part answers code 1, else code 0 with a CSJ config (app id set, splash and interstitial
 * placements on, review version 1 so the ad SDK starts). No real ad network is behind it.
 */
public final class AdConfigServer {

    private final HttpServer server;

    private AdConfigServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free loopback port.
     */
    public static AdConfigServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AdConfigServer standIn = new AdConfigServer(server);
        server.createContext("/a/conf/", standIn::handle);
        server.start();
        return standIn;
    }

    /**
     * The base address to give ConfigFetcher.baseUrl.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer = new JsonObject();
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split(",", -1);
        } catch (IllegalArgumentException e) {
            parts = new String[0];
        }
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "unknown app");
        } else {
            answer.addProperty("code", 0);
            answer.add("data", appConfig(parts[1]));
        }
        byte[] body = Base64.getUrlEncoder().withoutPadding()
                .encode(answer.toString().getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject appConfig(String channel) {
        JsonObject app = new JsonObject();
        String[] ints = {"id", "appid", "sub_type", "trial_lan", "sub_op1", "sub_op2", "ad1", "ad2", "v_ad",
                "playtime_ad", "ad_script_free", "splash_ad_click", "download_popup", "fav_time"};
        for (String key : ints) {
            app.addProperty(key, 1);
        }
        app.addProperty("promo_title", channel);
        app.addProperty("promo_image", "");
        app.addProperty("review_ver", 1);
        app.addProperty("exp_text", "立即体验");
        app.addProperty("p_ad", 3);
        app.addProperty("vip_ad", 0);
        app.addProperty("ad_type", 1);
        app.addProperty("web_status", 0);
        app.add("created_at", JsonNull.INSTANCE);
        app.add("updated_at", JsonNull.INSTANCE);
        app.addProperty("web", "");
        app.addProperty("web_image", "");
        JsonObject advanced = new JsonObject();
        advanced.add("s", rule(1, 0, 1));
        advanced.add("i", rule(1, 3, 1));
        advanced.add("b", rule(1, 1, 1));
        advanced.add("com", rule(1, 2, 3));
        for (String key : new String[]{"t", "t1", "t2", "t3", "t4", "t5"}) {
            JsonObject timed = new JsonObject();
            timed.addProperty("f", 1);
            timed.addProperty("r", 3);
            timed.addProperty("t", 1);
            advanced.add(key, timed);
        }
        app.add("advanced", advanced);
        app.add("adConfig", adConfig("5001001", "887001"));
        app.add("ksConfig", adConfig("90001", "9000101"));
        return app;
    }

    private static JsonObject rule(int a, int r, int t) {
        JsonObject rule = new JsonObject();
        rule.addProperty("a", a);
        rule.addProperty("r", r);
        rule.addProperty("t", t);
        return rule;
    }

    private static JsonObject adConfig(String appId, String slotBase) {
        JsonObject ad = new JsonObject();
        ad.addProperty("aid_app", appId);
        ad.addProperty("aid_splash", slotBase + "1");
        ad.addProperty("aid_banner", slotBase + "2");
        ad.addProperty("aid_interstitial", slotBase + "3");
        ad.addProperty("aid_fullvideo", slotBase + "4");
        ad.addProperty("aid_rewardvideo", slotBase + "5");
        ad.addProperty("aid_express", slotBase + "6");
        ad.addProperty("aid_splash_timeout", 3000);
        ad.addProperty("status", 1);
        ad.addProperty("ad_type", 1);
        return ad;
    }
}
