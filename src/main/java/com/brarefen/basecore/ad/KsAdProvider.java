package com.brarefen.basecore.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.brarefen.basecore.Ilil.AdConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

/**
 * Ads through the Kuaishou SDK. showUnlockAd starts the SDK with the remote config's app id; the
 * placements use the config's numeric ids (codeId splash, title banner feed, desc interstitial,
 * buttonText full screen video, imageUrl reward video, logoUrl native feed). When a load fails the
 * listeners still hear that the ad is over, so the caller's flow goes on.
 */
public class KsAdProvider implements AdProvider {

    private static final String PREFS = "basecore_ad";

    private static final String KEY_PERSONAL = "ks_personal_ad";

    private static KsAdProvider instance;

    private AdConfig config = new AdConfig();

    public static synchronized KsAdProvider getInstance() {
        if (instance == null) {
            instance = new KsAdProvider();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A placement id that is not a number gives scene 0, which the SDK answers with no ad.
     */
    private static KsScene scene(String posId) {
        long id = 0;
        try {
            id = Long.parseLong(posId);
        } catch (NumberFormatException | NullPointerException e) {
            id = 0;
        }
        return new KsScene.Builder(id).build();
    }

    private static KsLoadManager loader() {
        return KsAdSDK.getLoadManager();
    }

    /**
     * True once the SDK has started and the user allows personalised ads.
     */
    @Override
    public boolean isAdReady(Context context) {
        return KsAdSDK.isInit() && isAdPersonalized(context);
    }

    @Override
    public boolean isAdPersonalized(Context context) {
        return prefs(context).getBoolean(KEY_PERSONAL, true);
    }

    @Override
    public void showSplashAd(Activity context, FrameLayout frameLayout) {
        loader().loadSplashScreenAd(scene(config.getCodeId()), (code, msg) -> frameLayout.removeAllViews());
    }

    @Override
    public void showBannerAd(Activity context, FrameLayout frameLayout) {
        showBannerAd(context, frameLayout, null);
    }

    @Override
    public void showBannerAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener) {
        loader().loadConfigFeedAd(scene(config.getTitle()), (code, msg) -> {
            frameLayout.removeAllViews();
            if (simpleAdListener != null) {
                simpleAdListener.onAdLoaded();
            }
        });
    }

    @Override
    public void showNativeAd(Activity context, FrameLayout frameLayout, SimpleAdListener simpleAdListener) {
        loader().loadConfigFeedAd(scene(config.getLogoUrl()), (code, msg) -> {
            if (simpleAdListener != null) {
                simpleAdListener.onAdLoaded();
            }
        });
    }

    @Override
    public void setAdPersonalized(Context context, boolean canUsePersonalAd) {
        prefs(context).edit().putBoolean(KEY_PERSONAL, canUsePersonalAd).apply();
        KsAdSDK.setPersonalRecommend(canUsePersonalAd);
    }

    /**
     * Starts the SDK with the config's app id and keeps the config for the placements.
     */
    @Override
    public void showUnlockAd(Context context, Boolean enableUnlock, AdConfig config, UnlockListener callback) {
        this.config = config;
        KsAdSDK.setPersonalRecommend(isAdPersonalized(context));
        if (KsAdSDK.init(context, new SdkConfig.Builder().appId(config.getAdId()).build())) {
            callback.onSuccess();
        } else {
            callback.onFailed("init failed");
        }
    }

    @Override
    public void showInterstitialAd(Activity context, FrameLayout frameLayout) {
        loader().loadInterstitialAd(scene(config.getDesc()), (code, msg) -> { });
    }

    @Override
    public void showRewardAd(Activity context, RewardAdListener listener) {
        loader().loadRewardVideoAd(scene(config.getImageUrl()), (code, msg) -> {
            listener.onRewardVerify(false, 0, "", code, msg);
            listener.onAdClose();
        });
    }

    @Override
    public void showVideoAd(Activity context, VideoAdListener listener) {
        loader().loadFullScreenVideoAd(scene(config.getButtonText()), (code, msg) -> listener.onAdClose());
    }

    /**
     * The capped interstitial placement: shows an interstitial.
     */
    @Override
    public void release(Activity context) {
        showInterstitialAd(context, null);
    }
}
