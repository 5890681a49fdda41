/*
 * Represents a 2D line either as y = slope*x + intercept or, when infinity is set, as the vertical
 * line x = intercept. Points travel as longs: x is the float in the low 32 bits, and y is read
 * through PointPacking.highFloat. Methods derive parallel, perpendicular and shifted lines, test
 * whether a point lies on a line and on which side, and offset a point along a line. Intersection
 * methods write the packed point into slot 0 of a caller-supplied array and report success as a
 * boolean.
 */
package app.codec;

public class CurvePoint2 {
    private boolean infinity;
    private float slope;
    private float intercept;

    /**
     * The intercept uses this line's y at the point's x, so the result crosses this line at that x
     * whatever the point's y is. For example, with slope 2, intercept 1 and x 1, the new slope is
     * -0.5 and the intercept is 2.5*1+1 = 3.5. A vertical line gives the horizontal line through
     * the point, and a horizontal one gives a vertical line.
     */
    public final CurvePoint2 perpendicularAt(long l) {
        CurvePoint2 perpendicular = new CurvePoint2();

        if(this.infinity) {
            return new CurvePoint2(l, PointPacking.packFloats(Float.intBitsToFloat((int) l) + 1, PointPacking.highFloat(l)));
        }
        else if(this.slope == 0.0f) {
            perpendicular.infinity = true;
            perpendicular.intercept = Float.intBitsToFloat((int) l);
        }
        else {
            perpendicular.slope = -1.0f / this.slope;
            perpendicular.intercept = (this.slope - perpendicular.slope) * Float.intBitsToFloat((int) l)+ this.intercept;
        }
        return perpendicular;
    }

    public CurvePoint2() {
    }

    /**
     * Gives the line through the point and a second point one unit away: to the right when z is
     * true (a horizontal line), or upward when z is false (a vertical line).
     */
    public static CurvePoint2 fromBits(long l, boolean z) {
        return new CurvePoint2(l, PointPacking.packFloats(Float.intBitsToFloat((int)l) + (z ? 1 : 0),
                PointPacking.highFloat(l) + (!z ? 1 : 0)));
    }

    public final boolean containsPoint(long l) {
        if(this.infinity) {
            return ShapeMath.nearlyEqual(Float.intBitsToFloat((int)l), this.intercept);
        }
        // Non-vertical lines accept a point whose y is within 0.01 of the line's value.
        return Math.abs(PointPacking.highFloat(l) - evalAt(Float.intBitsToFloat((int)l))) < 0.01;
    }

    /**
     * When the x values are nearly equal, the line is vertical. Otherwise (0,1) and (2,5) give
     * slope 2 and intercept 1.
     */
    public CurvePoint2(long pt1, long pt2) {
        super();

        if(ShapeMath.nearlyEqual(Float.intBitsToFloat((int) pt1), Float.intBitsToFloat((int) pt2))) {
            this.infinity = true;
            this.intercept = Float.intBitsToFloat((int) pt1);
        }
        else {
            this.slope = (PointPacking.highFloat(pt1) - PointPacking.highFloat(pt2)) / (Float.intBitsToFloat((int) pt1) - Float.intBitsToFloat((int) pt2));
            this.intercept = PointPacking.highFloat(pt1) - this.slope * Float.intBitsToFloat((int) pt1);
        }
    }


    /**
     * Gives the parallel line through the given point.
     */
    public final CurvePoint2 lineAt(long l) {
        CurvePoint2 line = new CurvePoint2();

        if(this.infinity) {
            line.infinity = true;
            line.intercept = Float.intBitsToFloat((int) l);
            return line;
        }
        line.slope = this.slope;
        line.intercept = PointPacking.highFloat(l) - (this.slope * Float.intBitsToFloat((int)l));
        return line;
    }

    public static void addInto(CurvePoint2 lineA, CurvePoint2 lineB, long[] w) {
        addPoints(lineA, lineB, w, false);
    }

    private float evalAt(float x) {
        if(this.infinity) {
            return this.intercept;
        }
        return this.slope * x + this.intercept;
    }

    /**
     * True for parallel lines, meaning both are vertical or both have nearly equal slopes.
     */
    public static boolean equalPoints(CurvePoint2 pointA, CurvePoint2 pointB) {
        if(pointA.infinity && pointB.infinity) {
            return true;
        }
        return ShapeMath.nearlyEqual(pointA.slope,pointB.slope) && !pointA.infinity && !pointB.infinity;
    }

    /*
     * Intersects the two lines and writes the packed point into a[0].
     */
    public static boolean addPoints(CurvePoint2 f1, CurvePoint2 f2, long[] a, boolean shouldRetain) {
        // With shouldRetain set, parallel lines return false and a[0] is left untouched.
        if(shouldRetain && equalPoints(f1,f2)) {
            return false;
        }

        float x,y;

        if(f1.infinity) {
            x = f1.intercept;
            y = f2.evalAt(x);
        }
        else if(f2.infinity) {
            x = f2.intercept;
            y = f1.evalAt(x);
        }
        else{
            // Lines y=2x+1 and y=-x+4 give x = (4-1)/(2+1) = 1 and y = 3.
            x = (f2.intercept - f1.intercept) / (f1.slope - f2.slope);
            y = f1.slope * x + f1.intercept;
        }
        a[0] = PointPacking.packFloats(x, y);
        return true;
    }

    public static boolean addIfDistinct(CurvePoint2 f1, CurvePoint2 f2, long[] a) {
        // Returns false when both lines are vertical or both are non-vertical with exactly equal slopes.
        if(!f1.infinity || !f2.infinity) {
            if(f1.infinity == f2.infinity && f1.slope == f2.slope) {
                return false;
            }
            return addPoints(f1, f2, a, false);
        }
        return false;
    }

    public final CurvePoint2 doublePointAt(long pt) {
        return perpendicularAt(pt);
    }

    /**
     * True when the point lies above the line, or to the right of a vertical line.
     */
    public final boolean isBelow(long point) {
        if(this.infinity) {
            return (this.intercept < Float.intBitsToFloat((int)point) ? true : false);
        }
        return evalAt(Float.intBitsToFloat((int) point)) < PointPacking.highFloat(point) ? true: false;
    }

    public final boolean isInfinite() {
        return this.infinity;
    }

    /**
     * Moves the point startDistance along the line. Negating the distance for negative slopes
     * makes a positive distance always raise y: slope 1 with a distance of √2 gives (+1,+1), and
     * slope -1 gives (-1,+1).
     */
    public final void offsetInto(long point, float startDistance, long[] pointToOffset) {
        if(this.infinity) {
            pointToOffset[0] = PointPacking.packFloats(Float.intBitsToFloat((int)point), PointPacking.highFloat(point) + startDistance);
            return;
        }

        startDistance = this.slope < 0 ? startDistance *  -1: startDistance;
        double angleSlope = Math.atan(this.slope);

        pointToOffset[0] = PointPacking.packFloats((float)(Math.cos(angleSlope) * startDistance + Float.intBitsToFloat((int)point)),
                (float)(Math.sin(angleSlope) * startDistance + PointPacking.highFloat(point)));

    }

    public final float getSlope() {
        return this.slope;
    }

    /**
     * Divides by |cos(atan(slope))| so the two lines end up a perpendicular distance |a| apart;
     * with slope 1 the intercept moves by a·√2. A vertical line shifts its x by a.
     */
    public final CurvePoint2 shiftBy(float a) {
        float y = (this.slope != 0.0f ? a / (float)Math.abs(Math.cos(Math.atan(this.slope))) : a);

        CurvePoint2 shifted = new CurvePoint2();
        shifted.infinity = this.infinity;
        shifted.slope = this.slope;
        shifted.intercept = this.intercept + y;
        return shifted;
    }
}
