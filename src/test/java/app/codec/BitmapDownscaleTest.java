package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shrinking on crop (BitmapImage.cropWithDpi through BitmapDownscaler): each target pixel is the
 * area-weighted mean of the source pixels it covers, per channel, alpha included.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDownscaleTest {

    @Test
    public void shrinkingAveragesTheCoveredArea() {
        // columns: black, white, red, blue, transparent, white
        int[] columns = {0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF0000FF, 0x00000000, 0xFFFFFFFF};
        Bitmap bitmap = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 6; x++) {
                bitmap.setPixel(x, y, columns[x]);
            }
        }
        BitmapImage image = new BitmapImage(bitmap);
        BitmapImage half = image.cropWithDpi(new IntRect(0, 0, 6, 2), 1L << 32 | 3L, 48, 48);
        assertEquals(3, half.getWidth());
        assertEquals(1, half.getHeight());
        assertEquals(48, half.getDpiX(), 0.01);
        int gray = half.getPixel(0, 0);
        assertEquals(0xFF808080, gray);
        assertEquals(0xFF800080, half.getPixel(1, 0));
        assertEquals(0x80, half.getPixel(2, 0) >>> 24);

        // one and a half source columns per target column: weights 1 and 0.5
        BitmapImage third = image.cropWithDpi(new IntRect(0, 0, 3, 1), 1L << 32 | 2L, 96, 96);
        assertEquals(0xFF555555, third.getPixel(0, 0));
    }
}
