/*
 * Holds a bitmap and an integer format code that only subclasses can set; of the two, only the
 * format code can be read from outside.
 */
package app.codec;

import android.graphics.Bitmap;

public class BitmapHolder {

    /**
     * The format code stays 0 until setFormatCode is called.
     */
    private Bitmap bitmap;
    private int formatCode;

    protected BitmapHolder() {
    }

    protected final void setFormatCode(int formatCode) {
        this.formatCode = formatCode;
    }

    public final int getFormatCode() {
        return formatCode;
    }

    protected final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
