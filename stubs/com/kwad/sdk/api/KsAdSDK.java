package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Kuaishou ad SDK entry point: init succeeds when an app id is given; the load
 * manager it hands out never has an ad to show.
 */
public final class KsAdSDK {

    private static boolean sInit;

    private static boolean sPersonalRecommend = true;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    /**
     * Returns whether the SDK started: true when the config has an app id.
     */
    public static boolean init(Context context, SdkConfig config) {
        // Succeeds on any non-empty app id, skipping the startup work the real SDK's init does.
        sInit = config.getAppId() != null && !config.getAppId().isEmpty();
        return sInit;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void setPersonalRecommend(boolean enable) {
        sPersonalRecommend = enable;
    }

    public static boolean isPersonalRecommend() {
        return sPersonalRecommend;
    }
}
