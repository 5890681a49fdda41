/*
 * Encodes bilevel rows with CcittG4Encoder and checks the result by wrapping it in a minimal TIFF
 * that javax.imageio decodes, comparing every pixel with the source bits. Rows are packed one bit
 * per pixel, most significant bit first, with 1 meaning black.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * CCITT coding of bilevel rows, checked by decoding with javax.imageio's TIFF reader.
 */
public class FaxCodecTest {

    /** A little-endian single-strip bilevel TIFF (WhiteIsZero) around the coded data. */
    static byte[] tiff(int width, int height, int compression, byte[] strip) {
        // Tags follow the TIFF standard: width, height, one bit per sample, the given compression,
        // WhiteIsZero, strip offset, one sample per pixel, all rows in one strip, and the strip
        // byte count; types 3 and 4 are SHORT and LONG. The strip starts after the header (8),
        // entry count (2), nine 12-byte entries and the 4-byte next-IFD offset, at byte 122.
        int[][] tags = {{256, 3, width}, {257, 3, height}, {258, 3, 1}, {259, 3, compression}, {262, 3, 0},
            {273, 4, 8 + 2 + 9 * 12 + 4}, {277, 3, 1}, {278, 3, height}, {279, 4, strip.length}};
        ByteBuffer b = ByteBuffer.allocate(8 + 2 + tags.length * 12 + 4 + strip.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) tags.length);
        for (int[] t : tags) {
            b.putShort((short) t[0]).putShort((short) t[1]).putInt(1);
            // A SHORT value sits in the low two bytes of the little-endian value field, padded
            // with zero.
            if (t[1] == 3) {
                b.putShort((short) t[2]).putShort((short) 0);
            } else {
                b.putInt(t[2]);
            }
        }
        // A next-IFD offset of 0 ends the directory chain, and the strip follows at byte 122.
        return b.putInt(0).put(strip).array();
    }

    private static void assertDecodes(byte[] rows, int width, int height, int bytesPerRow, byte[] file) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        assertEquals(width, image.getWidth());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = ((rows[y * bytesPerRow + (x >> 3)] >> (7 - (x & 7))) & 1) != 0;
                // WhiteIsZero makes a 1 bit black, which the reader reports as opaque black ARGB.
                assertEquals("pixel " + x + "," + y, black ? 0xFF000000 : 0xFFFFFFFF, image.getRGB(x, y));
            }
        }
    }

    @Test
    public void g4CodedRowsDecode() throws Exception {
        // 2000 pixels wide, so runs need make-up and extended make-up codes; rows differ so that
        // pass, vertical and horizontal modes all occur.
        int width = 2000;
        int height = 6;
        // 2000 pixels pack into 250 bytes per row.
        int stride = (width + 7) / 8;
        byte[] rows = new byte[stride * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = y == 0 ? x >= 1900 : (x + y * 3) % (17 + y) < 5 || (y == 4 && x < 1800);
                if (black) {
                    rows[y * stride + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CcittG4Encoder encoder = new CcittG4Encoder();
        encoder.setStream(out);
        // The int[] {1} gives one bit per sample and stride is the row length in bytes; the return
        // value must equal the number of bytes written to the stream.
        int n = encoder.encode(rows, rows.length, width, height, new int[] {1}, stride);
        assertEquals(out.size(), n);
        assertDecodes(rows, width, height, stride, tiff(width, height, 4, out.toByteArray()));
    }

    @Test(expected = Exception.class)
    public void g4RejectsMoreThanOneBitPerSample() throws Exception {
        // Eight bits per sample is not bilevel, so the encoder throws.
        new CcittG4Encoder().encode(new byte[8], 8, 2, 2, new int[] {8}, 2);
    }
}
