/*
 * Holds the layout result for one character: the code point, the font's code, glyph id and unit
 * advance, the glyph's scaled width, the width it takes on the line and a missing-glyph mark.
 * Setters are named after other values than the ones they store, so each field below notes which
 * methods reach it.
 */
package app.codec;

/**
 * One laid-out character of a {@link SectionInfo}: its code point and glyph, the width it takes
 * on the line, the glyph's own width scaled to the font size, and whether the font has the glyph.
 */
final class GlyphItem {
    private int codePoint;
    /**
     * Written by setXMin.
     */
    private int code;
    /**
     * Written by setYMin and read by getGlyphId.
     */
    private int glyphId;
    /**
     * Written by setXMax and read by getWidthCode.
     */
    private int unitWidth;
    /**
     * Written by setAdvance and read by getWidth; it can differ from naturalWidth.
     */
    private float advance;
    /**
     * Written by setScaledXMax and read by getExpectedWidth.
     */
    private float naturalWidth;
    private boolean missing;
    /**
     * Written by setWidth.
     */
    private boolean natural;

    final void setCodePoint(int value) {
        this.codePoint = value;
    }

    /** The character; a PDF font maps it to its code and glyph (drawGlyph). */
    final int getCodePoint() {
        return this.codePoint;
    }

    /** The code the font maps the character to. */
    final void setXMin(int value) {
        this.code = value;
    }

    /** The glyph id. */
    final void setYMin(int value) {
        this.glyphId = value;
    }

    /** The glyph's advance in font units. */
    final void setXMax(int value) {
        this.unitWidth = value;
    }

    /** The glyph's advance scaled to the font size. */
    final void setScaledXMax(float value) {
        this.naturalWidth = value;
    }

    final float getExpectedWidth() {
        return this.naturalWidth;
    }

    /** The width the character takes on the line. */
    final void setAdvance(float value) {
        this.advance = value;
    }

    final float getWidth() {
        return this.advance;
    }

    /** Whether the width on the line is the glyph's own width. */
    final void setWidth(boolean value) {
        this.natural = value;
    }

    /** The font has no glyph for the character; a fallback glyph stands in. */
    final void markMissing() {
        this.missing = true;
    }

    final boolean hasGlyph() {
        // False only after markMissing; nothing resets the mark.
        return !this.missing;
    }

    final int getGlyphId() {
        return this.glyphId;
    }

    /** The glyph's advance in font units, as the PDF font scales it. */
    final int getWidthCode() {
        return this.unitWidth;
    }
}
