/*
 * Checks the bitmap encoders and filters by decoding their output with javax.imageio or by
 * counting pixels. BMP must round-trip exactly, while GIF may shift each channel by up to 12
 * through palette quantisation. A thresholded bitmap is packed to one bit per pixel, coded as
 * CCITT G4, wrapped in a TIFF by FaxCodecTest.tiff and read back. Error diffusion on mid gray must
 * leave roughly half of the pixels white.
 */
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
                // The colour index (x + 2y) mod 6 shifts by two per row, so neighbouring rows and
                // columns differ.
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
                // Shifts 0, 8 and 16 compare blue, green and red; alpha is left out.
                for (int shift = 0; shift < 24; shift += 8) {
                    int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
                    assertTrue("pixel " + x + "," + y + ": " + Integer.toHexString(actual), diff <= 12);
                }
            }
        }
    }

    @Test
    public void thresholdedBitmapCodesAsG4() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 10; x++) {
            // Row 0 is dark for x below 3 and light after; in row 1, even x is black and odd x is
            // light gray.
            bitmap.setPixel(x, 0, x < 3 ? 0xFF101010 : 0xFFF0F0F0);
            bitmap.setPixel(x, 1, x % 2 == 0 ? 0xFF000000 : 0xFFC0C0C0);
        }
        byte[] bits = new ImageThresholder().toPackedBits(bitmap);
        // Dark pixels are 1 bits, most significant first, and each 10-pixel row is padded to two
        // bytes: 11100000 00000000 for row 0.
        assertEquals((byte) 0xE0, bits[0]);
        assertEquals((byte) 0x00, bits[1]);
        // Row 1 alternates 1010101010, which gives 0xAA, then 0x80 with padding.
        assertEquals((byte) 0xAA, bits[2]);
        assertEquals((byte) 0x80, bits[3]);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CcittG4Encoder encoder = new CcittG4Encoder();
        encoder.setStream(out);
        encoder.encode(bits, bits.length, 10, 2, new int[] {1}, 2);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(FaxCodecTest.tiff(10, 2, 4, out.toByteArray())));
        // The last dark pixel of row 0 is at x = 2 and the first light one at x = 3; x = 9 in row
        // 1 is odd, so it is light.
        assertEquals(0xFF000000, image.getRGB(2, 0));
        assertEquals(0xFFFFFFFF, image.getRGB(3, 0));
        assertEquals(0xFFFFFFFF, image.getRGB(9, 1));
    }

    @Test
    public void errorDiffusionKeepsMeanGray() {
        Bitmap gray = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        gray.eraseColor(0xFF808080);
        Bitmap dithered = new DefaultKernelFilter().dither(gray);
        int white = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                if ((dithered.getPixel(x, y) & 0xFFFFFF) == 0xFFFFFF) {
                    white++;
                }
            }
        }
        // Of 256 pixels at 0x80 gray, about half should come out white; the test accepts 101 to
        // 155.
        assertTrue("white pixels: " + white, white > 100 && white < 156);
    }
}
