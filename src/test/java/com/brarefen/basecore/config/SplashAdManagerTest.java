/*
 * Drives SplashAdManager.setup with a directly created CSJSplashAd and a plain View, then drains
 * the main looper so the posted steps run. The listener must record start before close, exactly
 * once each, and afterwards the frame that held the splash view must have no parent.
 */
package com.brarefen.basecore.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash card flow with the ad SDK stand-in: the card is laid over the window, the listener
 * hears it start and close, and the card's frame leaves the window.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    @Test
    public void cardFlowStartsAndClosesWithTheStandIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View splash = new View(activity);
        List<String> heard = new ArrayList<>();
        SplashAdManager.SplashListener listener = new SplashAdManager.SplashListener() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onStart() {
                heard.add("start");
            }
        };
        SplashAdManager.getInstance().setup(activity, new CSJSplashAd(), splash, listener);
        // Draining the main looper lets the queued steps of the card flow finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("start");
        expected.add("close");
        assertEquals(expected, heard);
        // splash's parent is the card's frame; a null parent for that frame shows it was removed.
        assertNull(((View) splash.getParent()).getParent());
    }
}
