package app.codec;

/**
 * Various helpers for numeric and floating-point arithmetic.
 */
public final class MathUtils
{
    /**
     * Double.MIN_VALUE is the smallest positive double, so only 0.0 and -0.0 pass. NaN gives
     * false.
     */
    public static boolean isZero(double a) {
        return Math.abs(a) < Double.MIN_VALUE;
    }

    /**
     * The sign of precision is ignored. The bound is strict, so equal-to-precision differences
     * fail.
     */
    public static boolean withinTolerance(double a, double b, double precision) {
        return Math.abs(a - b) < Math.abs(precision);
    }

    /**
     * Absolute tolerance of 1e-10, not relative, so it is too tight for large magnitudes.
     */
    public static boolean approxEquals(double a, double b) {
        return withinTolerance(a, b, 1e-10);
    }

    public static boolean isMostNegative(double a) {
        return approxEquals(a, -Double.MAX_VALUE);
    }

    /**
     * Normalizes angle in degrees to [0, 360].
     */
    public static double normalizeDegrees(double val) {

        // Java's % keeps the dividend's sign, e.g. -370 % 360 is -10, which the next line shifts
        // to 350. Values already inside (-360, 360) skip the modulo.
        if (Math.abs(val) >= 360)
            val %= 360;

        return val < 0 ? val + 360 : val;
    }

    /**
     * Converts degree angle to radians.
     */
    public static double toRadians(double angleInDegrees) {
        return angleInDegrees * (Math.PI / 180);
    }

    /**
     * Converts radian to degree angle.
     */
    public static double toDegrees(double angleInRadians) {
        return angleInRadians * (180 / Math.PI);
    }

    /**
     * Rounds a value into short.
     */
    public static short toShort(double val) {
        // The cast through int keeps only the low 16 bits, so out-of-range values wrap, e.g. 40000
        // becomes -25536.
        return (short) (int) NumberMath.roundToEven(val);
    }

    public static int roundToInt(double val) {
        return (int) NumberMath.roundToEven(val);
    }

    /**
     * Clamps a value to be between minimum and maximum values.
     */
    public static double clamp(double val, double min, double max) {
        // If min is greater than max, the result is always max.
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Performs ceiling integer division to calculate division counter.
     */
    public static int divCeil(long dividend, int divisor) {

        // The quotient truncates, so a nonzero remainder adds one, e.g. 10 / 3 gives 3, then 4. A
        // zero divisor throws ArithmeticException, and the final cast drops high bits of quotients
        // beyond int range.
        long res = dividend / divisor;

        // If there is some remainder from the integer division, increases the result.
        if (dividend % divisor != 0)
            res++;

        return (int) res;
    }

    /**
     * Converts affine matrix data to float parameters.
     *
     * @param matrix the source affine matrix.
     *
     * @return the parameters, or null if the determinant of the matrix is zero.
     */
    public static float[] toFloatParams(AffineMatrix matrix) {

        // Only an exact-zero determinant returns null. Near-singular matrices still yield very
        // large parameters.
        double det = matrix.getDeterminant();

        if (isZero(det))
            return null;

        double rotation;
        double scaleY;

        // Handles a zero first entry apart from the other branch, which divides by it.
        if (isZeroFloat(matrix.getA())) {
            rotation = 90.0f;
            scaleY = -matrix.getB();
        } else {
            rotation = Math.atan(-matrix.getB() / matrix.getA());
            scaleY = matrix.getA() / Math.cos(rotation);

            // atan yields radians, and the zero-A branch sets degrees directly, so both branches
            // return degrees.
            rotation = rotation * (180 / Math.PI);
        }

        // Taking scaleX from the determinant keeps scaleX * scaleY equal to it. For a=1, b=0, d=1
        // and a determinant of 1, the result is {1, 1, 1, 0, e, f}.
        double scaleX = det / scaleY;

        return new float[] {
            (float)scaleX,
            (float)scaleY, (float)((matrix.getC() * matrix.getB() + matrix.getD() * matrix.getA()) / det),
            (float)rotation,
            matrix.getE(),
            matrix.getF()};
    }

    public static boolean isOdd(long value) {
        // Tests the low bit, which works for negative values too, e.g. -3 is odd.
        return (value & 1) != 0;
    }

    public static boolean approxEqualFloat(float a, float b) {
        return Math.abs(a - b) < Math.abs(1e-10f);
    }

    public static boolean isZeroFloat(float a) {
        return Math.abs(a) < Float.MIN_VALUE;
    }

    /**
     * Returns 0 if the value divides evenly, -1 if the remainder is at least half of the divider, otherwise 1.
     */
    public static int remainderClass(int val, int divider) {

        // divider / 2 truncates, so for divider 5 a remainder of 2 already counts as at least
        // half. A negative val gives a negative remainder and so returns 1.
        int rem = val % divider;

        return rem == 0
            ? 0
            : (rem >= divider / 2 ? -1 : 1);
    }

    public static int ceilDiv(int val, int divider) {
        int result = val / divider;
        // Adds one only when the remainder is at least half, so for positive inputs this rounds to
        // nearest, e.g. 5 / 4 gives 1 and 6 / 4 gives 2.
        return remainderClass(val, divider) < 0 ? result + 1 : result;
    }

    public static int truncateToInt(double value) {

        // Out-of-range values saturate at the int limits, e.g. 3e9 gives 2147483647. NaN gives 0.
        return (int)value;
    }

    public static int truncateViaLong(double value) {

        // Saturates at the long limits and then keeps the low 32 bits, so 3e9 gives -1294967296,
        // unlike truncateToInt.
        return (int)(long)value;
    }

    /**
     * Interpolates the value for the specified X in a piecewise linear function.
     *
     * @param x the X for which to evaluate the function.
     * @param points the defined points of the function. Each value of the array is the concatenation of the pair of
     * coordinates: AAAABBBB, where AAAA is the lower part (x) and BBBB is the higher part (y). The x coordinates must be
     * ordered in ascending order; an IllegalArgumentException is thrown when the scan meets points out of order.
     *
     * @return the interpolated value of the function to find, or 0 if x is below the first point.
     */
    public static int interpolate(int x, long[] points) {

        // An empty array throws here. Each entry keeps x in its low 32 bits and y in its high 32
        // bits.
        int firstX = (int)points[0];

        if (x < firstX)
            return 0;

        int count = points.length;
        int i;

        for (i = 1; i < count; i++) {
            // Order is checked only up to the segment where the scan stops, so later disorder goes
            // unnoticed.
            if ((int)points[i - 1] >= (int)points[i])
                throw new IllegalArgumentException("The array of points is given incorrectly.");

            if (x < (int)points[i])
                break;
        }

        // At or beyond the last x the last segment is reused, so values are extrapolated. With
        // points (0,0) and (10,100), x = 20 gives 200.
        if (i == count)
            i--;

        int x1 = (int)points[i - 1];
        int x2 = (int)points[i];

        int y1 = (int)(points[i - 1] >> 32);
        int y2 = (int)(points[i] >> 32);

        // Integer division truncates, e.g. x = 5 on (0,0)-(10,100) gives 50.
        return y1 + ((x - x1) * (y2 - y1)) / (x2 - x1);
    }

    /**
     * Rounds provided number up to the next multiple number.
     */
    public static int roundUpMultiple(long value, int multiple) {
        // For example, 10 with multiple 4 gives 3 * 4 = 12.
        return divCeil(value, multiple) * multiple;
    }

    /**
     * Multiplies the matrix by the given vector.
     *
     * @param matrix the source array representing a matrix.
     * @param vector the source array representing a vector.
     *
     * @return the product of this matrix and the given vector.
     */
    public static double[] multiplyVector(double[] matrix, double[] vector) {

        // The matrix is read row-major with vector.length columns. The result has one entry per
        // matrix row. For {1,2,3,4} times {5,6} the result is
        // {17,39}.
        int vSize = vector.length;
        var res = new double[divCeil(matrix.length, vSize)];

        for (int i = 0; i < matrix.length; i++)
            res[i / vSize] += matrix[i] * vector[i % vSize];

        return res;
    }

    /**
     * Checks whether all provided values are equal to zero.
     */
    public static boolean allZero(double... values) {

        // An empty argument list returns true.
        for (int i = 0; i < values.length; i++) {
            if (!isZero(values[i]))
                return false;
        }

        return true;
    }

    /**
     * Clamps a value to be between minimum and maximum values.
     */
    public static float clampFloat(float val, float min, float max) {
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Normalizes a rectangle to be made with positive width and height. Returns the same rectangle if it is already
     * normalized.
     */
    public static Bounds normalizeRect(Bounds oldRect) {

        // A negative width moves x to the left edge, e.g. x = 10 with width -4 becomes x = 6 with
        // width 4. Height is handled the same way after this.
        if (oldRect.getWidth() < 0)
            oldRect = new Bounds(oldRect.getX() + oldRect.getWidth(), oldRect.getY(), -oldRect.getWidth(), oldRect.getHeight());

        return oldRect.getHeight() < 0
            ? new Bounds(oldRect.getX(), oldRect.getY() + oldRect.getHeight(), oldRect.getWidth(), -oldRect.getHeight())
            : oldRect;
    }

    /**
     * Returns minimum value of the first three passed values.
     */
    static float minOf(float... values) {

        // Exactly three elements are read. Fewer throw ArrayIndexOutOfBoundsException, and extras
        // are ignored.
        float val = Float.MAX_VALUE;

        for (int i = 0; i < 3; i++)
            val = Math.min(val, values[i]);

        return val;
    }

    /**
     * Must stay in ascending order, since nextPrime returns the first entry that is not less than
     * min.
     */
    private static int[] primes = {
        3, 7, 11, 17, 23, 29, 37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431, 521, 631, 761,
        919, 1103, 1327, 1597, 1931, 2333, 2801, 3371, 4049, 4861, 5839, 7013, 8419, 10103, 12143, 14591,
        17519, 21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523, 108631, 130363, 156437,
        187751, 225307, 270371, 324449, 389357, 467237, 560689, 672827, 807403, 968897, 1162687, 1395263,
        1674319, 2009191, 2411033, 2893249, 3471899, 4166287, 4999559, 5999471, 7199369
    };

    /**
     * Returns a prime number that is not less than the specified minimum.
     */
    public static int nextPrime(int min) {

        Preconditions.checkNonNegative(min, "min");

        // Find the smallest tabulated prime number that is not less than the specified minimum.

        for (int prime: primes) {
            if (prime >= min)
                return prime;
        }

        // min | 1 raises an even min to the next odd value. Stepping by two keeps every candidate
        // odd. This loop runs only when min is above the last tabulated prime.
        for (int i = min | 1; i < Integer.MAX_VALUE; i += 2) {

            boolean prime = true;

            if ((i & 1) != 0) {

                // Trial division by odd divisors up to the square root is enough to prove
                // primality.
                int limit = (int)Math.sqrt(i);

                for (int divisor = 3; divisor <= limit; divisor += 2) {
                    if (i % divisor == 0) {
                        prime = false;
                        break;
                    }
                }
            } else if (i != 2)
                prime = false;

            if (prime)
                return i;
        }

        // If no prime number is found below the maximum int value, returns the specified minimum.
        return min;
    }

    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static float signum(float value) {
        return Math.signum(value);
    }

    /**
     * Rounds half to even, e.g. 2.5 to 2 and 3.5 to 4.
     */
    public static double roundToEven(double value) {
        return Math.rint(value);
    }

    /**
     * Drops the fraction, toward zero.
     */
    public static double truncateToDouble(double value) {
        return value < 0 ? Math.ceil(value) : Math.floor(value);
    }

    public static boolean isNumber(Object value) {
        return value instanceof Number;
    }

    public static long toLong(Object value) {
        return ((Number) value).longValue();
    }

    /**
     * Picks the section of a "positive;negative;zero" pattern that DecimalFormat can apply: the
     * zero section for 0 when there is one, else the positive and negative sections.
     */
    public static String resolvePattern(String pattern, double value) {
        String[] sections = pattern.split(";", -1);
        if (sections.length >= 3 && value == 0 && !sections[2].isEmpty()) {
            return sections[2];
        }
        return sections.length >= 2 && !sections[1].isEmpty() ? sections[0] + ";" + sections[1] : sections[0];
    }

    /**
     * Formats a number with a DecimalFormat pattern; without one, as toString does.
     */
    public static String format(Object number, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return number.toString();
        }
        // .NET standard specifiers on integers: X/x hexadecimal, D decimal, zero-padded to the digits given
        if (pattern.matches("[xXdD][0-9]*") && !(number instanceof Double) && !(number instanceof Float)) {
            String width = pattern.length() > 1 ? "0" + pattern.substring(1) : "";
            return String.format("%" + width + (pattern.charAt(0) == 'D' ? 'd' : pattern.charAt(0)), number);
        }
        return NumberFormatter.formatWithPattern(((Number) number).doubleValue(), pattern, false, false);
    }
}
