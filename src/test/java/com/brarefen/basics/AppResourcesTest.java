/*
 * Checks the app's resources as Robolectric loads them and that WaterMarkView renders with native
 * graphics. The first test compares the app_name id in R$string with the one in R and checks that
 * the string matches the application label. The second draws the view into a 400 by 200 bitmap and
 * counts pixels exactly equal to Color.RED.
 */
package com.brarefen.basics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.brarefen.basics.ui.view.WaterMarkView;
import com.hainan.pddfb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The build's resources under Robolectric: the generated R keeps the first commit's ids and the
 * resources APK answers for them; a view of the app draws with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppResourcesTest {

    @Test
    public void generatedRKeepsTheFirstCommitsIdsAndResolvesThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Both classes must give the same int for app_name.
        assertEquals(R$string.app_name, R.string.app_name);
        assertEquals(app.getString(R.string.app_name), app.getPackageManager()
                .getApplicationLabel(app.getApplicationInfo()).toString());
    }

    @Test
    public void waterMarkViewDrawsItsTextInItsColour() {
        WaterMarkView view = new WaterMarkView(RuntimeEnvironment.getApplication());
        view.setText("SECRET");
        view.setFontColor(Color.RED);
        // Alpha 255 makes the text opaque, so the inner pixels of its glyphs equal Color.RED
        // exactly; setDegress is given 0.
        view.setTextAlpha(255);
        view.setFontSize(40);
        view.setDegress(0);
        // Measured and laid out at exactly the bitmap's size before drawing, so the view covers
        // the whole 400 by 200 area.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        // More than 100 exact red pixels counts as drawn text; edge pixels blended with the
        // background are not counted.
        assertTrue("watermark text drawn", red > 100);
    }
}
