package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the CSJ SDK's loaded splash ad and its follow-up card. There is no ad network here:
 * the splash has nothing to show, so once a card listener is set the card reports itself ready,
 * and showing it adds nothing and reports it closed; both on the main thread, so the caller's flow
 * goes on.
 */
public class CSJSplashAd {

    private final Handler main = new Handler(Looper.getMainLooper());

    private SplashCardListener splashCardListener;

    public void setSplashCardListener(SplashCardListener listener) {
        splashCardListener = listener;
        if (listener != null) {
            main.post(() -> listener.onSplashCardReadyToShow(this));
        }
    }

    public void showSplashCardView(ViewGroup parent, Activity activity) {
        SplashCardListener listener = splashCardListener;
        if (listener != null) {
            main.post(listener::onSplashCardClose);
        }
    }

    /**
     * Events of the card shown after the splash.
     */
    public interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClick();

        void onSplashCardClose();
    }
}
