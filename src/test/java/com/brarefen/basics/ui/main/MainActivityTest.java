package com.brarefen.basics.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.brarefen.basics.App;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.hainan.pddfb.R;
import com.lorvadex.module_user.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's "mine" tab: with no one signed in the account row opens the login screen; the
 * privacy row opens the privacy page for the app's channel; the about row opens the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mineTabRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_page);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), tap(main, R.id.clLogin).getComponent().getClassName());
        Intent privacy = tap(main, R.id.layout_3);
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(App.CHANNEL_TYPE, privacy.getStringExtra("channelType"));
        assertEquals(AboutActivity.class.getName(), tap(main, R.id.layout_4).getComponent().getClassName());
    }
}
