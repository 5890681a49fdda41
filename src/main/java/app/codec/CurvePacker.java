/*
 * A single static helper over packed long points, with no instances: pack hands both control
 * points to PackedMath.add and returns its result as is.
 */
package app.codec;

/**
 * Folds the two control points of a cubic segment into the one control point of a quadratic, as
 * the three-column curve tables hold them.
 */
final class CurvePacker {

    private CurvePacker() {
    }

    /**
     * The quadratic control point taken halfway between the cubic's two control points: (0,0) and
     * (4,2) give (2,1).
     */
    static long pack(long control1, long control2) {
        return PackedMath.add(control1, control2);
    }
}
