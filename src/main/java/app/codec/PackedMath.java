/*
 * Midpoint of two packed points, each coordinate taken from its float bits and repacked.
 */
package app.codec;

/**
 * Arithmetic on points packed into longs (x in the low 32 bits, y in the high 32 bits, as float
 * bits).
 */
final class PackedMath {

    private PackedMath() {
    }

    /**
     * Adds the two points and halves the sum, giving the point halfway between them, as each step
     * of splitting a curve in two needs: (0,0) and (4,2) give (2,1).
     */
    static long add(long first, long second) {
        // The low float comes from casting the long to int; the high one comes from
        // PointPacking.highFloat. Each pair is averaged in float before packing.
        return PointPacking.packFloats(
                (Float.intBitsToFloat((int) first) + Float.intBitsToFloat((int) second)) / 2.0F,
                (PointPacking.highFloat(first) + PointPacking.highFloat(second)) / 2.0F);
    }
}
