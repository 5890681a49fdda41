/*
 * Holds color adjustments for an image: a color matrix created on first use, a growable array of
 * value-pair filters, an optional transparent color range and an opacity that stays at -1 until
 * setOpacity is called. Matrices are composed through concatColorMatrix, and filter lists grow
 * through appendFilter.
 */
package app.codec;

import java.util.Objects;

public final class ColorFilterSettings {
    private ColorMatrix2 colorMatrix;
    private ValuePair[] filters;
    private ColorRange transparentRange;
    private float opacity = -1.0f;

    public final ColorMatrix2 getColorMatrix() {
        if (colorMatrix == null) {
            colorMatrix = new ColorMatrix2();
        }
        return colorMatrix;
    }

    public final void setOpacity(float f) {
        opacity = f;
    }

    public final ColorRange getTransparentRange() {
        return transparentRange;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final ValuePair[] getFilters() {
        if (filters == null) {
            filters = new ValuePair[0];
        }
        return filters;
    }

    /**
     * With no filters yet, the given array itself is stored rather than copied, so later writes to
     * it show here; otherwise a new array holds the old entries followed by the new ones, e.g. 2
     * existing plus 3 appended gives 5.
     */
    public final void appendFilter(ValuePair[] valuePairArr) {
        if (getFilters().length == 0) {
            filters = valuePairArr;
            return;
        }
        ValuePair[] valuePairArr2 = new ValuePair[getFilters().length + valuePairArr.length];
        System.arraycopy(getFilters(), 0, valuePairArr2, 0, getFilters().length);
        System.arraycopy(valuePairArr, 0, valuePairArr2, getFilters().length, valuePairArr.length);
        filters = valuePairArr2;
    }

    public final void concatColorMatrix(ColorMatrix2 colorMatrix2) {
        Objects.requireNonNull(colorMatrix2, "colorMatrix");
        // The current matrix is the left operand, so each new matrix is applied after those
        // already combined; a default matrix is created first if none exists.
        colorMatrix = ColorMatrix2.multiply(getColorMatrix(), colorMatrix2);
    }

    public final void setTransparentRange(ColorRange colorRange) {
        transparentRange = colorRange;
    }
}
