/*
 * Fills a small ARGB bitmap, saves it through BitmapImage.saveInFormat with format 8 into a
 * MemoryStream, and reads the bytes back with ImageIO to check the size and every pixel, alpha
 * included.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Saving a bitmap as TIFF (format 8): the file reads back with the same pixels and alpha. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiffSaveTest {
    @Test
    public void savedTiffReadsBackPixelForPixel() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 5; x++) {
                // Each column gets its own alpha and red and each row its own green, so swapped
                // rows or columns or a lost alpha channel show up; for example x=4, y=2 gives
                // alpha 175, red 160, green 140, blue 9.
                bitmap.setPixel(x, y, (0xff - x * 20) << 24 | (x * 40) << 16 | (y * 70) << 8 | 9);
            }
        }
        MemoryStream out = new MemoryStream();
        new BitmapImage(bitmap).saveInFormat(out, 8);
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(5, read.getWidth());
        assertEquals(3, read.getHeight());
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 5; x++) {
                assertEquals(bitmap.getPixel(x, y), read.getRGB(x, y));
            }
        }
    }
}
