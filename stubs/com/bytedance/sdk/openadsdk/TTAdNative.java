package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ SDK's ad loader. There is no ad network here: every load ends in onError
 * with "no fill" (code 20001), at once, so the caller's flow goes on.
 */
public final class TTAdNative {

    public static final int NO_FILL = 20001;

    private static final String NO_FILL_MSG = "no ad fill";

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot slot, LoadListener listener, int timeoutMs) {
        // slot and timeoutMs go unused here, while the SDK requests the slot's code id within that
        // timeout.
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadNativeExpressAd(AdSlot slot, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadBannerExpressAd(AdSlot slot, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadFullScreenVideoAd(AdSlot slot, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadRewardVideoAd(AdSlot slot, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    /**
     * Outcome of a load; this stand-in only ever reports errors.
     */
    public interface LoadListener {
        void onError(int code, String message);
    }
}
