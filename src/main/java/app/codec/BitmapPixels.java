/*
 * Copies a bitmap's pixels into an int array at construction, lets callers read and set channels
 * by pixel index, and copies the array back into the bitmap only when writeBack is called. The
 * premultiplied flag is fixed in the constructor. It decides how the getters unpack a pixel and
 * whether setArgb premultiplies what it stores.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import java.nio.IntBuffer;

public final class BitmapPixels {
    private final boolean premultiplied;
    private final Bitmap bitmap;

    BitmapPixels(final Bitmap bitmap) {
        this.bitmap = bitmap;
        // On older platforms the flag below falls back to hasAlpha, so an ARGB_8888 bitmap with no
        // alpha goes through applyHasAlpha first.
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && !bitmap.hasAlpha()) {
            BitmapUtils.applyHasAlpha(bitmap, true);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            this.premultiplied = bitmap.isPremultiplied();
        } else {
            this.premultiplied = bitmap.hasAlpha();
        }
        // One int per pixel: a 10×20 bitmap gives indexes 0 to 199.
        final IntBuffer allocate = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(allocate);
        this.pixels = allocate.array();
    }

    private final int[] pixels;

    public final void writeBack() {
        final IntBuffer wrap = IntBuffer.wrap(this.pixels);
        this.bitmap.copyPixelsFromBuffer(wrap);
    }

    public final void setArgb(final int n, final int alpha, final int red, final int green, final int blue) {
        int premultiplyColor = alpha << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        if (this.premultiplied) {
            premultiplyColor = BitmapUtils.premultiplyColor(premultiplyColor);
        }
        this.pixels[n] = premultiplyColor;
    }

    public final byte getAlpha(final int n) {
        final int n2 = this.pixels[n];
        if (this.premultiplied) {
            // Premultiplied pixels are read as raw byte lanes and returned as stored, without
            // undoing premultiplyColor.
            return (byte) (n2 >> 24 & 0xFF);
        }
        return (byte) Color.alpha(n2);
    }

    public final byte getBlue(final int n) {
        final int n2 = this.pixels[n];
        if (this.premultiplied) {
            return (byte) (n2 >> 16 & 0xFF);
        }
        return (byte) Color.blue(n2);
    }

    public final byte getGreen(final int n) {
        final int n2 = this.pixels[n];
        if (this.premultiplied) {
            return (byte) (n2 >> 8 & 0xFF);
        }
        return (byte) Color.green(n2);
    }

    public final int getPixelCount() {
        return this.pixels.length;
    }

    public final byte getRed(final int n) {
        final int n2 = this.pixels[n];
        if (this.premultiplied) {
            return (byte) ((n2 >> 0) & 0xFF);
        }
        return (byte) Color.red(n2);
    }

    public final void setAlpha(final int n, final int n2) {
        // The getters return signed bytes, and setArgb masks them with 0xFF, so red 200, read back
        // as -56, is written back as 200.
        this.setArgb(n, n2, this.getRed(n), this.getGreen(n), this.getBlue(n));
    }
}
