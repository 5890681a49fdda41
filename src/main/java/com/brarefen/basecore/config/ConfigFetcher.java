/*
 * Fetches the app's remote configuration over HTTP and writes it into the shared AppConfig held by
 * AppBaseConfig. fetchAppConfig enqueues an asynchronous GET, passes the body through
 * ResponseDecoder.decode, parses it as JSON, and when "code" is 0 hands the "data" object to
 * parseAppInfo. parseAppInfo copies scalar fields into the AppConfig and delegates nested objects
 * to parseAdvanced (unlock records, state flags and hint texts) and parseAdConfig (two AdConfig
 * objects). The parsers change existing objects in place rather than build new ones, so a field
 * whose value is JSON null keeps its earlier value. The caller then gets onConfigLoaded with that
 * same shared AppConfig, or onRequestFailed.
 */
package com.brarefen.basecore.config;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarefen.basecore.Ilil.AdConfig;
import com.brarefen.basecore.Ilil.AppBaseConfig;
import com.brarefen.basecore.Ilil.AppConfig;
import com.brarefen.basecore.Ilil.UnlockManager;
import com.brarefen.basecore.util.codec.ResponseDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigFetcher {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ConfigFetcher instance;
    /**
     * Address of the ad-config server. The system property "basecore.config.url" sets it (the
     * start command and the tests point it at the stand-in server on loopback).
     */
    public static String baseUrl = System.getProperty("basecore.config.url", "https://app.config-host.example");
    private AppConfigCallback callback;
    public String TAG = ConfigFetcher.class.getSimpleName();

    public interface AppConfigCallback {
        void onConfigLoaded(AppConfig config);

        void onRequestFailed();
    }

    private ConfigFetcher() {
    }

    public static ConfigFetcher getInstance() {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    /**
     * Each key is optional: a missing or null key is skipped, so the record already stored for it
     * stays. Keys "t" to "t5" go through parseRuleFrt and need "f", "r" and "t"; "com", "s", "i"
     * and "b" go through parseRule. For example, {"t1":{"f":1,"r":3,"t":5}} stores under "t1" a
     * record with rewarded true, count 3 and rewardLimit 5.
     */
    private UnlockManager parseAdvanced(JsonElement advanced) {
        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();
        JsonObject obj = advanced.getAsJsonObject();
        if (obj.get("t") != null && !obj.get("t").isJsonNull())
            unlockManager.putRecord("t", parseRuleFrt(obj.get("t").getAsJsonObject()));
        if (obj.get("t1") != null && !obj.get("t1").isJsonNull())
            unlockManager.putRecord("t1", parseRuleFrt(obj.get("t1").getAsJsonObject()));
        if (obj.get("t2") != null && !obj.get("t2").isJsonNull())
            unlockManager.putRecord("t2", parseRuleFrt(obj.get("t2").getAsJsonObject()));
        if (obj.get("t3") != null && !obj.get("t3").isJsonNull())
            unlockManager.putRecord("t3", parseRuleFrt(obj.get("t3").getAsJsonObject()));
        if (obj.get("t4") != null && !obj.get("t4").isJsonNull())
            unlockManager.putRecord("t4", parseRuleFrt(obj.get("t4").getAsJsonObject()));
        if (obj.get("t5") != null && !obj.get("t5").isJsonNull())
            unlockManager.putRecord("t5", parseRuleFrt(obj.get("t5").getAsJsonObject()));
        if (obj.get("com") != null && !obj.get("com").isJsonNull()) {
            unlockManager.putRecord("com", parseRule(obj.get("com").getAsJsonObject()));
        }
        if (obj.get("s") != null && !obj.get("s").isJsonNull())
            unlockManager.putRecord("s", parseRule(obj.get("s").getAsJsonObject()));
        if (obj.get("i") != null && !obj.get("i").isJsonNull())
            unlockManager.putRecord("i", parseRule(obj.get("i").getAsJsonObject()));
        if (obj.get("b") != null && !obj.get("b").isJsonNull())
            unlockManager.putRecord("b", parseRule(obj.get("b").getAsJsonObject()));
        // In "cfm" each flag is true only for the value 1; any other number sets it false.
        if (obj.get("cfm") != null && !obj.get("cfm").isJsonNull()) {
            UnlockManager.UnlockState unlock = unlockManager.getState();
            JsonObject unlockObj = obj.get("cfm").getAsJsonObject();
            if (unlockObj.get("s") != null && !unlockObj.get("s").isJsonNull())
                unlock.adUnlocked = unlockObj.get("s").getAsInt() == 1;
            if (unlockObj.get("a") != null && !unlockObj.get("a").isJsonNull())
                unlock.vipUnlocked = unlockObj.get("a").getAsInt() == 1;
            if (unlockObj.get("v") != null && !unlockObj.get("v").isJsonNull())
                unlock.dismissed = unlockObj.get("v").getAsInt() == 1;
        }
        // The four "cfmt" strings overwrite the hint texts one by one, so a missing key keeps the
        // previous hint.
        if (obj.get("cfmt") != null && !obj.get("cfmt").isJsonNull()) {
            UnlockManager.UnlockTips tip = unlockManager.getTips();
            JsonObject dropObj = obj.get("cfmt").getAsJsonObject();
            if (dropObj.get("t") != null && !dropObj.get("t").isJsonNull())
                tip.lockedHint = dropObj.get("t").getAsString();
            if (dropObj.get("a") != null && !dropObj.get("a").isJsonNull())
                tip.adUnlockHint = dropObj.get("a").getAsString();
            if (dropObj.get("v") != null && !dropObj.get("v").isJsonNull())
                tip.vipUnlockHint = dropObj.get("v").getAsString();
            if (dropObj.get("n") != null && !dropObj.get("n").isJsonNull())
                tip.dismissHint = dropObj.get("n").getAsString();
        }
        return unlockManager;
    }

    /**
     * Fills the given AdConfig and returns that same object. Every key read here must be present,
     * because get returns null for an absent key and isJsonNull on it throws; a JSON null value
     * only skips that setter. The setter names don't follow the key names (for example
     * "aid_splash" goes to setCodeId), so check this mapping before renaming either side.
     */
    private AdConfig parseAdConfig(JsonElement data, AdConfig adConfig) {
        JsonObject jsonObject = data.getAsJsonObject();
        if (jsonObject == null)
            return adConfig;
        if (!jsonObject.get("aid_app").isJsonNull())
            adConfig.setAdId(jsonObject.get("aid_app").getAsString());
        if (!jsonObject.get("aid_splash").isJsonNull())
            adConfig.setCodeId(jsonObject.get("aid_splash").getAsString());
        if (!jsonObject.get("aid_banner").isJsonNull())
            adConfig.setTitle(jsonObject.get("aid_banner").getAsString());
        if (!jsonObject.get("aid_interstitial").isJsonNull())
            adConfig.setDesc(jsonObject.get("aid_interstitial").getAsString());
        if (!jsonObject.get("aid_fullvideo").isJsonNull())
            adConfig.setButtonText(jsonObject.get("aid_fullvideo").getAsString());
        if (!jsonObject.get("aid_rewardvideo").isJsonNull())
            adConfig.setImageUrl(jsonObject.get("aid_rewardvideo").getAsString());
        if (!jsonObject.get("aid_express").isJsonNull())
            adConfig.setLogoUrl(jsonObject.get("aid_express").getAsString());
        if (!jsonObject.get("aid_splash_timeout").isJsonNull())
            adConfig.setTimeoutMs(jsonObject.get("aid_splash_timeout").getAsInt());
        if (!jsonObject.get("status").isJsonNull())
            adConfig.setMode(jsonObject.get("status").getAsInt());
        if (!jsonObject.get("ad_type").isJsonNull())
            adConfig.setLevel(jsonObject.get("ad_type").getAsInt());
        return adConfig;
    }

    /**
     * Writes into the AppConfig that AppBaseConfig holds and returns it. As in parseAdConfig,
     * every key must exist in "data"; a missing one throws, and onResponse catches that and
     * reports failure after the fields before it have already been written.
     */
    private AppConfig parseAppInfo(JsonObject app) {
        AppConfig appConfig = AppBaseConfig.getInstance().getConfig();
        if (!app.get("id").isJsonNull())
            appConfig.setSplashType(app.get("id").getAsInt());
        if (!app.get("appid").isJsonNull())
            appConfig.setBannerType(app.get("appid").getAsInt());
        if (!app.get("sub_type").isJsonNull())
            appConfig.setInterstitialType(app.get("sub_type").getAsInt());
        if (!app.get("promo_title").isJsonNull())
            appConfig.setAppId(app.get("promo_title").getAsString());
        if (!app.get("promo_image").isJsonNull())
            appConfig.setBannerId(app.get("promo_image").getAsString());
        if (!app.get("review_ver").isJsonNull())
            appConfig.setVideoType(app.get("review_ver").getAsInt());
        if (!app.get("trial_lan").isJsonNull())
            appConfig.setShowInterval(app.get("trial_lan").getAsInt());
        if (!app.get("sub_op1").isJsonNull())
            appConfig.setFillTimeout(app.get("sub_op1").getAsInt());
        if (!app.get("sub_op2").isJsonNull())
            appConfig.setAdTimeout(app.get("sub_op2").getAsInt());
        if (!app.get("exp_text").isJsonNull())
            appConfig.setButtonLabel(app.get("exp_text").getAsString());
        if (!app.get("ad1").isJsonNull())
            appConfig.setRetryCount(app.get("ad1").getAsInt());
        if (!app.get("ad2").isJsonNull())
            appConfig.setNativeType(app.get("ad2").getAsInt());
        if (!app.get("v_ad").isJsonNull())
            appConfig.setLoadCount(app.get("v_ad").getAsInt());
        if (!app.get("p_ad").isJsonNull())
            appConfig.setMaxCount(app.get("p_ad").getAsInt());
        if (!app.get("vip_ad").isJsonNull())
            appConfig.setAutoLoad(app.get("vip_ad").getAsInt());
        if (!app.get("playtime_ad").isJsonNull())
            appConfig.setRewardType(app.get("playtime_ad").getAsInt());
        if (!app.get("ad_type").isJsonNull())
            appConfig.setFeedCount(app.get("ad_type").getAsInt());
        if (!app.get("ad_script_free").isJsonNull())
            appConfig.setInterval(app.get("ad_script_free").getAsInt());
        if (!app.get("splash_ad_click").isJsonNull())
            appConfig.setLayoutType(app.get("splash_ad_click").getAsInt());
        if (!app.get("download_popup").isJsonNull())
            appConfig.setPreloadMode(app.get("download_popup").getAsInt());
        if (!app.get("web_status").isJsonNull())
            appConfig.setBannerPosition(app.get("web_status").getAsInt());
        // "advanced" is parsed in the middle, so its unlock records are stored even if a later key
        // such as "created_at" turns out to be missing.
        if (!app.get("advanced").isJsonNull())
            parseAdvanced(app.get("advanced"));

        if (!app.get("created_at").isJsonNull()) appConfig.setInterstitialId(app.get("created_at").getAsString());
        if (!app.get("updated_at").isJsonNull()) appConfig.setSplashId(app.get("updated_at").getAsString());
        if (!app.get("fav_time").isJsonNull()) appConfig.setCacheCount(app.get("fav_time").getAsInt());
        if (!app.get("web").isJsonNull()) appConfig.setRewardId(app.get("web").getAsString());
        if (!app.get("web_image").isJsonNull()) appConfig.setNativeId(app.get("web_image").getAsString());


        // "adConfig" fills the AdConfig returned by getSplashConfig and "ksConfig" the one from
        // getInterstitialConfig; both are changed in place, so the return value of parseAdConfig
        // is not needed.
        if (!app.get("adConfig").isJsonNull()) {
            AdConfig adConfig = AppBaseConfig.getInstance().getConfig().getSplashConfig();
            parseAdConfig(app.get("adConfig"), adConfig);
        }
        if (!app.get("ksConfig").isJsonNull()) {
            AdConfig adConfig = AppBaseConfig.getInstance().getConfig().getInterstitialConfig();
            parseAdConfig(app.get("ksConfig"), adConfig);
        }
        return appConfig;
    }

    /**
     * Unlike parseRuleFrt, each key is optional, and a missing one leaves the RewardRecord
     * default; "a" is true only when it equals 1.
     */
    private UnlockManager.RewardRecord parseRule(JsonObject obj) {
        new UnlockManager.RewardRecord();
        UnlockManager.RewardRecord record = new UnlockManager.RewardRecord();
        if (obj.get("a") != null && !obj.get("a").isJsonNull())
            record.rewarded = obj.get("a").getAsInt() == 1;
        if (obj.get("r") != null && !obj.get("r").isJsonNull())
            record.count = obj.get("r").getAsInt();
        if (obj.get("t") != null && !obj.get("t").isJsonNull())
            record.rewardLimit = obj.get("t").getAsInt();
        return record;
    }

    /**
     * All of "f", "r" and "t" are required; a missing key throws, which onResponse catches as a
     * RuntimeException. For example, f=0, r=2, t=10 gives rewarded false, count 2 and rewardLimit
     * 10.
     */
    private UnlockManager.RewardRecord parseRuleFrt(JsonObject obj) {
        UnlockManager.RewardRecord record = new UnlockManager.RewardRecord();
        int f = obj.get("f").getAsInt();
        int r = obj.get("r").getAsInt();
        int t = obj.get("t").getAsInt();
        UnlockManager.RewardRecord record2 = new UnlockManager.RewardRecord();
        record2.rewarded = f == 1;
        record2.count = r;
        record2.rewardLimit = t;
        return record2;
    }

    /**
     * The token is appended to the path unencoded, so token "abc" requests baseUrl +
     * "/a/conf/abc". Each call builds its own OkHttpClient with a 10-second connect timeout, and
     * OkHttp's defaults for the other timeouts. OkHttp runs both callbacks on a background thread,
     * so the AppConfigCallback methods must not touch views directly.
     */
    public void fetchAppConfig(String token, AppConfigCallback callback) {
        this.callback = callback;
        String url = baseUrl + "/a/conf/" + token;
        Log.d("basecore", "getAppConfigData " + url);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("basecore", "onFailure: " + e.getMessage());
                if (callback != null) callback.onRequestFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can't be read a second
                // time.
                String base64 = response.body().string();
                base64 = ResponseDecoder.decode(base64);
                Log.d("basecore", "getAppConfigData onResponse: " + base64);
                JsonParser parser = new JsonParser();
                boolean loaded = false;
                // Only RuntimeExceptions from Gson and the parsers are caught; a non-object
                // document, a non-zero "code" or any parse error leaves loaded false and leads to
                // onRequestFailed.
                try {
                    JsonElement element = parser.parse(base64);
                    if (element.isJsonObject()) {
                        JsonObject object = element.getAsJsonObject();
                        if (object.get("code").getAsInt() == 0) {
                            JsonObject data = object.get("data").getAsJsonObject();
                            if (data != null) {
                                parseAppInfo(data);
                                loaded = true;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    Log.e("basecore", "onResponse: " + e.getMessage());
                }
                if (loaded) {
                    if (callback != null) callback.onConfigLoaded(AppBaseConfig.getInstance().getConfig());
                } else {
                    if (callback != null) callback.onRequestFailed();
                }
            }
        });
    }
}
