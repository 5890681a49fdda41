/*
 * Writes images with the first javax.imageio TIFF writer, in each compression it offers and as
 * strips or 16 × 16 tiles, reads them back with TiffImageReader and compares every pixel with the
 * source; JPEG only has to stay within 12 per channel. One test builds a big-endian file with
 * separate colour planes by hand, and the last checks that JpegEncoder reports the full length of
 * the stream it appends.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
 * writes, RGB, gray and bilevel pixels compared with the written image (JPEG within a tolerance);
 * JpegEncoder's strip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiffReaderTest {

    private static byte[] write(BufferedImage image, String compression, boolean tiled) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // With null the writer keeps its default compression.
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        if (tiled) {
            param.setTilingMode(ImageWriteParam.MODE_EXPLICIT);
            // 16 × 16 tiles from the origin; the 37 × 23 test image needs 3 × 2 tiles, and the
            // last column and row are only 5 and 7 pixels deep.
            param.setTiling(16, 16, 0, 0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            // Without metadata the writer picks its tags from the image type alone.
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
                // For gray the expected pixel is the raw sample copied into all three channels
                // with full alpha, not getRGB, which sends gray through a colour conversion.
                int rgb = expected.getType() == BufferedImage.TYPE_BYTE_GRAY
                        ? expected.getRaster().getSample(x, y, 0) * 0x010101 | 0xFF000000
                        : expected.getRGB(x, y);
                // Comparing hex strings makes a failing pixel's colour readable.
                assertEquals(what + " pixel " + x + "," + y, Integer.toHexString(rgb),
                        Integer.toHexString(actual.getPixel(x, y)));
            }
        }
    }

    private static BufferedImage image(int type) {
        BufferedImage image = new BufferedImage(37, 23, type);
        for (int y = 0; y < 23; y++) {
            for (int x = 0; x < 37; x++) {
                // Pixels where 7x + 3y is a multiple of 5 are white; the others take red x*6 (at
                // most 216), green y*11 (at most 242) and blue (x^y)*4 (at most 252), so no
                // channel spills into the next. For gray and bilevel types setRGB reduces these
                // colours to the type.
                image.setRGB(x, y, (x * 7 + y * 3) % 5 == 0 ? 0xFFFFFF : 0xFF000000 | x * 6 << 16 | y * 11 << 8 | (x ^ y) * 4);
            }
        }
        return image;
    }

    @Test
    public void rgbStripsInEachCompression() throws Exception {
        BufferedImage image = image(BufferedImage.TYPE_INT_RGB);
        // null stands for the writer's default, uncompressed.
        for (String compression : new String[] {null, "LZW", "PackBits", "Deflate", "ZLib"}) {
            assertSame(String.valueOf(compression), image, read(write(image, compression, false)));
        }
    }

    @Test
    public void jpegStripsDecodeClose() throws Exception {
        BufferedImage image = new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 40; x++) {
                // A smooth gradient keeps the JPEG error within the tolerance used below.
                image.setRGB(x, y, x * 5 << 16 | y * 8 << 8 | 128);
            }
        }
        Bitmap bitmap = read(write(image, "JPEG", false));
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 40; x++) {
                // Shifts of 0, 8 and 16 compare blue, green and red.
                for (int shift = 0; shift <= 16; shift += 8) {
                    int expected = image.getRGB(x, y) >> shift & 0xFF;
                    assertEquals("pixel " + x + "," + y, expected, bitmap.getPixel(x, y) >> shift & 0xFF, 12);
                }
            }
        }
    }

    @Test
    public void rgbTilesClippedAtTheEdges() throws Exception {
        BufferedImage image = image(BufferedImage.TYPE_INT_RGB);
        // LZW tiles that hang over the right and bottom edges must be cut off at the image size.
        assertSame("tiles", image, read(write(image, "LZW", true)));
    }

    @Test
    public void grayAndBilevel() throws Exception {
        BufferedImage gray = image(BufferedImage.TYPE_BYTE_GRAY);
        assertSame("gray", gray, read(write(gray, "PackBits", false)));
        BufferedImage bilevel = image(BufferedImage.TYPE_BYTE_BINARY);
        // Bilevel rows go through the default and all three CCITT schemes the JDK writer offers.
        for (String compression : new String[] {null, "CCITT RLE", "CCITT T.4", "CCITT T.6"}) {
            assertSame(String.valueOf(compression), bilevel, read(write(bilevel, compression, false)));
        }
    }

    @Test
    public void planarBigEndianStripsOfThreeRows() throws Exception {
        // 5 x 7 RGB, one plane per channel, 3 rows per strip: 3 strips per plane, the last one row.
        int w = 5;
        int h = 7;
        // BitsPerSample is stored at offset 134, StripOffsets at 140 and StripByteCounts at 176;
        // PlanarConfiguration (284) 2 keeps each channel in its own plane.
        int[][] entries = {{256, 3, w}, {257, 3, h}, {258, 3, 134}, {259, 3, 1}, {262, 3, 2}, {273, 4, 140}, {277, 3, 3},
            {278, 3, 3}, {279, 4, 176}, {284, 3, 2}};
        // 212 bytes of header, directory and arrays come before the 3 × 35 pixel bytes.
        ByteBuffer b = ByteBuffer.allocate(212 + 3 * w * h).order(ByteOrder.BIG_ENDIAN);
        b.put((byte) 'M').put((byte) 'M').putShort((short) 42).putInt(8).putShort((short) entries.length);
        for (int[] e : entries) {
            // Three bits values, and nine strips: three planes of three strips each.
            int count = e[0] == 258 ? 3 : e[0] == 273 || e[0] == 279 ? 9 : 1;
            b.putShort((short) e[0]).putShort((short) e[1]).putInt(count);
            if (count == 1) {
                b.putShort((short) e[2]).putShort((short) 0);
            } else {
                b.putInt(e[2]);
            }
        }
        // The zero next-directory offset ends at 8 + 2 + 10 × 12 + 4 = 134, where the three 8s of
        // BitsPerSample follow.
        b.putInt(0).putShort((short) 8).putShort((short) 8).putShort((short) 8);
        int offset = 212;
        for (int strip = 0; strip < 9; strip++) {
            // strip % 3 is the strip's place inside its plane: 3 rows, 3 rows, then 7 - 6 = 1.
            int rows = Math.min(3, h - strip % 3 * 3);
            // Absolute writes fill both 9-entry arrays; offset only grows, so the planes lie one
            // after another.
            b.putInt(140 + 4 * strip, offset).putInt(176 + 4 * strip, rows * w);
            offset += rows * w;
        }
        for (int c = 0; c < 3; c++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // c*80 + x*10 + y is at most 206, so no sample wraps past a byte.
                    b.put(212 + c * w * h + y * w + x, (byte) (c * 80 + x * 10 + y));
                }
            }
        }
        Bitmap bitmap = read(b.array());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = x * 10 + y;
                // Red comes from plane 0, green from plane 1 (80 more) and blue from plane 2 (160
                // more).
                assertEquals(0xFF000000 | v << 16 | (80 + v) << 8 | (160 + v), bitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void jpegEncoderWritesTheWholeStream() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        MemoryStream out = new MemoryStream();
        // Two bytes written first make the encoder append, and its returned count must leave them
        // out.
        out.writeBytes(new byte[] {1, 2});
        JpegEncoder encoder = new JpegEncoder();
        encoder.setContext(new IfdOutput(ByteOrder.BIG_ENDIAN, out));
        int n = encoder.encodeImage(bitmap);
        byte[] bytes = out.toByteArray();
        assertEquals(2 + n, bytes.length);
        // Decoding n bytes from offset 2 shows the count covers a whole JPEG stream.
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 2, n);
        assertEquals(20, decoded.getWidth());
        int pixel = decoded.getPixel(10, 5);
        // The green of 0xFF3366CC, 0x66, must come back within 8.
        assertEquals(0x66, pixel >> 8 & 0xFF, 8);
    }
}
