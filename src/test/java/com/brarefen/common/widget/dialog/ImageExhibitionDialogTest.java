/*
 * Builds an image dialog on a bare Robolectric activity and shows it. It then hands the dialog's
 * builder a 20×10 solid blue bitmap and waits until the dialog's zoomable image view holds a
 * drawable.
 */
package com.brarefen.common.widget.dialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.brarefen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The image dialog shows a bitmap through Glide in its zoomable view.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageExhibitionDialogTest {

    @Test
    public void showsTheGivenBitmap() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageExhibitionDialog.Builder builder = new ImageExhibitionDialog.Builder(activity);
        ImageExhibitionDialog dialog = builder.create();
        dialog.show();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The bitmap is set only after show, so the builder must update the dialog it already
        // created.
        builder.setImageBitmap(bitmap);

        ImageView view = dialog.findViewById(R.id.iv_scroll);
        // The image arrives asynchronously. The loop runs at most 100 rounds of 20 ms, about two
        // seconds, and each round idles the main looper so posted work can reach the view.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }
}
