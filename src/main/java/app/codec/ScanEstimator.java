package app.codec;

/**
 * Confidence estimator that walks its input one step at a time through
 * {@link #advance}. Steps that are flagged count against the input, values
 * above {@code 0xFF} count for it and are optionally matched against an
 * ascending table.
 */
public abstract class ScanEstimator extends Labeled {

    /**
     * Runs the scan.
     *
     * @param input bytes to scan
     * @param tbl   optional ascending table of values, or {@code null}
     * @return confidence score in the range {@code [0..100]}
     */
    final int estimate(InputBytes input, int[] tbl) {
        // The cursor is reset field by field before the first step. previous starts at -1, so no
        // step has been read yet.
        Cursor c = new Cursor();
        c.value = 0;
        c.previous = -1;
        c.pos = 0;
        c.marker = false;
        c.eof = false;
        int lineseen = 0;
        int markercount = 0;
        int normalcount = 0;
        int tablematches = 0;
        boolean notmarker = false;
        while (advance(c, input)) {
            lineseen++;
            if (c.marker) {
                markercount++;
            } else {
                // The value is widened as unsigned, so a negative int counts as a value above
                // 0xFF.
                long val = c.value & 0xFFFFFFFFL;
                if (val > 0xFF) {
                    normalcount++;
                    if (tbl != null) {
                        if (ArrayUtils4.binarySearchInt(tbl, tbl.length, (int) val) >= 0) {
                            tablematches++;
                        }
                    }
                }
            }
            // Stop as soon as flagged steps reach a fifth of the values above 0xFF, once there are
            // at least two. For example, 2 flagged against 10 values stops the scan, since 10 >=
            // 10, and the score is 0.
            if (markercount >= 2 && markercount * 5 >= normalcount) {
                notmarker = true;
                break;
            }
        }
        if (notmarker) {
            return 0;
        }
        // Input with no flagged steps and at most 10 large values gets a weak 10. It gets 0 only
        // when it has no large values and fewer than 10 steps.
        if (normalcount <= 10 && markercount == 0) {
            if (normalcount != 0 || lineseen >= 10) {
                return 10;
            }
            return 0;
        }
        // A score is given only while flagged steps stay at or below 1/20 of the large values.
        if (markercount * 20 <= normalcount) {
            if (tbl == null) {
                // For example, 50 values and 1 flagged step give 50 + 30 - 20 = 60.
                int val2 = (normalcount + 30) - (markercount * 20);
                if (val2 <= 100) {
                    return val2;
                }
                return 100;
            }
            // This branch needs normalcount >= 11, or >= 20 with any flagged step, so f > 1 and
            // the log is positive. For example, 400 values give f = 100, so val3 is about 19.5.
            // Then 99 matches give about ln(100) * 19.5 + 10 = 100.
            float f = normalcount / 4.0F;
            double val3 = 90.0d / Math.log(f);
            return Math.min((int) ((Math.log(tablematches + 1) * val3) + 10.0d), 100);
        }
        return 0;
    }

    abstract boolean advance(Cursor c, InputBytes input);

    static final class Cursor {
        int value = 0;
        int previous = 0;
        /** next read position in the input. */
        int pos = 0;
        /** the current step was flagged. */
        boolean marker = false;
        /** set once a read went past the end of the input. */
        boolean eof = false;

        /**
         * Returns -1 and sets eof past the end of the input, leaving pos unchanged.
         */
        final int readByte(InputBytes input) {
            if (pos >= input.length()) {
                eof = true;
                return -1;
            }
            return input.bytes()[pos++] & 0xFF & 0xFF;
        }
    }
}
