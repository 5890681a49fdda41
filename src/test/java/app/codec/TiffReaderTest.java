package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TiffImageReader on TIFFs that javax.imageio writes: strips and tiles, each compression the JDK
 * writes, RGB, gray and bilevel pixels compared with the written image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiffReaderTest {

    private static byte[] write(BufferedImage image, String compression, boolean tiled) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        if (tiled) {
            param.setTilingMode(ImageWriteParam.MODE_EXPLICIT);
            param.setTiling(16, 16, 0, 0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        writer.dispose();
        return bytes.toByteArray();
    }

    private static Bitmap read(byte[] file) throws Exception {
        TiffImageReader reader = new TiffImageReader();
        reader.read(new MemoryStream(file));
        return reader.toBitmap();
    }

    private static void assertSame(String what, BufferedImage expected, Bitmap actual) {
        assertEquals(what, expected.getWidth(), actual.getWidth());
        assertEquals(what, expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                int rgb = expected.getType() == BufferedImage.TYPE_BYTE_GRAY
                        ? expected.getRaster().getSample(x, y, 0) * 0x010101 | 0xFF000000
                        : expected.getRGB(x, y);
                assertEquals(what + " pixel " + x + "," + y, Integer.toHexString(rgb),
                        Integer.toHexString(actual.getPixel(x, y)));
            }
        }
    }

    private static BufferedImage image(int type) {
        BufferedImage image = new BufferedImage(37, 23, type);
        for (int y = 0; y < 23; y++) {
            for (int x = 0; x < 37; x++) {
                image.setRGB(x, y, (x * 7 + y * 3) % 5 == 0 ? 0xFFFFFF : 0xFF000000 | x * 6 << 16 | y * 11 << 8 | (x ^ y) * 4);
            }
        }
        return image;
    }

    @Test
    public void rgbStripsInEachCompression() throws Exception {
        BufferedImage image = image(BufferedImage.TYPE_INT_RGB);
        for (String compression : new String[] {null, "LZW", "PackBits", "Deflate", "ZLib"}) {
            assertSame(String.valueOf(compression), image, read(write(image, compression, false)));
        }
    }

    @Test
    public void rgbTilesClippedAtTheEdges() throws Exception {
        BufferedImage image = image(BufferedImage.TYPE_INT_RGB);
        assertSame("tiles", image, read(write(image, "LZW", true)));
    }

    @Test
    public void grayAndBilevel() throws Exception {
        BufferedImage gray = image(BufferedImage.TYPE_BYTE_GRAY);
        assertSame("gray", gray, read(write(gray, "PackBits", false)));
        BufferedImage bilevel = image(BufferedImage.TYPE_BYTE_BINARY);
        for (String compression : new String[] {null, "CCITT RLE", "CCITT T.4", "CCITT T.6"}) {
            assertSame(String.valueOf(compression), bilevel, read(write(bilevel, compression, false)));
        }
    }
}
