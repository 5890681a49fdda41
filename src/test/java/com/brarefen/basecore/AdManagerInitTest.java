package com.brarefen.basecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brarefen.basecore.Ilil.AppBaseConfig;
import com.brarefen.basecore.Ilil.AppConfig;
import com.brarefen.basecore.Ilil.UnlockManager;
import com.brarefen.basecore.config.ConfigFetcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.AdConfigServer;

/**
 * AdManager.init fetches the remote ad config and starts the configured ad SDK; the launcher waits
 * for its callback, which must come whether or not the config server answers. The personalised-ads
 * switch of the "mine" tab then turns the SDK's personalised ads off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerInitTest {

    private static boolean initAndWait(Context context) throws InterruptedException {
        AtomicBoolean finished = new AtomicBoolean();
        AdManager.getInstance().init(context, "huawei", () -> finished.set(true));
        for (int i = 0; i < 200 && !finished.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return finished.get();
    }

    /**
     * Robolectric keeps static state between the test classes of one run: start from a new
     * AdManager, as a new process would.
     */
    @Before
    public void newAdManager() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initFinishesWithoutServerThenStartsTheAdSdkWhosePersonalisationFollowsTheSwitch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigFetcher.baseUrl = "http://127.0.0.1:9";
        assertTrue(initAndWait(context));
        assertFalse(AdManager.getInstance().isAdReady(context));

        AdConfigServer server = AdConfigServer.start();
        try {
            ConfigFetcher.baseUrl = server.url();
            assertTrue(initAndWait(context));
            assertTrue(AdManager.getInstance().isAdReady(context));
            AdManager.getInstance().updatePrivacy(context, false);
            assertFalse(AdManager.getInstance().isAdReady(context));
            AdManager.getInstance().updatePrivacy(context, true);
            assertTrue(AdManager.getInstance().isAdReady(context));
        } finally {
            server.stop();
        }
    }

    @Test
    public void initFinishesWhenTheServerAnswersWithoutData() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a/conf/", exchange -> {
            byte[] body = Base64.getUrlEncoder().withoutPadding()
                    .encode("{\"code\":0,\"data\":null}".getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ConfigFetcher.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(initAndWait(RuntimeEnvironment.getApplication()));
        } finally {
            server.stop(0);
        }
    }

    /**
     * The launcher asks for an ad inside the init callback: with the KS SDK started, the banner is
     * requested (the stand-in's "no fill" then clears the layout).
     */
    @Test
    public void aBannerRequestedInTheKsInitCallbackIsNotSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        banner.addView(new View(activity));
        UnlockManager.RewardRecord everyCall = new UnlockManager.RewardRecord();
        everyCall.rewarded = true;
        everyCall.count = 1;
        AppBaseConfig.getInstance().getConfig().getUnlockManager().putRecord("b", everyCall);
        AppConfig config = new AppConfig();
        config.setFeedCount(AdType.TYPE_KS);
        config.getInterstitialConfig().setAdId("90001");

        AdManager.getInstance().initAdSdk(activity, true, config,
                () -> AdManager.getInstance().showBannerAd(activity, banner));
        assertEquals(0, banner.getChildCount());
    }
}
