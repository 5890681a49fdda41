/*
 * Starts LauncherActivity against a local ad-config server whose URL is put in
 * ConfigFetcher.baseUrl before each test. It then waits for the consent dialog or the next started
 * screen. Waiting is done by polling: idle() sleeps 50 ms and runs the main looper, and
 * awaitDialog and awaitStarted repeat it up to 100 times, about five seconds, returning null if
 * nothing appears. Consent is read and written through SharedPreferencesUtil, so the stored answer
 * decides whether the dialog shows. MainActivity is also checked on its own for its three tabs and
 * its back-press warning.
 */
package com.brarefen.basics.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarefen.basecore.config.ConfigFetcher;
import com.brarefen.basics.ui.main.MainActivity;
import com.brarefen.common.R;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.jpeng.jptabbar.JPTabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AdConfigServer;

/**
 * The start: splash countdown, privacy consent, then the main screen with its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private AdConfigServer adConfig;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        adConfig = AdConfigServer.start();
        ConfigFetcher.baseUrl = adConfig.url();
    }

    @After
    public void stopServer() {
        adConfig.stop();
    }

    /**
     * The sleep lets background threads post their results before the looper runs them.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog awaitDialog() throws InterruptedException {
        // Stops as soon as any dialog has been shown. After 100 rounds the result may still be
        // null.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent next = null;
        // The application shadow records starts made from any activity, including the launcher's
        // own.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void consentYesStoresItAndOpensMainWithThreeTabs() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog consent = awaitDialog();
        assertNotNull(consent);
        // Consent is stored on the tap itself, which is checked before waiting for the splash to
        // move on.
        consent.findViewById(R.id.tv_yes).performClick();
        assertTrue(SharedPreferencesUtil.getAgreePrivacy(app));

        Intent next = awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Main screen ids come from the app module's R, while the dialog ids above use
        // com.brarefen.common.R, hence the fully qualified name.
        JPTabBar tabs = main.findViewById(com.hainan.pddfb.R.id.jp_tab_bar);
        ViewPager pager = main.findViewById(com.hainan.pddfb.R.id.view_page);
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void consentLinksOpenThePrivacyAndAgreementPages() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        TextView content = awaitDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The consent text carries exactly two ClickableSpans. The first opens the privacy page
        // and the second the agreement page, told apart by the "type" extra.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("type"));
        links[1].onClick(content);
        assertEquals("agreement", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void firstBackOnMainOnlyWarns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single back press. idle() then runs the posted toast before it is read.
        main.onBackPressed();
        idle();
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(main.getString(com.hainan.pddfb.R.string.exitapp), toastText.getText().toString());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void consentNoEndsTheApp() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        awaitDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(launcher.isFinishing());
        assertTrue(!SharedPreferencesUtil.getAgreePrivacy(app));
    }

    @Test
    public void secondStartWithConsentStoredSkipsTheDialog() throws Exception {
        // With consent already stored, the launcher goes straight to MainActivity. A null latest
        // dialog shows that no dialog was shown in this case.
        SharedPreferencesUtil.setAgreePrivacy(app, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = awaitStarted();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
