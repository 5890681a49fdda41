/*
 * Groups the app-wide ad settings: ids and type codes for splash, banner, interstitial, reward and
 * native slots, counts, timeouts and a button label, plus one AdConfig each for splash, banner and
 * interstitial and one UnlockManager. The constructor builds all nested objects, so their getters
 * return non-null objects. Those getters hand out the fields themselves, so callers change the
 * shared objects in place. AppBaseConfig owns one instance and reads videoType as the version
 * threshold for isReviewPassed and interval as the switch for isFeatureEnabled.
 */
package com.brarefen.basecore.Ilil;

public class AppConfig {
    private String appId;
    private String splashId;
    private int splashType;
    private AdConfig splashConfig;
    private int bannerType;
    private String bannerId;
    private AdConfig bannerConfig;
    private String interstitialId;
    private int interstitialType;
    private AdConfig interstitialConfig;
    private String rewardId;
    /**
     * Read by AppBaseConfig.isReviewPassed as the minimum local version code; for example 12 makes
     * version 11 fail and version 12 pass.
     */
    private int videoType;
    private String nativeId;
    private int nativeType;
    private int feedCount;
    private int showInterval;
    private int fillTimeout;
    private int adTimeout;
    private int layoutType;
    private String buttonLabel;
    private int preloadMode;
    private int retryCount;
    private int loadCount;
    private int maxCount;
    private int autoLoad;
    private int bannerPosition;
    private int rewardType;
    /**
     * Compared against 1 by AppBaseConfig.isFeatureEnabled; any other value, including 0, disables
     * the feature.
     */
    private int interval;
    /**
     * Created once in the constructor and returned by reference, so reward records and unlock
     * state put into it last as long as this config does.
     */
    private UnlockManager unlockManager;
    private int cacheCount;



    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    /**
     * Returns the live object, so setter calls on it change what later callers see.
     */
    public AdConfig getSplashConfig() {
        return splashConfig;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getInterval() {
        return interval;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setInterstitialType(int interstitialType) {
        this.interstitialType = interstitialType;
    }

    public void setAdTimeout(int adTimeout) {
        this.adTimeout = adTimeout;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    /**
     * Like getSplashConfig, this hands out the same AdConfig on every call.
     */
    public AdConfig getInterstitialConfig() {
        return interstitialConfig;
    }

    public void setAutoLoad(int autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setFillTimeout(int fillTimeout) {
        this.fillTimeout = fillTimeout;
    }

    public void setPreloadMode(int preloadMode) {
        this.preloadMode = preloadMode;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public UnlockManager getUnlockManager() {
        return unlockManager;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public int getAutoLoad() {
        return autoLoad;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Every string starts empty except the button label, so string getters on a fresh config do
     * not return null. videoType 0 lets isReviewPassed pass for any version code of 0 or more, and
     * interval 1 keeps isFeatureEnabled on until it is set otherwise.
     */
    public AppConfig() {
        this.splashType = 0;
        this.bannerType = 0;
        this.interstitialType = 0;
        this.appId = "";
        this.bannerId = "";
        this.videoType = 0;
        this.showInterval = 1;
        this.fillTimeout = 100;
        this.adTimeout = 100;
        this.buttonLabel = "立即体验";
        this.retryCount = 1;
        this.nativeType = 1;
        this.loadCount = 5;
        this.maxCount = 5;
        this.autoLoad = 1;
        this.rewardType = 1;
        this.feedCount = 1;
        this.interval = 1;
        this.layoutType = 1;
        this.preloadMode = 0;
        this.bannerPosition = 0;
        this.unlockManager = new UnlockManager();
        this.interstitialId = "";
        this.splashId = "";
        this.cacheCount = 5;
        this.rewardId = "";
        this.nativeId = "";
        this.bannerConfig = new AdConfig();
        this.splashConfig = new AdConfig();
        this.interstitialConfig = new AdConfig();
    }
}
