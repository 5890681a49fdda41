/*
 * Point operations treat each long as an (x, y) pair of floats, reading y through highFloat, and
 * return new packed longs or Bounds. Several public methods share private workers that accept
 * either a LongArrayList or a long[] and use the list whenever it is non-null. Rectangle methods
 * turn a Bounds into four corners with cornerPoints, optionally move them with an AffineMatrix,
 * and measure the result back with boundsOfPoints.
 */
package app.codec;

/**
 * Geometry helpers for points packed into a long, with x stored as float bits in the low 32 bits.
 */
public final class ShapeMath
{
    // Even-odd crossing test of a point against a polygon given either as a list or as an array.
    public static boolean isInsidePolygon(long point, LongArrayList list, long[] array) {
        long current;
        // The list wins when both are given; with a null list the array must be non-null.
        final int count = (list != null) ? list.size() : array.length;
        int crossings = 0;
        int next = 0;
        for (int i = 0; i < count; ++i) {
            next = i + 1;
            // Wrapping the last vertex back to the first closes the polygon, so callers need not
            // repeat the start point.
            if (next == count) {
                next = 0;
            }
            if (list != null) {
                current = list.get(i);
            }
            else {
                current = array[i];
            }
            long following;
            if (list != null) {
                following = list.get(next);
            }
            else {
                following = array[next];
            }
            final float dx = Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)current);
            final float dy = PointPacking.highFloat(point) - PointPacking.highFloat(current);
            final float edgeX = Float.intBitsToFloat((int)following) - Float.intBitsToFloat((int)current);
            final float edgeY = PointPacking.highFloat(following) - PointPacking.highFloat(current);
            // Sign of the cross product of the edge with the vector from the edge start to the
            // point, showing which side of the edge the point is on.
            final boolean isLeft = edgeX * dy - dx * edgeY > 0.0;
            // An edge counts only when the point's y falls in the half-open span between its ends
            // and, by the cross-product sign, the edge lies toward larger x than the point; the
            // half-open span counts a shared vertex once and skips horizontal edges. Example: for
            // the square (0,0),(2,0),(2,2),(0,2) and point (1,1), only the edge at x=2 counts, one
            // crossing, so the point is inside.
            if ((isLeft && PointPacking.highFloat(current) < PointPacking.highFloat(point) && PointPacking.highFloat(point) <= PointPacking.highFloat(following)) || (!isLeft && PointPacking.highFloat(following) < PointPacking.highFloat(point) && PointPacking.highFloat(point) <= PointPacking.highFloat(current))) {
                ++crossings;
            }
        }
        return crossings % 2 != 0;
    }
    
    /**
     * Smallest rectangle covering all points. A null or empty input gives Bounds.EMPTY rather
     * than a rectangle at the origin.
     */
    private static Bounds boundsOfPoints(final LongArrayList list, final long[] array) {
        if (list == null && array == null) {
            return Bounds.EMPTY;
        }
        final int count = (list != null) ? list.size() : array.length;
        if (count == 0) {
            return Bounds.EMPTY;
        }
        long first;
        if (list != null) {
            first = list.get(0);
        }
        else {
            first = array[0];
        }
        float minX = Float.intBitsToFloat((int)first);
        float minY = PointPacking.highFloat(first);
        float maxX = minX;
        float maxY = minY;
        // Starting min and max at the first point keeps min <= max, so a value above the maximum
        // cannot also be below the minimum, which is why else-if suffices.
        for (int i = 1; i < count; ++i) {
            long item;
            if (list != null) {
                item = list.get(i);
            }
            else {
                item = array[i];
            }
            final long point = item;
            if (Float.intBitsToFloat((int)point) > maxX) {
                maxX = Float.intBitsToFloat((int)point);
            }
            else if (Float.intBitsToFloat((int)point) < minX) {
                minX = Float.intBitsToFloat((int)point);
            }
            if (PointPacking.highFloat(point) > maxY) {
                maxY = PointPacking.highFloat(point);
            }
            else if (PointPacking.highFloat(point) < minY) {
                minY = PointPacking.highFloat(point);
            }
        }
        // Points (1,2) and (4,-1) give Bounds(1, -1, 3, 3).
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }
    
    public static long addPoints(final long first, final long second) {
        // Adds x to x and y to y; (1,2) plus (3,4) gives (4,6).
        return PointPacking.packFloats(Float.intBitsToFloat((int)first) + Float.intBitsToFloat((int)second), PointPacking.highFloat(first) + PackedPoints.highFloat(second));
    }
    
    public static long[] cornerPoints(final Bounds rectangle) {
        // Corners go left-top, right-top, right-bottom, left-bottom, so consecutive entries share
        // an edge and the array can serve as a closed polygon.
        return new long[] { PointPacking.packFloats(rectangle.getLeft(), rectangle.getTop()), PointPacking.packFloats(rectangle.getRight(), rectangle.getTop()), PointPacking.packFloats(rectangle.getRight(), rectangle.getBottom()), PointPacking.packFloats(rectangle.getLeft(), rectangle.getBottom()) };
    }

    public static long[] transformRect(final Bounds rectangle, final float amount) {
        final AffineMatrix affineMatrix = new AffineMatrix();
        // Rotation is about the rectangle's center, so the corners move around it and usually no
        // longer form an axis-aligned box.
        affineMatrix.rotateAround(amount, centerPoint(rectangle));
        final long[] cornerPoints = cornerPoints(rectangle);
        affineMatrix.transformPoints(cornerPoints);
        return cornerPoints;
    }

    public static long centerPoint(final Bounds rectangle) {
        // Bounds(0, 0, 4, 2) gives (2, 1).
        return PointPacking.packFloats(rectangle.getX() + rectangle.getWidth() / 2.0f, rectangle.getY() + rectangle.getHeight() / 2.0f);
    }

    public static Bounds unionBounds(final Bounds rectangle, final Bounds rectangle2) {
        final long[] cornerPoints = cornerPoints(rectangle);
        final long[] cornerPoints2 = cornerPoints(rectangle2);
        // Boxing all eight corners together covers both rectangles, including any gap between
        // them.
        return boundsOfPoints(null, new long[] { cornerPoints[0], cornerPoints[1], cornerPoints[2], cornerPoints[3], cornerPoints2[0], cornerPoints2[1], cornerPoints2[2], cornerPoints2[3] });
    }
    
    public static float distance(final long first, final long second) {
        final float dx = Float.intBitsToFloat((int)first) - Float.intBitsToFloat((int)second);
        final float dy = PointPacking.highFloat(first) - PointPacking.highFloat(second);
        // Euclidean distance in float; (0,0) to (3,4) gives 5.
        return (float)Math.sqrt(dx * dx + dy * dy);
    }
    
    public static boolean isSamePoint(final long first, final long second) {
        // Strictly below 0.001, so points exactly that far apart are treated as different.
        return distance(first, second) < 0.001f;
    }
    
    public static Bounds boundsOf(final long[] array) {
        return boundsOfPoints(null, array);
    }
    
    public static boolean isClockwise(final LongArrayList list) {
        return isClockwiseOf(list, null);
    }
    
    // Sign of the summed cross products around the centroid; two points compare x only.
    private static boolean isClockwiseOf(final LongArrayList list, final long[] array) {
        // An empty input leaves the area sum at zero and returns false; a single point also gives
        // zero and false.
        final int count = (list != null) ? list.size() : array.length;
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (int i = 0; i < count; ++i) {
            long point;
            if (list != null) {
                point = list.get(i);
            }
            else {
                point = array[i];
            }
            sumX += Float.intBitsToFloat((int)point);
            sumY += PointPacking.highFloat(point);
        }
        final long center = PointPacking.packFloats(sumX / count, sumY / count);
        int size;
        if (list != null) {
            size = list.size();
        }
        else {
            size = array.length;
        }
        if (size == 2) {
            // With two points the two cross products cancel to zero, so only the x order decides:
            // true when the second point lies at larger x.
            return Float.intBitsToFloat((int)((list != null) ? list.get(1) : array[1])) - Float.intBitsToFloat((int)((list != null) ? list.get(0) : array[0])) > 0.0f;
        }
        float area = 0.0f;
        for (int j = 0; j < size; ++j) {
            final int nextIndex = (j != size - 1) ? (j + 1) : 0;
            long current;
            if (list != null) {
                current = list.get(j);
            }
            else {
                current = array[j];
            }
            long following;
            if (list != null) {
                following = list.get(nextIndex);
            }
            else {
                following = array[nextIndex];
            }
            final long next = following;
            // Summing (current − center) × (next − center) gives twice the signed area. For
            // (0,0),(1,0),(0,1) the centroid is (1/3,1/3), each of the three terms is 1/3, the sum
            // is 1 and the result is true.
            area += (Float.intBitsToFloat((int)current) - Float.intBitsToFloat((int)center)) * (PointPacking.highFloat(next) - PointPacking.highFloat(center)) - (Float.intBitsToFloat((int)next) - Float.intBitsToFloat((int)center)) * (PointPacking.highFloat(current) - PointPacking.highFloat(center));
        }
        return area > 0.0;
    }
    
    public static Bounds boundsOfTransformed(final Bounds rectangle, final float amount) {
        // Takes the box around the rotated corners, which can be larger than the input rectangle.
        return boundsOfPoints(null, transformRect(rectangle, amount));
    }
    
    public static boolean isIdentityMatrix(final float[] array) {
        // Returns true only when the array is non-null, non-empty and not exactly the pair {0, 1};
        // null, empty and {0, 1} all give false.
        final int empty = (array != null && array.length != 0) ? 0 : 1;
        final int matches = (empty != 0 || (array.length == 2 && array[0] == 0.0f && array[1] == 1.0f)) ? 1 : 0;
        return matches == 0;
    }
    
    public static Bounds transformBounds(final Bounds rectangle, final AffineMatrix affineMatrix) {
        final long[] cornerPoints = cornerPoints(rectangle);
        // The box around the transformed corners covers the moved rectangle, whatever the matrix
        // does to it.
        affineMatrix.transformPoints(cornerPoints);
        return boundsOfPoints(null, cornerPoints);
    }
    
    public static Bounds boundsOfPath(final LongArrayList list) {
        return boundsOfPoints(list, null);
    }
    
    // Approximates the curve length by ten straight segments.
    public static double curveLength(final long start, final long control1, final long control2, final long end) {
        // Uses the eleven points at t = 0, 0.1, ..., 1; four points lying in order along the line
        // from (0,0) to (10,0) give 10.
        long previous = bezierPoint(start, control1, control2, end, 0.0f);
        double length = 0.0;
        for (int step = 1; step <= 10; ++step) {
            final long current = bezierPoint(start, control1, control2, end, step / 10.0f);
            length += Math.sqrt(Math.pow(Float.intBitsToFloat((int)previous) - Float.intBitsToFloat((int)current), 2.0) + Math.pow(PointPacking.highFloat(previous) - PointPacking.highFloat(current), 2.0));
            previous = current;
        }
        return length;
    }
    
    public static boolean isWithin(final long first, final long second, final float tolerance) {
        // Strictly below the tolerance, measured as straight-line distance rather than per axis as
        // in isCloseTo.
        return distance(first, second) < tolerance;
    }
    
    public static long bezierPoint(final long start, final long control1, final long control2, final long end, final float t) {
        // Cubic Bernstein form: the weights (1−t)³, 3t(1−t)², 3t²(1−t) and t³ sum to 1, so t = 0
        // returns start, t = 1 returns end and t = 0.5 gives (start + 3·control1 + 3·control2 +
        // end) / 8.
        return PointPacking.packFloats((float)(Math.pow(1.0f - t, 3.0) * Float.intBitsToFloat((int)start) + 3.0f * t * Math.pow(1.0f - t, 2.0) * Float.intBitsToFloat((int)control1) + 3.0 * Math.pow(t, 2.0) * (1.0f - t) * Float.intBitsToFloat((int)control2) + Math.pow(t, 3.0) * Float.intBitsToFloat((int)end)), (float)(Math.pow(1.0f - t, 3.0) * PointPacking.highFloat(start) + 3.0f * t * Math.pow(1.0f - t, 2.0) * PointPacking.highFloat(control1) + 3.0 * Math.pow(t, 2.0) * (1.0f - t) * PointPacking.highFloat(control2) + Math.pow(t, 3.0) * PointPacking.highFloat(end)));
    }
    
    public static long transformPoint(final float relativeX, final float relativeY, final Bounds rectangle) {
        // Maps fractions of the rectangle to coordinates: (0.5, 0.5) in Bounds(10, 20, 4, 2) gives
        // (12, 21), and values outside 0 to 1 land outside the rectangle.
        return PointPacking.packFloats(relativeX * rectangle.getWidth() + rectangle.getX(), relativeY * rectangle.getHeight() + rectangle.getY());
    }

    public static boolean isClockwise(final long[] array) {
        return isClockwiseOf(null, array);
    }
    
    public static boolean nearlyEqual(final float first, final float second) {
        // Absolute rather than relative tolerance, so the same 0.001 applies at every magnitude.
        return Math.abs(second - first) < 0.001f;
    }
    
    // When swapped, x of the first point is compared with y of the second and the other way round.
    public static boolean isCloseTo(final long first, final long second, final boolean swapped, final double tolerance) {
        if (swapped) {
            // Each axis is checked separately and inclusively, so points within tolerance on both
            // axes match even when their straight-line distance exceeds it; with tolerance 1,
            // (0,0) and (1,1) match though they are about 1.41 apart.
            if (Math.abs(Float.intBitsToFloat((int)first) - PackedPoints.highFloat(second)) <= tolerance && Math.abs(PackedPoints.highFloat(first) - Float.intBitsToFloat((int)second)) <= tolerance) {
                return true;
            }
        }
        else if (Math.abs(Float.intBitsToFloat((int)first) - Float.intBitsToFloat((int)second)) <= tolerance && Math.abs(PackedPoints.highFloat(first) - PackedPoints.highFloat(second)) <= tolerance) {
            return true;
        }
        return false;
    }
}
