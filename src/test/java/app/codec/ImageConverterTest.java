package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Image bytes turned into image stream data by ImageConverter as the output context creates it:
 * PNG to RGB samples for Flate (cropped by a BoundingBox), JPEG copied or re-encoded for DCT,
 * and transparency flattened onto white with a warning.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConverterTest {
    private final List<String> warnings = new ArrayList<>();

    private ImageConverter converter(byte[] data, BoundingBox box, int level) throws Exception {
        ThresholdOption options = new ThresholdOption(null);
        options.setLevel(level);
        options.setProvider(new Reporter() {
            @Override
            public void report(int level, int code, String text) {
                warnings.add(text);
            }

            @Override
            public void report(int level, int code, String text, Object arg) {
                warnings.add(text);
            }
        });
        return ImageConverter.createFromPlain(new ProcessingContext(null, options), data, box);
    }

    private static byte[] write(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static BufferedImage sample() {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 4; x++) {
                image.setRGB(x, y, (x * 60) << 16 | (y * 200) << 8 | 10 * x + y);
            }
        }
        return image;
    }

    private static byte[] samples(BufferedImage image, int left, int top, int width, int height) {
        byte[] rgb = new byte[width * height * 3];
        int i = 0;
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                int c = image.getRGB(x, y);
                rgb[i++] = (byte) (c >> 16);
                rgb[i++] = (byte) (c >> 8);
                rgb[i++] = (byte) c;
            }
        }
        return rgb;
    }

    @Test
    public void pngBecomesRgbSamplesForFlate() throws Exception {
        BufferedImage image = sample();
        ImageConverter converter = converter(write(image, "png"), null, 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        assertArrayEquals(samples(image, 0, 0, 4, 2), out.toByteArray());
        assertEquals("RG", converter.getColorSpace().getName());
        assertEquals(8, converter.getBitsPerComponent());
        assertTrue(converter.createFilter() instanceof FlateFilter2);
        assertEquals(4, converter.getCompression().getBottomEdge());
    }

    @Test
    public void boundingBoxCropsBeforeEncoding() throws Exception {
        BufferedImage image = sample();
        // a quarter off the left and off the right, half off the top
        ImageConverter converter = converter(write(image, "png"), new BoundingBox(0.25, 0.25, 0.5, 0), 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        assertArrayEquals(samples(image, 1, 1, 2, 1), out.toByteArray());
    }

    @Test
    public void jpegIsCopiedAtFullQualityElseReencoded() throws Exception {
        byte[] jpeg = write(sample(), "jpeg");
        ImageConverter copied = converter(jpeg, null, 100);
        MemoryStream out = new MemoryStream();
        copied.writeTo(out);
        assertArrayEquals(jpeg, out.toByteArray());
        assertTrue(copied.createFilter() instanceof DctDecodeFilter);
        assertEquals("RG", copied.getColorSpace().getName());

        ImageConverter reencoded = converter(jpeg, null, 30);
        out = new MemoryStream();
        reencoded.writeTo(out);
        assertFalse(java.util.Arrays.equals(jpeg, out.toByteArray()));
        assertEquals(4, ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getWidth());
    }

    @Test
    public void transparencyIsFlattenedOntoWhiteWithAWarning() throws Exception {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0x40000000);
        image.setRGB(1, 0, 0xFF102030);
        ImageConverter converter = converter(write(image, "png"), null, 95);
        MemoryStream out = new MemoryStream();
        converter.writeTo(out);
        byte[] rgb = out.toByteArray();
        assertEquals(191, rgb[0] & 0xFF, 1); // 255 - 255 * 64 / 255
        assertEquals(0x30, rgb[5] & 0xFF);
        assertNull(converter.getDecodedData());
        assertTrue(warnings.toString(), warnings.get(0).contains("Transparent image has been made opaque"));
    }
}
