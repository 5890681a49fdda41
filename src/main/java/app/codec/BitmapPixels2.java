/*
 * Copies a bitmap's pixels into a byte array once, at construction, and exposes that array with
 * the bitmap's width, height and row stride.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class BitmapPixels2 {

    private final int width;

    public final int getWidth() {
        return width;
    }

    private final byte[] pixels;

    public final byte[] getPixels() {
        return pixels;
    }

    private final int height;

    public final int getHeight() {
        return height;
    }

    private final int stride;

    public final int getStride() {
        return stride;
    }


    public BitmapPixels2( Bitmap bitmap ){
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // The stride assumes four bytes per pixel, so a bitmap 10 pixels wide gives 40 bytes per
        // row. The buffer below is sized as stride times height.
        stride = bitmap.getWidth() * 4;
        final ByteBuffer buffer = ByteBuffer.allocate( stride * bitmap.getHeight() );
        bitmap.copyPixelsToBuffer( buffer );
        pixels = buffer.array();
    }
}
