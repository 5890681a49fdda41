/*
 * Returns -1, 0 or 1. NaN ranks below every other value, two NaNs compare equal, and -0.0 equals
 * 0.0.
 */
package app.codec;

public final class DoubleComparator {

    public static int compare(double a, double b) {
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        if (a == b) {
            return 0;
        }
        if (Double.isNaN(a)) {
            return Double.isNaN(b) ? 0 : -1;
        }
        return 1;
    }
}
