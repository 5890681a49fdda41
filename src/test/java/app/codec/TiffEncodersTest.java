/*
 * Runs the library's LZW and CCITT T.4 encoders over pixel rows, wraps each output strip in a
 * minimal TIFF, and has javax.imageio decode it, requiring every pixel back exactly. Passing shows
 * that an independent decoder can read the strips, not only this library's own reader.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * TIFF strip encoders (LZW with the horizontal predictor, CCITT T.4) checked by decoding their
 * strips with javax.imageio.
 */
public class TiffEncodersTest {

    /**
     * A little-endian single-strip TIFF; each tag is {tag, values...}, stored as SHORTs (LONG for T4Options,
     * the strip offset and length), out of line after the directory when longer than 4 bytes.
     */
    private static byte[] tiff(byte[] strip, int[]... tags) {
        // StripOffsets and StripByteCounts are added for every file, then all tags are sorted,
        // since a directory must list tags in rising order.
        int[][] all = Arrays.copyOf(tags, tags.length + 2);
        all[tags.length] = new int[] {273, 0};
        all[tags.length + 1] = new int[] {279, strip.length};
        Arrays.sort(all, (x, y) -> x[0] - y[0]);
        // The end of the directory: 8 header bytes, 2 for the count, 12 per entry and 4 for the
        // next offset; out-of-line arrays start here.
        int extra = 8 + 2 + all.length * 12 + 4;
        int dataOffset = extra;
        for (int[] t : all) {
            // More than two SHORTs do not fit the 4-byte field, so {258, 8, 8, 8} reserves 6 bytes
            // here.
            dataOffset += t.length > 3 ? 2 * (t.length - 1) : 0;
        }
        ByteBuffer b = ByteBuffer.allocate(dataOffset + strip.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) all.length);
        for (int[] t : all) {
            // Only these three tags are written as LONG with a single value; for StripOffsets that
            // value becomes dataOffset.
            boolean isLong = t[0] == 273 || t[0] == 279 || t[0] == 292;
            b.putShort((short) t[0]).putShort((short) (isLong ? 4 : 3)).putInt(t.length - 1);
            if (isLong) {
                b.putInt(t[0] == 273 ? dataOffset : t[1]);
            } else if (t.length > 3) {
                b.putInt(extra);
                for (int k = 1; k < t.length; k++) {
                    // The absolute write puts the array at extra while the buffer's position
                    // carries on through the directory.
                    b.putShort(extra + 2 * (k - 1), (short) t[k]);
                }
                extra += 2 * (t.length - 1);
            } else {
                // One or two SHORTs go inline, with any unused half zero.
                b.putShort((short) t[1]).putShort((short) (t.length > 2 ? t[2] : 0));
            }
        }
        b.putInt(0);
        // Skips over the out-of-line arrays so the strip lands at dataOffset.
        b.position(dataOffset);
        return b.put(strip).array();
    }

    private static BufferedImage decode(byte[] file) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(file));
    }

    @Test
    public void lzwWithPredictorAcrossTableResets() throws Exception {
        // Noise makes the table fill up, so codes widen to 12 bits and Clear codes follow.
        int w = 120;
        int h = 90;
        byte[] pixels = new byte[w * h * 3];
        // The fixed seed makes the noise, and so the table resets, the same on every run.
        new Random(7).nextBytes(pixels);
        MemoryStream out = new MemoryStream();
        PredictorDecoder encoder = new PredictorDecoder(2);
        encoder.setContext(new IfdOutput(ByteOrder.LITTLE_ENDIAN, out));
        int n = encoder.encode(pixels, 0, w, h, new int[] {8, 8, 8}, w * 3);
        // The returned count must equal exactly what reached the stream.
        assertEquals(out.toByteArray().length, n);
        // Compression 5 (LZW), photometric 2 (RGB), one strip of h rows, predictor 2 (horizontal
        // differencing).
        BufferedImage image = decode(tiff(out.toByteArray(), new int[] {256, w}, new int[] {257, h},
                new int[] {258, 8, 8, 8}, new int[] {259, 5}, new int[] {262, 2}, new int[] {277, 3},
                new int[] {278, h}, new int[] {317, 2}));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = (y * w + x) * 3;
                int rgb = 0xFF000000 | (pixels[p] & 0xFF) << 16 | (pixels[p + 1] & 0xFF) << 8 | pixels[p + 2] & 0xFF;
                assertEquals(rgb, image.getRGB(x, y));
            }
        }
    }

    @Test
    public void ccittT4OneAndTwoDimensional() throws Exception {
        int w = 300;
        int h = 9;
        // 300 pixels need 38 bytes per row; the last 4 bits of each row are unused.
        int stride = (w + 7) / 8;
        byte[] rows = new byte[stride * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The stripes widen as y grows, so every row differs from the one above, and row 5
                // also has one long black run past x = 100.
                if ((x / (3 + y) + y) % 3 == 0 || (y == 5 && x > 100)) {
                    rows[y * stride + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        // T4Options 0 is one-dimensional coding, 1 two-dimensional, and 5 two-dimensional with
        // fill bits before each EOL.
        for (int options : new int[] {0, 1, 5}) {
            IfdDirectory directory = new IfdDirectory();
            directory.setT4Options(new long[] {options});
            CcittT4Encoder encoder = new CcittT4Encoder();
            encoder.configure(directory);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            encoder.setStream(out);
            encoder.encode(rows, 0, w, h, new int[] {1}, stride);
            BufferedImage image = decode(tiff(out.toByteArray(), new int[] {256, w}, new int[] {257, h},
                    new int[] {259, 3}, new int[] {262, 0}, new int[] {278, h}, new int[] {292, options}));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The first pixel of each byte is its most significant bit.
                    boolean black = ((rows[y * stride + (x >> 3)] >> (7 - (x & 7))) & 1) != 0;
                    assertEquals("options " + options + " pixel " + x + "," + y, black ? 0xFF000000 : 0xFFFFFFFF,
                            image.getRGB(x, y));
                }
            }
        }
    }
}
