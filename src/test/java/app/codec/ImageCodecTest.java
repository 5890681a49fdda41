package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Bitmap encoders (BMP, GIF), checked by decoding with javax.imageio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCodecTest {
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000, 0xFF808040};

    private static Bitmap sample(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, COLORS[(x + 2 * y) % COLORS.length]);
            }
        }
        return bitmap;
    }

    @Test
    public void bmpEncoderWritesWhatImageIoReads() throws Exception {
        Bitmap bitmap = sample(5, 3); // 15 bytes a row: one byte of row padding
        MemoryStream out = new MemoryStream();
        BmpEncoder encoder = new BmpEncoder();
        encoder.setOutput(out);
        encoder.encode(bitmap);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(5, image.getWidth());
        assertEquals(3, image.getHeight());
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 5; x++) {
                assertEquals(bitmap.getPixel(x, y), image.getRGB(x, y));
            }
        }
    }

    @Test
    public void gifEncoderWritesWhatImageIoReads() throws Exception {
        Bitmap bitmap = sample(12, 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        assertTrue(encoder.start(out));
        assertTrue(encoder.addFrame(bitmap));
        assertTrue(encoder.finish());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(12, image.getWidth());
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 12; x++) {
                int expected = bitmap.getPixel(x, y);
                int actual = image.getRGB(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
                    assertTrue("pixel " + x + "," + y + ": " + Integer.toHexString(actual), diff <= 12);
                }
            }
        }
    }
}
