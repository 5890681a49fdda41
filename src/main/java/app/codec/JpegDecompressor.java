/*
 * Decodes one JPEG-compressed TIFF strip or tile through the platform bitmap decoder and copies
 * its pixels into the caller's byte buffer row by row.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * TIFF JPEG (compression 7) for strips or tiles that are whole JPEG streams: the platform decodes
 * them, and each pixel is stored as RGB (three or more samples) or gray (one sample) bytes.
 */
public final class JpegDecompressor extends Decompressor {
    @Override
    public void decodeRaw(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception {
        // offset and byteCount locate the whole JPEG stream, which is read in full before
        // decoding.
        stream.seek(offset);
        byte[] jpeg = new byte[byteCount];
        readFully(jpeg, 0, byteCount);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new IOException("Cannot decode the JPEG strip");
        }
        int bands = bitsPerPixel / 8;
        // Copying stops at the smaller of the expected and decoded sizes, so a mismatch crops the
        // image and leaves the rest of the buffer untouched.
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(rows, bitmap.getHeight());
        for (int row = 0; row < h; row++) {
            int p = dstOffset + row * scanlineStride;
            for (int col = 0; col < w; col++) {
                int argb = bitmap.getPixel(col, row);
                if (bands >= 3) {
                    b[p] = (byte) (argb >> 16);
                    b[p + 1] = (byte) (argb >> 8);
                    b[p + 2] = (byte) argb;
                } else {
                    // One-sample output keeps only the red channel.
                    b[p] = (byte) (argb >> 16);
                }
                // Advances by bitsPerPixel / 8, e.g. 4 for 32 bits, so bytes past the third are
                // left as they were.
                p += bands;
            }
        }
        bitmap.recycle();
    }
}
