package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * BlobEncoder, the PCL XL image: BeginImage attributes (direct 8-bit colour, source size,
 * destination size), the ReadImage attributes (JPEG, start line, block height) and the embedded
 * JPEG data; other formats and cropped images are re-encoded as JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlobEncoderTest {

    private static byte[] write(String format, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, x < width / 2 ? 0xFF0000 : 0x0000FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** Header, footer and payload as the PCL XL writer places them. */
    private static byte[] encode(byte[] image, BoundingBox crop) throws Exception {
        MemoryStream out = new MemoryStream();
        BlobEncoder blob = new BlobEncoder(new XlEncoder(out));
        blob.setData(image, crop, (long) Float.floatToIntBits(300f) << 32 | Float.floatToIntBits(150f));
        blob.writeHeader();
        blob.writeFooter();
        blob.writePayload();
        return out.toByteArray();
    }

    @Test
    public void pngBecomesAnEmbeddedJpegImage() throws Exception {
        byte[] xl = encode(write("png", 40, 20), new BoundingBox(0.5, 0, 0, 0));
        byte[] header = {(byte) 0xC0, 0, (byte) 0xF8, 0x64, (byte) 0xC0, 2, (byte) 0xF8, 0x62, (byte) 0xC1, 20, 0, (byte) 0xF8, 0x6C,
            (byte) 0xC1, 20, 0, (byte) 0xF8, 0x6B, (byte) 0xD1, (byte) 150, 0, 44, 1, (byte) 0xF8, 0x67};
        byte[] footer = {(byte) 0xC0, 2, (byte) 0xF8, 0x65, (byte) 0xC1, 0, 0, (byte) 0xF8, 0x6D, (byte) 0xC1, 20, 0, (byte) 0xF8, 0x63};
        assertArrayEquals(header, Arrays.copyOf(xl, 25));
        assertArrayEquals(footer, Arrays.copyOfRange(xl, 25, 39));
        assertEquals((byte) 0xFA, xl[39]);
        int length = (xl[40] & 0xFF) | (xl[41] & 0xFF) << 8 | (xl[42] & 0xFF) << 16 | (xl[43] & 0xFF) << 24;
        assertEquals(xl.length - 44, length);
        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(xl, 44, length));
        assertEquals(20, jpeg.getWidth());
        assertEquals(20, jpeg.getHeight());
        assertEquals(0, (jpeg.getRGB(10, 10) >> 16) & 0xFF, 16); // the blue half is left
        assertEquals(255, jpeg.getRGB(10, 10) & 0xFF, 16);
    }

    @Test
    public void uncroppedJpegIsEmbeddedAsItIs() throws Exception {
        byte[] jpeg = write("jpeg", 12, 6);
        byte[] xl = encode(jpeg, null);
        assertEquals(12, xl[9]);
        assertEquals(6, xl[14]);
        assertArrayEquals(jpeg, Arrays.copyOfRange(xl, 44, xl.length));
    }
}
