/*
 * A colour space with any positive number of components, whose RGB conversion copies the first
 * three values.
 */
package app.codec;

public final class NColorSpace extends ColorSpaceBase {
    public NColorSpace(int i) {
        // The first base argument is 6 for one component and otherwise the count plus 10; for
        // example, 4 components gives 14.
        super(i != 1 ? i + 10 : 6, i);
        if (i <= 0) {
            throw new IllegalArgumentException("numComponents < 1!");
        }
    }

    @Override
    public final float[] toRgb(float[] values) {
        int rgbCount = 3;
        if (values.length < getNumComponents()) {
            throw new ArrayIndexOutOfBoundsException("colorvalue.length < getNumComponents()");
        }
        float[] rgb = new float[rgbCount];
        // Components past the third are dropped, and with fewer than three the remaining RGB slots
        // stay 0.
        System.arraycopy(values, 0, rgb, 0, Math.min(3, getNumComponents()));
        return rgb;
    }
}
