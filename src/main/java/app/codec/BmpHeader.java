/*
 * Holds the header fields for writing a bitmap image, filled from an Android Bitmap's width and
 * height plus fixed values for an uncompressed 24-bit layout with no palette.
 */
package app.codec;

import android.graphics.Bitmap;

public final class BmpHeader {
    public int compression;
    public byte[] palette;
    public int alphaMask;
    public int redMask;
    public int greenMask;
    public int blueMask;
    public String version;
    public int fileSize;
    public int dataOffset;
    public int headerSize;
    public int width;
    public int height;
    public short bitCount;


    public BmpHeader(Bitmap bitmap) {
        palette = null;
        version = "BMP v. 3.x";
        compression = 0;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitCount = 24;
        // The masks place red, green and blue in successive bytes from high to low, with alpha in
        // the top byte.
        redMask = 0xff0000;
        greenMask = 0xff00;
        blueMask = 0xff;
        alphaMask = 0xff000000;
    }
}
