package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou SDK's ad loader. There is no ad network here: every load ends in
 * onError with "no fill" (code 40003), at once, so the caller's flow goes on.
 */
public final class KsLoadManager {

    public static final int NO_FILL = 40003;

    private static final String NO_FILL_MSG = "no ad fill";

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadConfigFeedAd(KsScene scene, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadInterstitialAd(KsScene scene, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadFullScreenVideoAd(KsScene scene, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    public void loadRewardVideoAd(KsScene scene, LoadListener listener) {
        listener.onError(NO_FILL, NO_FILL_MSG);
    }

    /**
     * Outcome of a load; this stand-in only ever reports errors.
     */
    public interface LoadListener {
        /**
         * Only onError exists here, while the real SDK's load listeners also have a callback that
         * hands over the loaded ads.
         */
        void onError(int code, String msg);
    }
}
