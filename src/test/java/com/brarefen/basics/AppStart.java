/*
 * Starts three local servers and publishes their addresses through ConfigFetcher.baseUrl and
 * system properties, boots the launcher activity, then polls first for a consent dialog and then
 * for the next started activity, tapping the dialog's yes button when one shows. Each screen
 * reached passes through screen(), which appends its label and visible texts to the report list
 * and writes a numbered PNG, with screens as the counter behind the numbering. The report is
 * written to report.txt and echoed to stdout in the finally block, so a run that stops part way
 * still leaves the lines gathered so far.
 */
package com.brarefen.basics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarefen.basecore.config.ConfigFetcher;
import com.brarefen.basics.common.ApiConfig;
import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import standin.UserServiceServer;
import standin.server.AdConfigServer;
import standin.server.ConvertServer;

/**
 * The README's start command (not a test: surefire's default run leaves it out). It starts the
 * stand-in servers on loopback (ad config, conversion, user service) and points the app's settings at
 * them, launches the manifest's launcher activity in Robolectric, lets the splash countdown run,
 * agrees to the privacy dialog as a new user would, pages through the main screen's tabs, and
 * reports each screen it reaches: activity or dialog, the texts on screen (pages scrolled off, such
 * as the other tabs, left out), and a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    /**
     * Output folder relative to the working directory; the PNGs and report.txt go here.
     */
    private final File out = new File("target/start");

    /**
     * Lines gathered during the run, written out only at the end.
     */
    private final List<String> report = new ArrayList<>();

    /**
     * Count of screens reported so far, which gives each PNG its two-digit prefix.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        AdConfigServer adConfig = AdConfigServer.start();
        ConfigFetcher.baseUrl = adConfig.url();
        report.add("ad-config stand-in server: " + adConfig.url());
        ConvertServer convert = ConvertServer.start();
        // The conversion address goes in through the system property named by
        // ApiConfig.CONVERT_URL_KEY, and the user service's through vtb.user.base.url with a
        // trailing slash.
        System.setProperty(ApiConfig.CONVERT_URL_KEY, convert.getConvertUrl());
        report.add("conversion stand-in server: " + convert.getConvertUrl());
        // Port 0 is passed here; the port in use is read back with getPort.
        UserServiceServer users = UserServiceServer.start(0);
        System.setProperty("vtb.user.base.url", "http://127.0.0.1:" + users.getPort() + "/");
        report.add("user service stand-in server: http://127.0.0.1:" + users.getPort() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The intent comes from the package manager, so the activity started is whichever one
            // the manifest marks as launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            screen("activity " + launcher.getClass().getName(), launcher.getWindow().getDecorView());

            Dialog consent = null;
            // Waits up to 100 rounds of 100 ms, about ten seconds, for a dialog to appear, giving
            // the splash countdown time to run.
            for (int i = 0; i < 100 && consent == null; i++) {
                idle(100);
                consent = ShadowDialog.getLatestDialog();
            }
            Activity main;
            if (consent != null) {
                screen("dialog " + consent.getClass().getName(), consent.getWindow().getDecorView());
                // Clicks tv_yes, taken from com.brarefen.common.R, then reports that button's
                // text.
                consent.findViewById(R.id.tv_yes).performClick();
                report.add("tapped: " + ((TextView) consent.findViewById(R.id.tv_yes)).getText());
            }
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                idle(100);
                // Robolectric records started activities rather than launching them, so the intent
                // is taken from the application shadow and built here.
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                report.add("no further screen was started");
            } else {
                main = Robolectric.buildActivity(activityClass(next), next).setup().get();
                idle(300);
                screen("activity " + main.getClass().getName(), main.getWindow().getDecorView());
                ViewPager pager = findPager(main.getWindow().getDecorView());
                // Page 0 was already reported above; the loop switches to each remaining page
                // without animation and idles 300 ms after each switch, and does nothing when the
                // tree holds no ViewPager.
                for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    idle(300);
                    screen("activity " + main.getClass().getName() + ", page " + page + " of its pager",
                            main.getWindow().getDecorView());
                }
            }
        } finally {
            // The servers stop whatever happened, and the report is written afterwards, on failure
            // as well.
            adConfig.stop();
            convert.stop();
            users.stop();
            try (PrintWriter writer = new PrintWriter(new File(out, "report.txt"), "UTF-8")) {
                for (String line : report) {
                    writer.println(line);
                    System.out.println(line);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Takes the class name from the intent's component and loads it by reflection.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * A real sleep lets background threads progress, and draining the main looper then runs
     * whatever they posted.
     */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screen(String what, View root) throws IOException {
        screens++;
        report.add("screen " + screens + ": " + what);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            report.add("  text: " + text);
        }
        // Name: the counter padded to two digits, then the label after its last dot with each run
        // of other characters replaced by '-'; for screen 4 labelled 'activity com.a.MainActivity,
        // page 1 of its pager' this gives 04-MainActivity-page-1-of-its-pager.png.
        File png = new File(out, String.format("%02d-%s.png", screens,
                what.substring(what.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]+", "-")));
        // A view never laid out (width 0) is measured 720 wide with height at most 1280, then laid
        // out at its measured height, at least 1; a laid-out view keeps its own size.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            height = Math.max(1, root.getMeasuredHeight());
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        report.add("  png: " + png.getPath());
    }

    /**
     * Depth-first search that returns the first ViewPager in child order, or null.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A non-empty TextView counts when it is detached, or when it is attached and some part of
        // it is on screen, which drops pages scrolled out of view; newlines become spaces so each
        // text stays on one report line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (!view.isAttachedToWindow() || view.getGlobalVisibleRect(new Rect()))) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
