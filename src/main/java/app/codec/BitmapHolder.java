package app.codec;

import android.graphics.Bitmap;

public class BitmapHolder {

    /**
     * The format code (setRotation stores it) stays 0 until setRotation is called.
     */
    private Bitmap bitmap;
    private int rotation;

    protected BitmapHolder() {
    }

    protected final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getFormatCode() {
        return rotation;
    }

    protected final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
