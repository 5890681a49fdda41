/*
 * Holds a one-bit-per-pixel packed buffer alongside an ARGB_8888 Bitmap and renders the buffer
 * into that bitmap. The packed bytes are reachable through getData, laid out row by row with
 * getRowBytes bytes per row and the most significant bit as the leftmost pixel. toBitmap unpacks
 * each bit to 0 or 1, maps 1 to opaque white and 0 to opaque black, copies the colors into the
 * held bitmap and returns that same bitmap.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * Black-and-white bitmap backed by a packed buffer of one bit per pixel.
 */
public final class MonochromeBitmap
{
    private final Bitmap bitmap;
    private final byte[] data; // packed pixel bits

    private final int width;
    private final int height;

    private final int rowBytes;
    private final int dataLength;

    private final int bitOffset;
    private final int bitsPerPixel;
    private final int bitsPerByte;
    private final int shiftBase;
    private final int mask;
    private int pixelStep;

    public MonochromeBitmap(int width, int height) {
        // The new bitmap's data bytes all start at zero, so toBitmap first yields an all-black
        // image.
        this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public final int getRowBytes() {
        return rowBytes;
    }

    public final byte[] getData() {
        return data;
    }

    public final Bitmap toBitmap() {
        final int    tw   = width;
        final int    th   = height;
        final byte[] buf  = data;
        final int    rb   = rowBytes;

        final byte[] gray = new byte[tw * th];

        // Each row starts at bit bitOffset; byteBase moves forward by rowBytes per row.
        int       rowStart  = bitOffset + pixelStep * 0;
        int       byteBase  = rb        * 0;
        int       offset    = 0;

        for (int y = 0; y < th; y++) {
            int bitIdx = rowStart;
            int x = 0;

            // Leading unaligned bits
            while (x < tw && (bitIdx & 7) != 0) {
                int shift = shiftBase - (bitIdx & 7);
                gray[offset++] = (byte) ((buf[byteBase + (bitIdx >> 3)] >> shift) & mask);
                bitIdx += pixelStep;
                x++;
            }

            // Byte-aligned fast path
            int byteIdx = byteBase + (bitIdx >> 3);

            if (pixelStep == 1) {
                // One bit per pixel: 8 pixels per byte
                while (x < tw - 7) {
                    byte b = buf[byteIdx++];
                    gray[offset++] = (byte) ((b >> 7) & 0x01);
                    gray[offset++] = (byte) ((b >> 6) & 0x01);
                    gray[offset++] = (byte) ((b >> 5) & 0x01);
                    gray[offset++] = (byte) ((b >> 4) & 0x01);
                    gray[offset++] = (byte) ((b >> 3) & 0x01);
                    gray[offset++] = (byte) ((b >> 2) & 0x01);
                    gray[offset++] = (byte) ((b >> 1) & 0x01);
                    gray[offset++] = (byte) (b & 0x01);
                    x += 8;
                    bitIdx += 8;
                }
            }

            // Trailing unaligned bits
            while (x < tw) {
                // For width 10, pixels 8 and 9 have bitIdx 8 and 9: both read byte 1, with shifts
                // 7 and 6.
                int shift = shiftBase - (bitIdx & 7);
                gray[offset++] = (byte) ((buf[byteBase + (bitIdx >> 3)] >> shift) & mask);
                bitIdx += pixelStep;
                x++;
            }

            byteBase += rb;
        }

        // set bits become white, clear bits black
        int[] colors = new int[tw * th];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = gray[i] == 1 ? 0xFFFFFFFF : 0xFF000000;
        }

        IntBuffer buffer = IntBuffer.wrap(colors);
        // The bitmap keeps receiving the pixels, so each call overwrites and returns the same
        // Bitmap object.
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    private MonochromeBitmap(Bitmap source) {
        if (source == null)
            throw new IllegalArgumentException("Bitmap cannot be null");

        // Convert to ARGB_8888 if needed
        if (source.getConfig() != Bitmap.Config.ARGB_8888) {
            // toBitmap copies one int per pixel, so a source in another format is first copied as
            // a mutable ARGB_8888 bitmap.
            source = source.copy(Bitmap.Config.ARGB_8888, true);
        }

        width        = source.getWidth();
        height       = source.getHeight();

        this.bitmap  = source;
        this.bitsPerPixel  = 1;
        this.bitOffset     = 0;
        this.bitsPerByte   = 8;
        // Rounds up to whole bytes: width 10 gives (10 + 7) / 8 = 2 bytes per row.
        this.rowBytes      = (width * bitsPerPixel + bitsPerByte - 1) / bitsPerByte;
        // With bitOffset 0 the second term is (0 + 7) / 8 = 0, so a 10x3 image needs 6 bytes.
        this.dataLength    = rowBytes * height + (bitOffset + bitsPerByte - 1) / bitsPerByte;
        // shiftBase 7 and mask 1 read bit i of a byte, counting from the top, by shifting right by
        // 7 - i and keeping the lowest bit.
        this.shiftBase     = bitsPerByte - 1;
        this.mask          = (1 << bitsPerPixel) - 1;
        this.pixelStep     = bitsPerPixel;

        this.data = new byte[dataLength];
    }
}
