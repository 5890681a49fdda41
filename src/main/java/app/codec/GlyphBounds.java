/*
 * Holds six ints fixed at construction (a box, an advance and flags) with no setters. getIndex,
 * getCode and getWidth read the same fields as getXMin, getYMin and getXMax.
 */
package app.codec;

// glyph bounds with advance and flags
public final class GlyphBounds {
    public final int getYMin() {
        return yMin;
    }

    private int yMin;

    public final int getAdvance() {
        return advance;

    }

    public final int getXMax() {
        return xMax;
    }

    private int xMax;

    public final int getXMin() {
        return xMin;
    }

    private int xMin;
    private int yMax;
    private int advance;
    private int flags;

    /**
     * The arguments are taken in the order xMin, yMin, xMax, yMax, advance, flags.
     */
    public GlyphBounds(int xMin, int yMin, int xMax, int yMax, int advance, int flags)
    {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
        this.advance = advance;
        this.flags = flags;
    }

    /** The code point (x minimum slot). */
    public final int getIndex() {
        // This always agrees with getXMin.
        return xMin;
    }

    /** The glyph id (y minimum slot). */
    public final int getCode() {
        return yMin;
    }

    /** The horizontal advance (x maximum slot). */
    public final int getWidth() {
        return xMax;
    }
}
