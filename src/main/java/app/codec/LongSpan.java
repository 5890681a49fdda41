package app.codec;

/**
 * A line segment between two points packed into {@code long} values.
 */
public final class LongSpan extends CurvePoint2 {
    private long start = 0L;

    private long end = 0L;

    private float length;

    public LongSpan(long start, long end) {
        super(start, end);
        this.start = start;
        this.end = end;
        // A length of -1 marks it as not yet computed. getLength fills it in on the first call.
        this.length = -1.0F;
    }

    /**
     * Computes the common point of both segments and tests that it lies on each of them.
     */
    public static boolean isAdjacent(LongSpan first, LongSpan second) {
        // This one-element array receives the common point computed by addIfDistinct.
        long[] point = new long[1];
        // The contains tests only run once a common point has been produced.
        return addIfDistinct(first, second, point) && first.contains(point[0]) && second.contains(point[0]);
    }

    /**
     * Computes the common point of both segments into {@code outPoints} and tests that it lies on each of them.
     */
    public static boolean intersects(LongSpan left, LongSpan right, long[] outPoints, boolean strict) {
        if (!addPoints(left, right, outPoints, strict)) {
            return false;
        }
        return left.contains(outPoints[0]) && right.contains(outPoints[0]);
    }

    public final long getStart() {
        return start;
    }

    /**
     * Returns the segment length, computed once and cached.
     */
    public final float getLength() {
        // A computed distance is never negative, so a negative value means the length is still to
        // be computed.
        if (length < 0.0F) {
            length = ShapeMath.distance(start, end);
        }
        return length;
    }

    public final long getEnd() {
        return end;
    }

    /**
     * Returns the point at the given distance from the start, or 0 when the distance is outside the segment.
     */
    public final long pointAt(float dist) {

        // An out-of-range distance also returns 0, so callers cannot tell it apart from a point
        // whose packed value is 0.
        if (dist < 0.0F || dist > getLength()) {
            return 0x0L;
        }

        if (dist == 0.0F) {
            return start;
        }

        // A distance close to the full length snaps exactly to the end point, so rounding cannot
        // push the result past it.
        if (ShapeMath.nearlyEqual(dist, getLength())) {
            return end;
        }

        float slope = getSlope();

        boolean reverse = false;

        // Walk backwards when the end lies before the start along the segment's direction.
        if (slope >= 0.0F && Float.intBitsToFloat((int) start) > Float.intBitsToFloat((int) end)) {
            reverse = true;
        } else if (getSlope() < 0.0F && Float.intBitsToFloat((int) start) < Float.intBitsToFloat((int) end)) {
            reverse = true;
        } else if (isInfinite() && PointPacking.highFloat(start) > PointPacking.highFloat(end)) {
            reverse = true;
        }

        long[] point = new long[1];

        // A negative distance moves backwards from the start.
        offsetInto(start, reverse ? -dist : dist, point);

        return point[0];
    }

    /**
     * Tests whether the point lies on this segment.
     */
    public final boolean contains(long point) {
        // Both end points count as contained before any line test is made.
        if (ShapeMath.isSamePoint(this.start, point) || ShapeMath.isSamePoint(this.end, point)) {
            return true;
        }

        // The point must lie on the line, be no farther from start than the length, and lie on the
        // same side of start as end.
        if (!containsPoint(point)) {
            return false;
        } else if (ShapeMath.distance(this.start, point) > getLength()) {
            return false;
        } else {
            boolean isSlopeGreater;
            boolean isPointGreater;
            if (isInfinite()) {
                isSlopeGreater = (PointPacking.highFloat(end) - PointPacking.highFloat(start) > 0.0F);
                isPointGreater = (PointPacking.highFloat(point) - PointPacking.highFloat(start) > 0.0F);
                return isSlopeGreater == isPointGreater;
            } else {
                isSlopeGreater = (Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start) > 0.0F);
                isPointGreater = (Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) start) > 0.0F);
                return isSlopeGreater == isPointGreater;
            }
        }
    }
}
