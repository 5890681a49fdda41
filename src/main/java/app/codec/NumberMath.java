/*
 * Static numeric helpers: decimal rounding by half-even or half-away-from-zero, truncation toward
 * zero, logarithms in any base, a float sign, and short min and max. roundDigits and roundTo
 * multiply by a power of ten from POWERS_OF_TEN, round, then divide back, so the digit count must
 * index that table (0..15).
 */
package app.codec;

public final class NumberMath {

    /**
     * roundTo returns values whose magnitude is at least 1e16 unchanged.
     */
    private static double roundingLimit = 1.0E16;
    private static final double[] POWERS_OF_TEN = new double[] {
        1.0,
        10.0,
        100.0,
        1000.0,
        10000.0,
        100000.0,
        1000000.0,
        10000000.0,
        100000000.0,
        1000000000.0,
        10000000000.0,
        100000000000.0,
        1000000000000.0,
        10000000000000.0,
        100000000000000.0,
        1.0E15
    };

    /**
     * NaN passes through. For example, 0.125 with 2 digits scales to 12.5, which rounds to the
     * even 12, giving 0.12.
     */
    public static double roundDigits(final double value, final int digits) {
        if (Double.isNaN(value)) {
            return value;
        }

        final double pow10 = POWERS_OF_TEN[digits];
        return roundToEven(value * pow10) / pow10;
    }

    /**
     * Base 1 gives NaN, and so does base 0 or +infinity unless num is 1; otherwise the result is a
     * ratio of natural logs, so logBase(8, 2) is about 3.
     */
    public static double logBase(final double num, final double newBase) {
        if (newBase == 1) {
            return Double.NaN;
        }
        if (num != 1 && (newBase == 0 || newBase == Double.POSITIVE_INFINITY)) {
            return Double.NaN;
        }
        return Math.log(num) / Math.log(newBase);
    }

    /**
     * Rounds toward zero: -2.7 gives -2.0 and 2.7 gives 2.0.
     */
    public static double truncate(final double numberToTruncate) {
        return (numberToTruncate < 0) ? Math.ceil(numberToTruncate)
                                      : Math.floor(numberToTruncate);
    }

    /**
     * rint rounds halves to the even neighbour (2.5 gives 2, 3.5 gives 4). The -0.0 test is also
     * true for 0.0, so -0.4 comes back as positive 0.
     */
    public static double roundToEven(final double number) {
        final double value = Math.rint(number);
        if (value == -0.0) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Mode firstId rounds halves away from zero, and any other allowed mode uses half-even. With
     * digit 0, 2.5 has fraction 0.5 and becomes 3.5, which floors to 3, and -2.5 becomes -3.5,
     * which ceils to -3; half-even would give 2 and -2.
     */
    public static double roundTo(final double X, final int digit, final int rounding) {
        if ((digit < 0) || (digit > 15)) {
            throw new IllegalArgumentException("digits");
        }
        if ((rounding < IdSequence.lastId) || (rounding > IdSequence.firstId)) {
            throw new IllegalArgumentException("mode");
        }
        if (Double.isNaN(X)) {
            return X;
        }
        double d = X;
        if (Math.abs(d) < roundingLimit) {
            final Double fact = POWERS_OF_TEN[digit];
            double dbl = d * fact;
            if (rounding == IdSequence.firstId) {
                // Halves round away from zero
                final double fraction = dbl % 1.0;
                if (Math.abs(fraction) >= 0.5) {
                    dbl += Math.signum(fraction);
                }
                if (dbl > 0.0) {
                    dbl = Math.floor(dbl);
                } else if (dbl < 0.0) {
                    dbl = Math.ceil(dbl);
                }
            } else {
                dbl = roundToEven(dbl);
            }
            d = dbl / fact;
        }
        return d;
    }

    /**
     * NaN fails both comparisons, so it yields 0 like zero does.
     */
    public static int signum(final float number) {
        return (number < 0) ? -1 : ((number > 0) ? +1 : 0);
    }

    public static short minShort(short first, short second) {
        // On a tie the first argument is returned.
        return (first <= second) ? first : second;
    }
    public static short maxShort(short first, short second) {
        return (first >= second) ? first : second;
    }

}
