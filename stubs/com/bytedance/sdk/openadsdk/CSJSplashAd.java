package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the CSJ SDK's loaded splash ad and its follow-up "card". This SDK stand-in never
 * loads an ad, so nothing hands one out; an instance only keeps its card listener and shows no card.
 */
public class CSJSplashAd {

    private SplashCardListener splashCardListener;

    public void setSplashCardListener(SplashCardListener splashCardListener) {
        this.splashCardListener = splashCardListener;
    }

    /**
     * Shows the card in the container; there is no ad content here, so the card closes at once.
     */
    public void showSplashCardView(ViewGroup container, Activity activity) {
        if (splashCardListener != null) {
            splashCardListener.onSplashCardClose();
        }
    }

    /**
     * Events of the splash card.
     */
    public interface SplashCardListener {
        void onSplashCardClick();

        void onSplashCardClose();

        void onSplashCardReadyToShow(CSJSplashAd ad);
    }
}
