/*
 * Turns stroke and page settings into the numeric codes a PCL XL stream expects. encodeScale
 * converts points to user units, and encodeDashes reuses it. encodeStart and encodeEnd map the
 * stroke's own cap and join numbers to PCL XL ones, and encode looks up a page size in the media
 * table.
 */
package app.codec;

/**
 * Encodes pen settings and page sizes as PCL XL values. Lengths are in the stream's user unit,
 * 1/600 inch; page sizes come in twips.
 */
final class PenCodeUtil {
    /** The custom media size, taken when no standard size fits. */
    static final int CUSTOM_SIZE = 19;

    /**
     * Standard media sizes in twips, portrait, indexed by their PCL XL media size code.
     */
    private static final int[][] MEDIA_SIZES = {
        {12240, 15840}, // Letter
        {12240, 20160}, // Legal
        {11906, 16838}, // A4
        {10440, 15120}, // Executive
        {15840, 24480}, // Ledger
        {16838, 23811}, // A3
        {5940, 13680}, // COM10 envelope
        {5580, 10800}, // Monarch envelope
        {9185, 12983}, // C5 envelope
        {6236, 12472}, // DL envelope
        {14570, 20636}, // JIS B4
        {10318, 14570}, // JIS B5
        {9978, 14173}, // B5 envelope
        {9978, 14173}, // B5
        {5669, 8391}, // Japanese postcard
        {11339, 8391}, // Japanese double postcard
        {8391, 11906}, // A5
        {5953, 8391}, // A6
        {7257, 10318}, // JIS B6
    };

    /** Twips a page may differ from a standard size and still take its code. */
    private static final int TOLERANCE = 20;

    private PenCodeUtil() {
    }

    /**
     * A length in points in user units (600 per inch).
     */
    static short encodeScale(float points) {
        // There are 600 / 72 units per point: 72 points give 600, and 1 point gives about 8.33,
        // rounded to 8. The cast to short keeps only the low 16 bits, so results above 32767 wrap.
        return (short) MathUtils.roundToInt(points * 600.0 / 72.0);
    }

    /**
     * The PCL XL line cap (butt 0, round 1, square 2, triangle 3) for the stroke's start cap
     * (flat 0, square 1, round 2, triangle 3).
     */
    static byte encodeStart(StrokeStyle stroke) {
        switch (stroke.getLinePosition()) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The PCL XL line join (miter 0, round 1, bevel 2) for the stroke's join hint (miter 0,
     * bevel 1, round 2, clipped miter 3).
     */
    static byte encodeEnd(StrokeStyle stroke) {
        switch (stroke.getLineCapHint()) {
            case 0:
            case 3:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * The stroke's dash pattern, scaled by its width, in user units.
     */
    static short[] encodeDashes(StrokeStyle stroke) {
        // The flag tells dashPattern whether the cap is anything other than butt.
        float[] dashes = DashPatterns.dashPattern(stroke, encodeStart(stroke) != 0);
        short[] result = new short[dashes.length];
        for (int i = 0; i < dashes.length; i++) {
            result[i] = encodeScale(dashes[i]);
        }
        return result;
    }

    /**
     * The media size code of a page of the given twips, read portrait; a landscape page is
     * matched with its sides swapped. {@link #CUSTOM_SIZE} when none fits.
     */
    static int encode(int width, int height, boolean landscape) {
        // Swapping the sides lets one portrait table serve both orientations: an A4 landscape page
        // of 16838 by 11906 is checked as 11906 by 16838 and gets code 2.
        int w = landscape ? height : width;
        int h = landscape ? width : height;
        for (int i = 0; i < MEDIA_SIZES.length; i++) {
            // Both sides must lie within TOLERANCE. The first entry that fits wins, so sides
            // shared by two entries take the lower code; 12250 by 15840 is Letter, code 0.
            if (Math.abs(MEDIA_SIZES[i][0] - w) <= TOLERANCE
                    && Math.abs(MEDIA_SIZES[i][1] - h) <= TOLERANCE) {
                return i;
            }
        }
        return CUSTOM_SIZE;
    }
}
