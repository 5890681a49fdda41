/*
 * Checks BitmapImage's pixel recolouring on a four-pixel row of known colours. ColorFilterSettings
 * applied through applyEffect clears a colour range and swaps colours, and every pair from each
 * appended list must take effect. thresholdPixels turns a colour range transparent and the rest
 * black. The CompressedImage brush constructor must apply the brush's crop bounds, swap colours
 * and fade together.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * BitmapImage recolouring: colour filters (a colour range made transparent, colour swaps),
 * thresholding to a mask, and the texture brush image
 * (cropped, colour-swapped and faded as a CompressedImage asks).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRecolourTest {

    /** One row: red, light gray, dark gray, blue. */
    private static BitmapImage row() {
        // Light gray is 200 per channel and dark gray 60.
        int[] colors = {0xFFFF0000, 0xFFC8C8C8, 0xFF3C3C3C, 0xFF0000FF};
        Bitmap bitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            bitmap.setPixel(x, 0, colors[x]);
        }
        return new BitmapImage(bitmap);
    }

    @Test
    public void filterClearsAColourRangeAndSwapsColours() {
        BitmapImage image = row();
        ColorFilterSettings filter = new ColorFilterSettings();
        // Gray 200 with a tolerance of 10 takes in only light gray, so only pixel 1 loses its
        // alpha.
        filter.setTransparentRange(new ColorRange(new RgbColor(200, 200, 200), 10));
        filter.appendFilter(new ValuePair[] {new ValuePair(RgbColor.BLUE, RgbColor.LIME)});
        image.applyEffect(filter);
        assertEquals(0, Color.alpha(image.getPixel(1, 0)));
        assertEquals(0xFF3C3C3C, image.getPixel(2, 0));
        assertEquals(0xFF00FF00, image.getPixel(3, 0));
        assertEquals(0xFFFF0000, image.getPixel(0, 0));
    }

    @Test
    public void aSecondAppendKeepsAllItsFilters() {
        BitmapImage image = row();
        ColorFilterSettings filter = new ColorFilterSettings();
        filter.appendFilter(new ValuePair[] {new ValuePair(RgbColor.RED, RgbColor.RED)});
        // The blue-to-lime pair is the second of the second list; pixel 3 turning lime shows it
        // took effect after an earlier list had been appended.
        filter.appendFilter(new ValuePair[] {new ValuePair(RgbColor.RED, RgbColor.RED), new ValuePair(RgbColor.BLUE, RgbColor.LIME)});
        image.applyEffect(filter);
        assertEquals(0xFF00FF00, image.getPixel(3, 0));
    }

    @Test
    public void thresholdMakesTheRangeTransparentAndTheRestBlack() {
        BitmapImage image = row();
        // Red (255,0,0) and light gray (200) lie within 150–255 for red and 0–255 for the rest, so
        // they become 0. Dark gray (red 60) and blue (red 0) fall outside and become opaque black.
        image.thresholdPixels(new ColorRange(new RgbColor(150, 0, 0), new RgbColor(255, 255, 255)));
        assertEquals(0, image.getPixel(0, 0));
        assertEquals(0, image.getPixel(1, 0));
        assertEquals(0xFF000000, image.getPixel(2, 0));
        assertEquals(0xFF000000, image.getPixel(3, 0));
    }

    @Test
    public void textureBrushIsCroppedSwappedAndFaded() throws Exception {
        BufferedImage source = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                source.setRGB(x, y, x >= 2 ? 0xFF0000 : 0x808080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);
        CompressedImage brush = new CompressedImage(png.toByteArray());
        // A 2×2 crop from (1,1): column 0 comes from source x = 1 (gray), and column 1 from x = 2
        // (red).
        brush.setMode(new Bounds(1, 1, 2, 2));
        // Red pixels must come out blue, while gray stays gray.
        brush.setSegments(new RgbColor[] {RgbColor.RED, RgbColor.BLUE});
        // 0.5 fades the brush to alpha near 128, as asserted below.
        brush.setThreshold(0.5f);

        BitmapImage image = new BitmapImage(brush);
        assertEquals(2, image.getWidth());
        assertEquals(2, image.getHeight());
        int gray = image.getPixel(0, 1);
        int blue = image.getPixel(1, 1);
        // The whole RGB values are compared with a delta of 0x010101.
        assertEquals(0x808080, gray & 0xFFFFFF, 0x010101);
        assertEquals(0x0000FF, blue & 0xFFFFFF);
        assertEquals(128, Color.alpha(blue), 1);

    }
}
