package app.codec;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * TIFF colour spaces that javax.imageio does not write, in little-endian files made here and read
 * by TiffImageReader: CIE L*a*b* (LabToRgbConverter, a and b signed), a palette (ColorMap), CMYK;
 * and 16-bit gray that it does write.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiffColourSpacesTest {

    /** One strip, uncompressed; entries are {tag, type, count, value or offset}. */
    private static byte[] tiff(int[][] entries, byte[] extra, byte[] pixels) {
        int ifdSize = 2 + entries.length * 12 + 4;
        int extraOffset = 8 + ifdSize;
        int pixelOffset = extraOffset + extra.length;
        ByteBuffer b = ByteBuffer.allocate(pixelOffset + pixels.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) entries.length);
        for (int[] e : entries) {
            int value = e[3] == -1 ? extraOffset : e[3] == -2 ? pixelOffset : e[3];
            b.putShort((short) e[0]).putShort((short) e[1]).putInt(e[2]);
            if (e[1] == 3 && e[2] == 1) {
                b.putShort((short) value).putShort((short) 0);
            } else {
                b.putInt(value);
            }
        }
        b.putInt(0).put(extra).put(pixels);
        return b.array();
    }

    private static Bitmap read(byte[] file) throws Exception {
        TiffImageReader reader = new TiffImageReader();
        reader.read(new MemoryStream(file));
        return reader.toBitmap();
    }

    private static void assertRgb(int r, int g, int b, int actual) {
        assertEquals("red of " + Integer.toHexString(actual), r, Color.red(actual), 2);
        assertEquals("green of " + Integer.toHexString(actual), g, Color.green(actual), 2);
        assertEquals("blue of " + Integer.toHexString(actual), b, Color.blue(actual), 2);
    }

    @Test
    public void cieLabBecomesRgb() throws Exception {
        // white, black, sRGB red (53, 80, 67), sRGB green (88, -86, 83)
        byte[] lab = {(byte) 255, 0, 0, 0, 0, 0, (byte) 136, 80, 67, (byte) 224, (byte) 170, 83};
        byte[] bits = {8, 0, 8, 0, 8, 0};
        int[][] entries = {{256, 3, 1, 4}, {257, 3, 1, 1}, {258, 3, 3, -1}, {259, 3, 1, 1}, {262, 3, 1, 8},
            {273, 4, 1, -2}, {277, 3, 1, 3}, {278, 3, 1, 1}, {279, 4, 1, lab.length}};
        Bitmap bitmap = read(tiff(entries, bits, lab));
        assertRgb(255, 255, 255, bitmap.getPixel(0, 0));
        assertRgb(0, 0, 0, bitmap.getPixel(1, 0));
        assertRgb(255, 0, 0, bitmap.getPixel(2, 0));
        assertRgb(0, 255, 0, bitmap.getPixel(3, 0));
    }

    @Test
    public void paletteIndexesTakeTheColorMap() throws Exception {
        // 4-bit indexes 2, 0, 1 over a 16-entry map: reds, then greens, then blues, 16 bits each
        byte[] map = new byte[3 * 16 * 2];
        ByteBuffer m = ByteBuffer.wrap(map).order(ByteOrder.LITTLE_ENDIAN);
        int[][] colors = {{0xFFFF, 0, 0}, {0, 0x8080, 0}, {0x1010, 0x2020, 0xFFFF}};
        for (int i = 0; i < colors.length; i++) {
            for (int c = 0; c < 3; c++) {
                m.putShort((c * 16 + i) * 2, (short) colors[i][c]);
            }
        }
        byte[] pixels = {0x20, 0x10};
        int[][] entries = {{256, 3, 1, 3}, {257, 3, 1, 1}, {258, 3, 1, 4}, {259, 3, 1, 1}, {262, 3, 1, 3},
            {273, 4, 1, -2}, {277, 3, 1, 1}, {278, 3, 1, 1}, {279, 4, 1, pixels.length}, {320, 3, 48, -1}};
        Bitmap bitmap = read(tiff(entries, map, pixels));
        assertEquals(0xFF1020FF, bitmap.getPixel(0, 0));
        assertEquals(0xFFFF0000, bitmap.getPixel(1, 0));
        assertEquals(0xFF008000, bitmap.getPixel(2, 0));
    }

    @Test
    public void cmykAndSixteenBitGray() throws Exception {
        // cyan, magenta + yellow, black, white
        byte[] cmyk = {(byte) 255, 0, 0, 0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0, (byte) 255, 0, 0, 0, 0};
        byte[] bits = {8, 0, 8, 0, 8, 0, 8, 0};
        int[][] entries = {{256, 3, 1, 4}, {257, 3, 1, 1}, {258, 3, 4, -1}, {259, 3, 1, 1}, {262, 3, 1, 5},
            {273, 4, 1, -2}, {277, 3, 1, 4}, {278, 3, 1, 1}, {279, 4, 1, cmyk.length}};
        Bitmap bitmap = read(tiff(entries, bits, cmyk));
        assertRgb(0, 255, 255, bitmap.getPixel(0, 0));
        assertRgb(255, 0, 0, bitmap.getPixel(1, 0));
        assertRgb(0, 0, 0, bitmap.getPixel(2, 0));
        assertRgb(255, 255, 255, bitmap.getPixel(3, 0));

        java.awt.image.BufferedImage gray = new java.awt.image.BufferedImage(3, 1, java.awt.image.BufferedImage.TYPE_USHORT_GRAY);
        int[] levels = {0x0000, 0x8000, 0xFFFF};
        for (int x = 0; x < 3; x++) {
            gray.getRaster().setSample(x, 0, 0, levels[x]);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(gray, "tiff", out);
        bitmap = read(out.toByteArray());
        assertRgb(0, 0, 0, bitmap.getPixel(0, 0));
        assertRgb(128, 128, 128, bitmap.getPixel(1, 0));
        assertRgb(255, 255, 255, bitmap.getPixel(2, 0));
    }
}
