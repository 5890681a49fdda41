/*
 * Static helpers that scale lengths by fixed factors and round the results through
 * MathUtils.roundToInt. A few of them also pack two results into a long or build Bounds and
 * IntRect values from rectangles. They share no state, and some build on others: emuToPixels uses
 * pointsToPixels, the packing methods use mmToTwips and ptsToTwips, rectToTwips uses
 * degreesToAngle, and both rectangle scalers use scaledSize.
 */
package app.codec;

public final class UnitConverter {
    /**
     * Multiplies by 635, so 2 gives 1270; emuToTwips divides by the same factor.
     */
    public static int twipsFromEmu(int i) {
        return MathUtils.roundToInt(((double) i) * 635.0d);
    }

    /**
     * Divides by 12700 and then scales by 96/72, so 12700 gives about 1.333.
     */
    public static float emuToPixels(int i) {
        return (float) pointsToPixels(((double) i) / 12700.0d);
    }

    public static int cmToHundredthsMm(double d) {
        return MathUtils.roundToInt(d / 0.0028346457984298468d);
    }

    public static long toPackedEmuSize(double d, double d2) {
        return PointPacker.packInts(mmToTwips(d), mmToTwips(d2));
    }

    public static int pointsToPixelsAtDpi(double d, double d2) {
        return MathUtils.roundToInt((d / 72.0d) * d2);
    }

    /**
     * The low 32 bits and the high 32 bits are each read as a signed int and divided by 1000.
     * Because of the int cast, this gives the same result as unpackEmuSize, which uses >>>.
     */
    public static long packedToPointF(long j) {
        return PointPacking.packFloats(((float) ((int) j)) / 1000.0f, ((float) ((int) (j >> 32))) / 1000.0f);
    }

    public static int cmToTwips(double d) {
        return MathUtils.roundToInt(d * 566.9291338582677d);
    }

    public static long unpackEmuSize(long j) {
        return PackedPoints.packFloats(((float) ((int) j)) / 1000.0f, ((float) ((int) (j >>> 32))) / 1000.0f);
    }

    public static int toFiftieths(double d) {
        return MathUtils.roundToInt(d * 500.0d);
    }

    public static int toFixed16_16(double d) {
        // The input is clamped before scaling. The upper bound times 65536 gives 2147483647, and
        // 1.5 gives 98304.
        if (d > 32767.99998474121d) {
            d = 32767.99998474121d;
        } else if (d < -32768.99998474121d) {
            d = -32768.99998474121d;
        }
        return MathUtils.roundToInt(d * 65536.0d);
    }

    public static Bounds toFloatMargins(IntRect intRect) {
        return new Bounds(((float) intRect.getLeftEdge()) / 1000.0f, ((float) intRect.getTop()) / 1000.0f, ((float) intRect.getWidth()) / 1000.0f, ((float) intRect.getHeight()) / 1000.0f);
    }

    /**
     * The scale is checked before the dpi, and either being zero or negative throws. Otherwise the
     * result is ceil(f × scale / 72 × dpi), raised to at least i; for example f 72, scale 1 and
     * dpi 96 give 96.
     */
    private static int scaledSize(float f, float f2, double d, int i) {
        if (((double) f2) <= 0.0d) {
            throw new IllegalArgumentException("Parameter name: scale");
        } else if (d > 0.0d) {
            return Math.max((int) Math.ceil((((double) (f * f2)) / 72.0d) * d), i);
        } else {
            throw new IllegalArgumentException("Parameter name: dpi");
        }
    }

    public static int ratioToTwips(double d, double d2) {
        return MathUtils.roundToInt((d / d2) * 1440.0d);
    }

    public static int pointsToTwips(double d) {
        return MathUtils.roundToInt(20.0d * d);
    }

    public static int ceilDiv50(int i) {
        // For a non-negative i this rounds up: 100 gives 2, and 101 gives 3.
        return (i / 50) + (i % 50 == 0 ? 0 : 1);
    }

    public static int toThousandths(int i) {
        return MathUtils.roundToInt(i * 1000);
    }

    public static Bounds rectFromHundredthsMm(Bounds rectangle) {
        // Divides each of the four values by 12700.
        return new Bounds((float) (rectangle.getLeft() / 12700.0d), (float) (rectangle.getTop() / 12700.0d), (float) (rectangle.getWidth() / 12700.0d), (float) (rectangle.getHeight() / 12700.0d));
    }

    public static int mmToPixels(double d) {
        return MathUtils.roundToInt((d * 96.0d) / 25.4d);
    }

    public static int ptsToTwips(double d) {
        return MathUtils.roundToInt(d * 1440.0d);
    }

    public static int pointsToPixelsMin1(double d, double d2) {
        // The result is rounded up and is never below 1, so 0 gives 1.
        return Math.max((int) Math.ceil((d / 72.0d) * d2), 1);
    }

    public static double toDegrees60000(double d) {
        return MathUtils.truncateToDouble(d / 60000.0d);
    }

    /**
     * Left and right are scaled with d and top and bottom with d2, each with a minimum of 0.
     */
    public static IntRect toEmuRect(Bounds rectangle, float f, double d, double d2) {
        double d3 = d;
        double d4 = d2;
        return IntRect.fromLTRB(scaledSize(rectangle.getLeft(), f, d3, 0), scaledSize(rectangle.getTop(), f, d4, 0), scaledSize(rectangle.getRight(), f, d3, 0), scaledSize(rectangle.getBottom(), f, d4, 0));
    }

    public static int pointsToEmu(double d) {
        return MathUtils.roundToInt(d * 12700.0d);
    }

    public static int emuToTwips(int i) {
        return MathUtils.roundToInt(((double) i) / 635.0d);
    }

    public static long scaledPackedRect(long j, float f, double d, double d2) {
        // The low 32 bits are read as float bits and the high half through PackedPoints.highFloat.
        // They are scaled with d and d2 respectively, each with a minimum of 1.
        return PointPacker.packInts(scaledSize(Float.intBitsToFloat((int) j), f, d, 1), scaledSize(PackedPoints.highFloat(j), f, d2, 1));
    }

    public static Bounds rectToTwips(Bounds rectangle) {
        return Bounds.fromCorners((double) degreesToAngle(rectangle.getLeft()), (double) degreesToAngle(rectangle.getTop()), (double) degreesToAngle(rectangle.getRight()), (double) degreesToAngle(rectangle.getBottom()));
    }

    /**
     * Math.round rounds halves up, so 1.25 becomes 2.5 and then 3.
     */
    public static int roundHalfUnits(double d) {
        return (int) Math.round(d * 2.0d);
    }

    public static long packedPointsToTwips(double d, double d2) {
        return PointPacker.packInts(ptsToTwips(d), ptsToTwips(d2));
    }

    public static int intPointsToEmu(int i) {
        return MathUtils.roundToInt(((double) i) * 12700.0d);
    }

    private static int degreesToAngle(double d) {
        return MathUtils.roundToInt(36000.00000000001d * d);
    }

    public static int toThousandthsScaled(double d) {
        return MathUtils.roundToInt(d * 1000.0d);
    }

    public static int scaleByTwoPointFive(int i) {
        return MathUtils.roundToInt(((double) i) * 2.5d);
    }

    public static int mmToTwips(double d) {
        // The factor equals 1440 / 25.4; cmToTwips uses ten times this factor.
        return MathUtils.roundToInt(d * 56.69291338582678d);
    }

    public static double pixelsToPoints(double d) {
        // pixelsToPoints and pointsToPixels are inverses: 96 maps to 72 and back.
        return (d / 96.0d) * 72.0d;
    }

    public static double pointsToPixels(double d) {
        return (d / 72.0d) * 96.0d;
    }

    public static double ratioToHundredthsMm(double d, double d2) {
        return ((d / d2) * 72.0d) / 0.0028346457984298468d;
    }

    public static double mmToPixelsExact(double d) {
        return (96.0d * d) / 25.4d;
    }

    public static double ratioToPoints(double d, double d2) {
        // The divisor equals 72 / 25.4, so the result simplifies to (d / d2) × 25.4, and a ratio
        // of 1 gives 25.4.
        return ((d / d2) * 72.0d) / 2.834645669291339d;
    }

    public static double pointsToCm(double d) {
        // Scales by 2.54 / 72, so 72 gives 2.54.
        return (2.54d * d) / 72.0d;
    }

    public static double twipsToPoints(int i) {
        // Undoes pointsToTwips before its rounding: 30 gives 1.5.
        return ((double) i) / 20.0d;
    }
}
