/*
 * Base text metrics for one font at one size. The constructor reads the line ascent, descent and
 * height from a FontDescriptor, optionally rebalances them against the descriptor's scale, and
 * converts them to points with scaleValue. Subclasses supply character widths through
 * measureCharWidth, and the public width methods build on it, adding a small allowance per
 * character for the listed font families. The stored point values can be overwritten afterwards
 * through the setters.
 */
package app.codec;

import java.util.Iterator;

/**
 * Handles Font Metrics management.
 */
abstract class FontMetrics implements TextMetrics {
    // Fonts that get a small extra width added to every character.
    private static String[] SIM_FONT_NAMES = new String[]{
            "FangSong",
            "KaiTi",
            "MS Gothic",
            "MS Mincho",
            "MS PGothic",
            "MS PMincho",
            "MS UI Gothic",
            "NSimSun",
            "SimHei",
            "SimSun",
            "SimSun-ExtB"
    };

    private float descent;
    private float lineSpacing;
    private float ascent;

    protected FontDescriptor metricsSource;
    /**
     * Set once in the constructor. It is true only when detectSimFont is true and the family name
     * matches an entry in SIM_FONT_NAMES.
     */
    private boolean usesCjkFont;

    /**
     * Create font metrics
     */
    protected FontMetrics(FontDescriptor descriptor, float fontSize, boolean detectSimFont, boolean adjustToScale) {
        this.metricsSource = descriptor;
        boolean simFont = false;
        if (detectSimFont) {
            String familyName = descriptor.getFamilyName();
            simFont = ArrayUtils4.containsString(SIM_FONT_NAMES, familyName);
        }

        this.usesCjkFont = simFont;
        int ascentRaw = descriptor.getLineAscent();
        int descentRaw = descriptor.getLineDescent();
        int lineSpacingRaw = descriptor.getLineHeight();
        // Rebalancing example with ascent 800, descent 300 and scale 1000: the excess of 100 is
        // split so that ascent gets 50 (850) and descent gets 50 (350). The gap is 330 - 100 =
        // 230, so the line height is 850 + 350 + 230 = 1430. When the excess is odd, integer
        // division gives the extra unit to descent.
        if (adjustToScale && descriptor.isScalable()) {
            int total = (ascentRaw + descentRaw);
            int excess = (total - this.metricsSource.getScale());
            int ascentDiff = excess / 2;
            int extraGap = ((int) (total * 0.3D) - excess);
            int adjustedAscent = ascentRaw + ascentDiff;
            descentRaw = descentRaw + (excess - ascentDiff);
            lineSpacingRaw = adjustedAscent + descentRaw + (extraGap > 0 ? extraGap : 0);
            int doubledDescent = descentRaw * 2;
            // Descent is doubled only when ascent plus twice the descent still fits in the line
            // height. In the example above, 850 + 700 exceeds 1430, so descent stays 350.
            if (adjustedAscent + doubledDescent <= lineSpacingRaw) {
                descentRaw = doubledDescent;
            }

            this.computeMetrics(adjustedAscent, descentRaw, lineSpacingRaw, fontSize);
        } else {
            this.computeMetrics(ascentRaw, descentRaw, lineSpacingRaw, fontSize);
        }

    }

    private void computeMetrics(int ascentRaw, int descentRaw, int lineSpacingRaw, float fontSize) {
        this.ascent = this.metricsSource.scaleValue(ascentRaw, fontSize);
        this.descent = this.metricsSource.scaleValue(descentRaw, fontSize);
        this.lineSpacing = this.metricsSource.scaleValue(lineSpacingRaw, fontSize);
    }

    @Override
    public float getAscentPoints() {
        return this.ascent;
    }

    @Override
    public float getCharWidthPoints(int charCode, float fontSize) {
        // Listed families get fontSize * 0.004 extra points per character, e.g. 0.048 at 12
        // points. getRawCharWidthPoints leaves this allowance out.
        return this.measureCharWidth(charCode, fontSize) + (this.usesCjkFont ? fontSize * 0.004F : 0.0F);
    }

    protected abstract float measureCharWidth(int charCode, float fontSize);

    @Override
    public float getDescentPoints() {
        return this.descent;
    }

    @Override
    public float getLineSpacingPoints() {
        return this.lineSpacing;
    }

    @Override
    public float getRawCharWidthPoints(int charCode, float fontSize) {
        return this.measureCharWidth(charCode, fontSize);
    }

    /**
     * Measures the width of a string in points.
     */
    @Override
    public float getTextWidthPoints(String text, float fontSize) {
        // Sums the adjusted width of each code point, not each char, so an empty string measures
        // 0.
        Iterator codePoints = new CodePointIterator(text).iterator();

        float width;
        for (width = 0.0F; codePoints.hasNext(); width += this.getCharWidthPoints(((Integer) codePoints.next()).intValue(), fontSize)) {
        }

        return width;
    }

    @Override
    public void setAscentPoints(float ascent) {
        this.ascent = ascent;
    }

    @Override
    public void setDescentPoints(float descent) {
        this.descent = descent;
    }

    @Override
    public void setLineSpacingPoints(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }
}
