/*
 * Picks an ad provider from a remotely fetched app config and decides, for each placement, whether
 * a given request actually shows an ad. init or preInit fetch the config, and PreInitCallback
 * hands it to initAdSdk on the main thread. initAdSdk picks a provider and asks it to unlock; only
 * a successful unlock sets configReady, which every show method checks. Each placement keeps a
 * call counter in counters and reads its reward record from the UnlockManager: an unrewarded
 * record only counts the call, and a record count of N lets every Nth call through, starting with
 * the first. Full-screen placements then go through showAdByType, which maps the record's type
 * code to an interstitial, video or reward ad.
 */
package com.brarefen.basecore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.brarefen.basecore.ad.AdProvider;
import com.brarefen.basecore.ad.CsjAdProvider;
import com.brarefen.basecore.ad.KsAdProvider;
import com.brarefen.basecore.Ilil.AdConfig;
import com.brarefen.basecore.Ilil.AppBaseConfig;
import com.brarefen.basecore.Ilil.AppConfig;
import com.brarefen.basecore.Ilil.UnlockManager;
import com.brarefen.basecore.dialog.ConfirmDialog2;
import com.brarefen.basecore.util.AppInfoHelper;
import com.brarefen.basecore.config.ConfigFetcher;
import com.brarefen.basecore.util.codec.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 广告管理器
 */
public class AdManager {

    /**
     * Created lazily by getInstance; this one manager holds all counters and the chosen provider
     * for the process.
     */
    private static AdManager instance;

    private int counter = 0;
    /**
     * Call counts per placement, keyed by the same strings used to look up reward records ("i",
     * "t" to "t5", "com", "b"), plus "chapin" for interstitial requests. They live only in memory,
     * so a new process starts every placement at zero.
     */
    private Map<String, Integer> counters = new HashMap<>();
    /**
     * The selected provider; it stays null until initCsjSdk or initKsSdk assigns one.
     */
    private AdProvider adManager = null;
    /**
     * Set by initAdSdk as soon as a non-null config arrives, before the provider's unlock
     * finishes, so on its own it does not mean ads can show.
     */
    private boolean initialized = false;
    /**
     * Set only by a provider's unlock success callback; init relies on it to skip refetching the
     * config.
     */
    private boolean configReady = false;

    /**
     * Double-checked locking, so concurrent first calls still end up with one instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public boolean shouldShowAd() {
        // Ads count as wanted for every autoLoad value except 1.
        return AppBaseConfig.getInstance().getConfig().getAutoLoad() != 1;
    }

    public void showChapinAd(Activity activity) {
        // Takes the same path as the interstitial branch of showAdByType, with no reward-record
        // check.
        showChapinInterstitial(activity);
    }

    public void showLayoutAd(Activity activity, FrameLayout layout) {
        // All three conditions are needed: a provider exists, initAdSdk has run, and the unlock
        // succeeded.
        if (!initialized || adManager == null || !configReady) {
            return;
        }

        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();

        Integer cnt = counters.get("i");
        if (cnt == null) {
            cnt = new Integer(0);
        }

        // No record, or a record not marked rewarded, means this placement is off; the call is
        // still counted.
        UnlockManager.RewardRecord record = unlockManager.getRecord("i");
        if (record == null || !record.rewarded) {
            cnt = cnt + 1;
            counters.put("i", cnt);
            return;
        }

        // Frequency gate. With count 3 the stored counter reads 0, 1, 2, 3 across calls, and only
        // the calls that see 0 and 3 pass, so the 1st, 4th and 7th calls show. A count of zero or
        // less lets every call through.
        if (record.count > 0) {
            if (cnt % record.count != 0) {
                cnt = cnt + 1;
                counters.put("i", cnt);
                return;
            }
        }

        cnt = cnt + 1;
        counters.put("i", cnt);
        // The layout placement reuses the provider's splash ad and renders it into the given
        // container.
        adManager.showSplashAd(activity, layout);
    }

    public void showSplashAd(Activity activity) {
        if (!configReady) {
            return;
        }

        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();

        // No counter here: whenever the "s" record is rewarded, every call goes to showAdByType
        // with its type code and no completion callback.
        UnlockManager.RewardRecord record = unlockManager.getRecord("s");
        if (record == null || !record.rewarded) {
            return;
        }
        showAdByType(activity, record.rewardLimit, null);
    }

    public void showTimedAd(Activity activity, int index) {
        if (!configReady) {
            return;
        }
        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();

        // Only indices 0 to 5 exist; index 0 maps to key "t", and 1 to 5 map to "t1" through "t5".
        if (index < 0 || index > 5) {
            return;
        }

        // For example, index 2 gives key "t2", which names both the counter and the reward record.
        String key = "t";
        if (index > 0) {
            key = key + index;
        }

        Integer cnt = counters.get(key);
        if (cnt == null) {
            cnt = new Integer(0);
        }

        UnlockManager.RewardRecord record = unlockManager.getRecord(key);
        if (record == null || !record.rewarded) {
            cnt = cnt + 1;
            counters.put(key, cnt);
            return;
        }

        // Same every-Nth-call gate as showLayoutAd, counted separately for each key.
        if (record.count > 0) {
            if (cnt % record.count != 0) {
                cnt = cnt + 1;
                counters.put(key, cnt);
                return;
            }
        }

        cnt = cnt + 1;
        counters.put(key, cnt);

        // rewardLimit is read here as an ad type code (1, 2, 3 or 4), not as a limit.
        showAdByType(activity, record.rewardLimit, null);
    }

    public void showCommentAd(Activity activity, AdCallback adCallback) {
        if (!initialized || adManager == null || !configReady) {
            // Each early exit calls onFinish, so the caller's flow carries on without an ad.
            if (adCallback != null) {
                adCallback.onFinish();
            }
            return;
        }

        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();

        Integer cnt = counters.get("com");
        if (cnt == null) {
            cnt = new Integer(0);
        }
        UnlockManager.RewardRecord record = unlockManager.getRecord("com");
        if (record == null || !record.rewarded) {
            cnt = cnt + 1;
            counters.put("com", cnt);
            if (adCallback != null) {
                adCallback.onFinish();
            }
            return;
        }

        if (record.count > 0) {
            if (cnt % record.count != 0) {
                cnt = cnt + 1;
                counters.put("com", cnt);
                if (adCallback != null) {
                    adCallback.onFinish();
                }
                return;
            }
        }

        // With no callback the method returns before counting, so the counter stays on the due
        // value and the next call is due as well.
        if (adCallback == null) {
            return;
        }
        cnt = cnt + 1;
        counters.put("com", cnt);
        // The call is counted before the ad is shown; showAdByType decides when onFinish fires.
        showAdByType(activity, record.rewardLimit, adCallback);

    }

    public void showBannerAd(Activity activity, FrameLayout layout) {
        if (!initialized || adManager == null || !configReady) {
            return;
        }

        UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();

        Integer cnt = counters.get("b");
        if (cnt == null) {
            cnt = new Integer(0);
        }

        UnlockManager.RewardRecord record = unlockManager.getRecord("b");
        if (record == null || !record.rewarded) {
            cnt = cnt + 1;
            counters.put("b", cnt);
            return;
        }

        if (record.count > 0) {
            if (cnt % record.count != 0) {
                cnt = cnt + 1;
                counters.put("b", cnt);
                return;
            }
        }

        cnt = cnt + 1;
        counters.put("b", cnt);
        // The provider's banner is reached only on due calls, using the same every-Nth gate under
        // key "b".
        adManager.showBannerAd(activity, layout);
    }

    public void showNativeAd(Activity activity, FrameLayout layout, AdCallback adCallback) {
        if (!initialized || adManager == null || !configReady) {
            if (adCallback != null) {
                adCallback.onFinish();
            }
            return;
        }
        // No reward record or counter applies here; onFinish is tied only to the provider's
        // onAdLoaded.
        adManager.showNativeAd(activity, layout, new AdProvider.SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (adCallback != null) {
                    adCallback.onFinish();
                }
            }
        });
    }

    /**
     * Dispatches on an ad type code: 1 is the interstitial, 2 the video ad, 3 the reward ad, and 4
     * a random pick among 1 to 3. Any other value shows nothing and never calls adCallback.
     */
    private void showAdByType(Activity activity, int key, AdCallback adCallback) {

        if (!initialized || adManager == null) {
            adCallback.onFinish();
            return;
        }

        int num = key;
        // Type 1 finishes right after the interstitial call instead of waiting for any ad event.
        if (num == AdType.TYPE_CSJ) {
            showChapinInterstitial(activity);
            if (adCallback != null) {
                adCallback.onFinish();
            }
            return;
        }

        if (num == AdType.TYPE_KS) {
            UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();
            // When the unlock state has adUnlocked set, a confirm dialog built from the server
            // tips appears first. The reward ad loads only on confirm, and cancelling ends without
            // calling adCallback.
            if (unlockManager.getState().adUnlocked) {
                UnlockManager.UnlockTips tips = unlockManager.getTips();
                new ConfirmDialog2.Builder(activity)
                        .setTitleText(tips.lockedHint)
                        .setContentText(tips.adUnlockHint)
                        .setConfirmText("确定")
                        .setCancelText(tips.dismissHint)
                        .setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void confirm() {
                                // onFinish is wired to both onAdLoaded and onAdClose, so one shown
                                // ad can report completion twice: once when it loads and again
                                // when it closes.
                                adManager.showRewardAd(activity, new AdProvider.RewardAdListener() {
                                    @Override
                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                                    }

                                    @Override
                                    public void onAdShow() {

                                    }

                                    @Override
                                    public void onAdVideoBarClick() {

                                    }

                                    @Override
                                    public void onAdClose() {

                                        if (adCallback != null) {
                                            adCallback.onFinish();
                                        }
                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        if (adCallback != null) {
                                            adCallback.onFinish();
                                        }
                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }
                                });
                            }

                            @Override
                            public void cancel() {

                            }
                        }).create().show();
                return;
            }

            // Without the adUnlocked flag, the reward ad is requested directly.
            adManager.showRewardAd(activity, new AdProvider.RewardAdListener() {
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {

                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdLoaded() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            return;
        }

        if (num == AdType.TYPE_OTHER) {
            // Type 2 plays the provider's video ad, with the same completion wiring on load and on
            // close.
            adManager.showVideoAd(activity, new AdProvider.VideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdLoaded() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            return;
        }

        // type 4 picks one of the three ad types at random
        if (num == 4) {
            Random random = new Random();
            // nextInt(3) yields 0 to 2, so num becomes 1, 2 or 3; for example, a draw of 2 gives
            // 3, the reward path.
            num = random.nextInt(3) + 1;
            Log.d("basecore", "num:" + num);
        }

        // These branches repeat the ones above for the drawn type. Direct values 1 to 3 already
        // returned above, so only a type 4 request reaches this point.
        if (num == AdType.TYPE_CSJ) {
            showChapinInterstitial(activity);
            if (adCallback != null) {
                adCallback.onFinish();
            }

            return;
        }

        if (num == AdType.TYPE_OTHER) {
            adManager.showVideoAd(activity, new AdProvider.VideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdLoaded() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });

            return;
        }

        if (num == AdType.TYPE_KS) {
            UnlockManager unlockManager = AppBaseConfig.getInstance().getConfig().getUnlockManager();
            if (unlockManager.getState().adUnlocked) {
                UnlockManager.UnlockTips tips = unlockManager.getTips();
                new ConfirmDialog2.Builder(activity)
                        .setTitleText(tips.lockedHint)
                        .setContentText(tips.adUnlockHint)
                        .setConfirmText("确定")
                        .setCancelText(tips.dismissHint)
                        .setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void confirm() {
                                adManager.showRewardAd(activity, new AdProvider.RewardAdListener() {
                                    @Override
                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                                    }

                                    @Override
                                    public void onAdShow() {

                                    }

                                    @Override
                                    public void onAdVideoBarClick() {

                                    }

                                    @Override
                                    public void onAdClose() {

                                        if (adCallback != null) {
                                            adCallback.onFinish();
                                        }
                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        if (adCallback != null) {
                                            adCallback.onFinish();
                                        }
                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }
                                });
                            }

                            @Override
                            public void cancel() {

                            }
                        }).create().show();
                return;
            }

            adManager.showRewardAd(activity, new AdProvider.RewardAdListener() {
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {

                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onAdLoaded() {
                    if (adCallback != null) {
                        adCallback.onFinish();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }
    }

    /**
     * 插屏实现
     */
    private void showChapinInterstitial(final Activity activity) {
        if (!initialized || adManager == null || !configReady) {
            return;
        }
        Integer cnt = counters.get("chapin");
        if (cnt == null) {
            cnt = new Integer(0);
            counters.put("chapin", cnt);
        }
        int maxCount = AppBaseConfig.getInstance().getConfig().getMaxCount();

        // A maxCount of zero or less returns before counting, so the counter never moves.
        if (maxCount <= 0) {
            return;
        }
        // release is called on every maxCount-th request, starting with the first; with maxCount
        // 2, the 1st, 3rd and 5th requests release.
        if (cnt % maxCount == 0) {
            adManager.release(activity);
        }
        cnt = cnt + 1;
        counters.put("chapin", cnt);
    }


    private void initCsjSdk(Context context, boolean isLink, AdConfig adConfig, final InitCallback initCallback) {

        // The provider is assigned before the config check, so isAdReady and updatePrivacy reach
        // it even when the unlock never runs.
        adManager = CsjAdProvider.getInstance();
        if (adConfig == null || adConfig.getAdId() == null || adConfig.getAdId().isEmpty()) {
            initCallback.onFinish();
            Log.e("basecore", "startCsjAdSdk appid is null");
            return;
        }
        // Once review is reported as passed, the unlock is skipped and configReady stays false, so
        // every show method returns without an ad.
        if (AppBaseConfig.getInstance().isReviewPassed()) {
            initCallback.onFinish();
            return;
        }
        Log.d("basecore", "startCsjAdSdk currentThread：" + Thread.currentThread());
        // The unlock result decides readiness: success sets configReady and failure only logs, and
        // both paths end by calling initCallback.
        adManager.showUnlockAd(context, false, adConfig, new AdProvider.UnlockListener() {
            @Override
            public void onSuccess() {
                Log.d("basecore", "startCsjAdSdk Config success");
                configReady = true;

                if (initCallback != null) {
                    initCallback.onFinish();
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e("basecore", "startCsjAdSdk Config failed error:" + error);
                if (initCallback != null) {
                    initCallback.onFinish();
                }
            }
        });
    }

    private void initKsSdk(Context context, boolean isLink, AdConfig adConfig, final InitCallback initCallback) {

        // Same flow as initCsjSdk, but without the review-passed shortcut.
        adManager = KsAdProvider.getInstance();
        if (adConfig == null || adConfig.getAdId() == null || adConfig.getAdId().isEmpty()) {
            initCallback.onFinish();
            Log.e("basecore", "startKsAdSdk appid is null");
            return;
        }
        Log.d("basecore", "startKsAdSdk currentThread：" + Thread.currentThread());
        adManager.showUnlockAd(context, false, adConfig, new AdProvider.UnlockListener() {
            @Override
            public void onSuccess() {
                Log.d("basecore", "startKsAdSdk Config success");
                configReady = true;

                if (initCallback != null) {
                    initCallback.onFinish();
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e("basecore", "startKsAdSdk Config failed error:" + error);


                if (initCallback != null) {
                    initCallback.onFinish();
                }
            }
        });
    }

    /**
     * Ignored until initAdSdk has run and a provider exists.
     */
    public void updatePrivacy(Context context, boolean isPrivacy) {
        if (!initialized || adManager == null) {
            return;
        }
        adManager.setAdPersonalized(context, isPrivacy);
    }

    /**
     * The request key joins the helper's app key and the given appKey with a comma and passes the
     * result through ResponseDecoder.decode before fetching. The answer arrives in
     * PreInitCallback, which later calls initAdSdk.
     */
    public void preInit(Context mContext, String appKey, boolean mFlag, InitCallback initCallback) {
        int currentVersionCode = AppInfoHelper.getVersionCode(mContext);
        AppBaseConfig.getInstance().setCurrentVersionCode(currentVersionCode);
        String key = AppInfoHelper.getAppKey(mContext) + "," + appKey;
        key = ResponseDecoder.decode(key);
        ConfigFetcher.getInstance()
                .fetchAppConfig(key, new PreInitCallback(this,initCallback,mContext,mFlag));
    }

    /**
     * Signals that initialisation has ended, whether or not a provider unlocked.
     */
    public interface InitCallback {
        void onFinish();
    }

    public void init(Context mContext, String appKey, InitCallback initCallback) {

        // Once a provider unlock has succeeded, later calls finish at once without refetching;
        // until then, each call starts a new fetch.
        if (configReady) {
            Log.d("basecore", " is init");
            initCallback.onFinish();
            return;
        }
        preInit(mContext, appKey, true, initCallback);
    }

    public boolean isFeedEnabled() {
        int bannerPosition = AppBaseConfig.getInstance().getConfig().getBannerPosition();
        // Only a bannerPosition of 1 enables the feed.
        return bannerPosition == 1;
    }

    /**
     * Called on the main thread by PreInitCallback; a null config returns without calling
     * initCallback.
     */
    final void initAdSdk(Context context, boolean isLink, AppConfig appConfig, InitCallback initCallback) {

        if (appConfig == null) {
            return;
        }

        // Set before a provider is chosen, so it is true even when the feed count matches no
        // provider.
        initialized = true;

        // The feed count picks the provider: 1 uses CsjAdProvider with the splash config, and 3
        // uses KsAdProvider with the interstitial config. Any other value picks none, and
        // initCallback is never called.
        int adType = appConfig.getFeedCount();
        if (adType == AdType.TYPE_CSJ) {
            initCsjSdk(context, isLink, appConfig.getSplashConfig(), initCallback);
        } else if (adType == AdType.TYPE_KS) {
            initKsSdk(context, isLink, appConfig.getInterstitialConfig(), initCallback);
        }
    }

    public boolean isAdReady(Context context) {
        if (!initialized || adManager == null) {
            return false;
        }
        // Readiness is left to the provider once initAdSdk has run.
        return adManager.isAdReady(context);
    }

    /**
     * The provider's stored personalisation choice. Before a provider is chosen it is true, the
     * setting every provider starts with.
     */
    public boolean isAdPersonalized(Context context) {
        return adManager == null || adManager.isAdPersonalized(context);
    }

    /**
     * Completion signal for ad placements; it can fire twice for one request, once on load and
     * once on close.
     */
    public interface AdCallback {
        void onFinish();
    }

}
