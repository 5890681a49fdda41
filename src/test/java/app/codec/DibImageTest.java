package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Device-independent bitmaps (a BMP without its 14-byte file header, as clipboards and metafiles
 * hold them) decoded by BitmapImage: ImageFormatUtils gives them a file header whose pixel offset
 * counts the colour table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DibImageTest {

    private static byte[] dib(BufferedImage image) throws Exception {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(image, "bmp", bmp);
        byte[] file = bmp.toByteArray();
        return Arrays.copyOfRange(file, 14, file.length);
    }

    private static void assertPixels(BufferedImage expected, BitmapImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(x + "," + y, Integer.toHexString(expected.getRGB(x, y)), Integer.toHexString(actual.getPixel(x, y)));
            }
        }
    }

    @Test
    public void trueColourAndPaletteDibsDecode() throws Exception {
        BufferedImage rgb = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
        byte[] levels = new byte[256];
        for (int i = 0; i < 256; i++) {
            levels[i] = (byte) (255 - i);
        }
        BufferedImage indexed = new BufferedImage(5, 3, BufferedImage.TYPE_BYTE_INDEXED,
            new IndexColorModel(8, 256, levels, new byte[256], levels));
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 5; x++) {
                rgb.setRGB(x, y, x * 50 << 16 | y * 100 << 8 | 7);
                indexed.getRaster().setSample(x, y, 0, x * 40 + y * 9);
            }
        }
        assertPixels(rgb, new BitmapImage(dib(rgb)));
        assertPixels(indexed, new BitmapImage(dib(indexed)));
    }
}
