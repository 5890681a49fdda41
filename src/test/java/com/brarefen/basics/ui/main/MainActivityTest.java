/*
 * Drives the main activity under Robolectric with native graphics: it switches the pager to the
 * third page and idles the main looper, then clicks rows and reads the next started intent or the
 * updated views. Clicks are checked through started activities, the clear-cache test prepares a
 * cache file before the activity is built, and the switch test only reads the state after setup.
 */
package com.brarefen.basics.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The main screen's "mine" tab: with no one signed in the account row opens the login screen; the
 * privacy row opens the privacy page for the app's channel; the about row opens the about screen;
 * the clear-cache row empties the cache folder and shows the new size (native graphics: the account
 * row's avatar is drawn on its background).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The application whose shadow records each activity started by a click.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Robolectric returns null here when the click started no activity, so the caller's
        // getComponent would throw.
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_page);
        // Page index 2 is the third page; false switches without animation, and idling runs the
        // work the page switch posted.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void mineTabRowsOpenTheirScreens() {
        MainActivity main = openMineTab();
        View head = main.findViewById(R.id.iv_head);
        // The bitmap is first filled with the row's background colour, so any pixel the head view
        // leaves unpainted keeps that colour.
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(((ColorDrawable) main.findViewById(R.id.clLogin).getBackground()).getColor());
        head.draw(new Canvas(drawn));
        // the avatar shows on the account row's blue (its ring was drawn in that same blue)
        assertTrue(Color.red(drawn.getPixel(head.getWidth() * 5 / 48, head.getHeight() / 2)) > 200);

        assertEquals(LoginActivity.class.getName(), tap(main, R.id.clLogin).getComponent().getClassName());
        Intent privacy = tap(main, R.id.layout_3);
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen gets the app's channel as the "channelType" extra.
        assertEquals(App.CHANNEL_TYPE, privacy.getStringExtra("channelType"));
        assertEquals(AboutActivity.class.getName(), tap(main, R.id.layout_4).getComponent().getClassName());
        TextView version = Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.tv_version);
        assertEquals("1.0", version.getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndShowsTheNewSize() throws Exception {
        File cached = new File(app.getCacheDir(), "sub/page.png");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength makes a file of 3 * 1024 * 1024 bytes without writing data, which the row
            // shows as "3.0M".
            file.setLength(3 * 1024 * 1024);
        }
        MainActivity main = openMineTab();
        ViewGroup row = main.findViewById(R.id.layout_1);
        // The second child of the clear-cache row is the text that shows the size.
        TextView size = (TextView) row.getChildAt(1);
        assertEquals("3.0M", size.getText().toString());

        row.performClick();
        // Idling lets the clearing and the text update finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The whole sub folder is gone after clearing, not only the file.
        assertFalse(cached.getParentFile().exists());
        assertEquals("0.0M", size.getText().toString());
    }

    @Test
    public void personalisedAdsSwitchShowsTheStoredSettingWhileNoAdIsLoaded() {
        assertTrue(((Switch) openMineTab().findViewById(R.id.st_gxh)).isChecked());
    }
}
