/*
 * Implements AdProvider as one shared instance whose AdConfig begins as a new AdConfig and is
 * replaced by showUnlockAd, which also starts the SDK. Every placement method reads its slot id
 * from the stored config, so calls made before showUnlockAd use the default config. Each placement
 * creates an ad native for the activity and loads with a callback that takes a code and a message,
 * in which the container is cleared or the listener is told. The personalised-ads choice is kept
 * in shared preferences, defaults to on, and is sent to the SDK at start and whenever it changes.
 */
package com.brarefen.basecore.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.brarefen.basecore.Ilil.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Ads through the CSJ SDK. showUnlockAd starts the SDK with the remote config's app id; the
 * placements use the config's ids (codeId splash, title banner, desc interstitial, buttonText full
 * screen video, imageUrl reward video, logoUrl native express). When a load fails the listeners
 * still hear that the ad is over, so the caller's flow goes on.
 */
public class CsjAdProvider implements AdProvider {

    /**
     * KsAdProvider uses the same preferences file, and the two differ only in their keys.
     */
    private static final String PREFS = "basecore_ad";

    private static final String KEY_PERSONAL = "csj_personal_ad";

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static CsjAdProvider instance;

    /**
     * Read by every placement method and replaced whole by showUnlockAd.
     */
    private AdConfig config = new AdConfig();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CsjAdProvider getInstance() {
        if (instance == null) {
            instance = new CsjAdProvider();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).build();
    }

    /**
     * True once the SDK has started and the user allows personalised ads.
     */
    @Override
    public boolean isAdReady(Context context) {
        // Both the SDK start and the stored choice are needed; a user who has turned
        // personalisation off makes this false even after init.
        return TTAdSdk.isInitSuccess() && isAdPersonalized(context);
    }

    @Override
    public boolean isAdPersonalized(Context context) {
        // Defaults to true when nothing has been stored yet.
        return prefs(context).getBoolean(KEY_PERSONAL, true);
    }

    @Override
    public void showSplashAd(Activity context, FrameLayout frameLayout) {
        // The splash uses codeId and the config's timeout; the callback clears the container.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot(config.getCodeId()),
                (code, message) -> frameLayout.removeAllViews(), config.getTimeoutMs());
    }

    @Override
    public void showBannerAd(Activity context, FrameLayout frameLayout) {
        showBannerAd(context, frameLayout, null);
    }

    @Override
    public void showBannerAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener) {
        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(slot(config.getTitle()),
                (code, message) -> {
                    // The container is emptied before the listener is told, so the caller sees an
                    // empty banner area.
                    frameLayout.removeAllViews();
                    if (simpleAdListener != null) {
                        simpleAdListener.onAdLoaded();
                    }
                });
    }

    @Override
    public void showNativeAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener) {
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot(config.getLogoUrl()),
                (code, message) -> {
                    if (simpleAdListener != null) {
                        simpleAdListener.onAdLoaded();
                    }
                });
    }

    @Override
    public void setAdPersonalized(Context context, boolean canUsePersonalAd) {
        prefs(context).edit().putBoolean(KEY_PERSONAL, canUsePersonalAd).apply();
        // Pushes the new choice to the SDK at once, using the app id of the current config.
        TTAdSdk.getAdManager().updateAdConfig(new TTAdConfig.Builder().appId(config.getAdId())
                .personalized(canUsePersonalAd).build());
    }

    /**
     * Starts the SDK with the config's app id and keeps the config for the placements.
     */
    @Override
    public void showUnlockAd(Context context, Boolean enableUnlock, AdConfig config, UnlockListener callback) {
        // Must run before any placement method, because placements read their ids from this field.
        this.config = config;
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(config.getAdId())
                .personalized(isAdPersonalized(context))
                .build();
        // The SDK reports through this callback: success calls onSuccess, and fail passes the code
        // and the message joined by a space to onFailed.
        TTAdSdk.init(context, ttAdConfig, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                callback.onFailed(code + " " + msg);
            }
        });
    }

    @Override
    public void showInterstitialAd(Activity context, FrameLayout frameLayout) {
        // The callback is empty, so nothing is notified and the frameLayout is never used.
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot(config.getDesc()),
                (code, message) -> { });
    }

    @Override
    public void showRewardAd(Activity context, RewardAdListener listener) {
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot(config.getImageUrl()),
                (code, message) -> {
                    // Reports that no reward was earned (false, amount 0, empty name) before
                    // closing, so the caller grants nothing.
                    listener.onRewardVerify(false, 0, "", code, message);
                    listener.onAdClose();
                });
    }

    @Override
    public void showVideoAd(Activity context, VideoAdListener listener) {
        // Uses the same full-screen video load as the interstitial, but with the buttonText id.
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot(config.getButtonText()),
                (code, message) -> listener.onAdClose());
    }

    /**
     * The capped interstitial placement: shows a full-screen interstitial.
     */
    @Override
    public void release(Activity context) {
        // Passes null as the container, which showInterstitialAd never reads.
        showInterstitialAd(context, null);
    }
}
