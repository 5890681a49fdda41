package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Image recolouring as the document's colour effects run it: each ByteTransformer edits a PNG
 * through ImageProcessor (its overlay baked in by flushOverlay) and must give the colours its
 * transformNode gives a single colour; the processor's top-to-bottom fade.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {
    private static final int[] COLORS = {0xFFFF0000, 0xFF00C000, 0xFF2040F0, 0xFFC8C8C8, 0xFF3C3C3C, 0xFFFFFFFF};

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static BufferedImage read(byte[] png) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    private static BufferedImage strip() {
        BufferedImage image = new BufferedImage(COLORS.length, 1, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < COLORS.length; x++) {
            image.setRGB(x, 0, COLORS[x]);
        }
        return image;
    }

    private static void assertClose(String what, int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            int diff = Math.abs(((expected >>> shift) & 0xFF) - ((actual >>> shift) & 0xFF));
            assertTrue(what + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), diff <= 2);
        }
    }

    @Test
    public void effectsRecolourImagesAsTheyRecolourColours() throws Exception {
        byte[] source = png(strip());
        ByteTransformer[] effects = {new ColorOverlayEffect(), new ThresholdFilter(), new ContentRefRule(RgbColor.BLUE),
            new FloatPoint(0.75f, 0.5f), new FilterVisitor(new ColorRange(new RgbColor(200, 200, 200), 10))};
        for (ByteTransformer effect : effects) {
            BufferedImage result = read(effect.transformBytes(source));
            for (int x = 0; x < COLORS.length; x++) {
                RgbColor color = new RgbColor(COLORS[x]);
                // black and white grays the colour first, as its visitSignerInfo does for brushes
                if (effect instanceof ThresholdFilter) {
                    color = new ColorOverlayEffect().transformNode(color);
                }
                int expected = effect.transformNode(color).getRgb();
                int actual = result.getRGB(x, 0);
                if ((expected >>> 24) == 0) {
                    assertEquals(effect.getClass().getSimpleName(), 0, actual >>> 24);
                } else {
                    assertClose(effect.getClass().getSimpleName() + " pixel " + x, expected, actual);
                }
            }
        }
    }

    @Test
    public void segmentsFadeFromTopToBottom() throws Exception {
        BufferedImage red = new BufferedImage(2, 10, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 10; y++) {
            red.setRGB(0, y, 0xFF0000);
            red.setRGB(1, y, 0xFF0000);
        }
        ImageProcessor processor = new ImageProcessor(png(red));
        processor.blendSegments(0, 255);
        BufferedImage result = read(processor.toBytes());
        assertEquals(255, result.getRGB(0, 0) >>> 24);
        assertEquals(26, result.getRGB(1, 9) >>> 24, 1); // 255 + (int) (-25.5 * 9)
        for (int y = 1; y < 10; y++) {
            assertTrue("row " + y, (result.getRGB(0, y) >>> 24) < (result.getRGB(0, y - 1) >>> 24));
            assertEquals(0xFF0000, result.getRGB(0, y) & 0xFFFFFF);
        }
    }
}
