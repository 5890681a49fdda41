package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ (Pangle) ad SDK entry point: init reports success once an app id is given;
 * the ad manager it hands out never has an ad to show.
 */
public final class TTAdSdk {

    private static boolean sInitSuccess;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Reports success when the config has an app id, failure otherwise.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            sInitSuccess = false;
            callback.fail(4000, "app id is empty");
            return;
        }
        sInitSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Result of init.
     */
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
