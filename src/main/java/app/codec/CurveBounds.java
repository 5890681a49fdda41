/*
 * Computes the axis-aligned bounding box of a cubic Bezier curve whose four control points are
 * packed into longs, x in the low 32 bits and y in the high bits. For each axis it finds where the
 * derivative quadratic is zero and keeps those parameters inside [0, 1]. It then evaluates the
 * curve there and takes the min and max over those points and the two endpoints. The roots buffer
 * and its count are instance state reset at the start of each computeBounds call.
 */
package app.codec;

final class CurveBounds
{
    /**
     * Four slots suffice because each of the two solveQuadratic calls adds at most two roots.
     */
    private double[] roots = new double[4];
    private int rootCount;

    // discriminant of a t^2 + b t + c
    private static double discriminant(double first, double second, double third)
    {
        double r0 = Math.pow(second, 2);
        double r1 = 4 * first;
        return r0 - r1 * third;
    }

    // keeps only roots inside the curve's parameter range [0, 1]
    private void addRoot(double value)
    {
        // Accepts t = 0 and t = 1 themselves; parameters outside that range are dropped because
        // only that stretch of the curve is measured.
        if (!(value < 0) && !(1 < value))
            roots[rootCount++] = value;
    }

    // applied to at2 + bt + c = 0
    private void solveQuadratic(double first, double second, double third)
    {
        double d = discriminant(first, second, third);
        // if d < 0, no roots
        if (d >= 0)
        {
            // A zero square term makes the derivative linear, so its root is -c / b; if b is also
            // zero there is no interior extreme.
            if (first == 0)
            {
                if (second != 0)
                {
                    addRoot(-third / second);
                }
            }
            else
            {
                // A zero discriminant gives a double root, so it is added once instead of twice.
                if (d == 0)
                {
                    double root = quadraticRoot(first, second, third, true);
                    addRoot(root);
                }
                else
                {
                    addRoot(quadraticRoot(first, second, third, true));
                    addRoot(quadraticRoot(first, second, third, false));
                }
            }
        }
    }

    // applied to at2 + bt + c = 0
    private static double quadraticRoot(double first, double second, double third, boolean plus)
    {
        double firstRoot;
        double d = discriminant(first, second, third);
        if (plus)
        {
            firstRoot = -second + Math.sqrt(d);
        }
        else
        {
            firstRoot = -second - Math.sqrt(d);
        }
        // Only reached with a nonzero first coefficient, so the division by 2a is defined.
        return firstRoot / (2 * first);
    }

    // value of the cubic Bezier curve with control values p0..p3 at parameter t
    private static double cubicBezier(double p0, double p1, double p2, double p3, double t)
    {
        return Math.pow(t, 3) * (p3 - 3 * p2 + 3 * p1 - p0)
            + Math.pow(t, 2) * (3 * p2 - 6 * p1 + 3 * p0)
            + t * (3 * p1 - 3 * p0)
            + p0;
    }

    // Compute the bounding box using a parametric representation for the curve
    public final Bounds computeBounds(PackedVector4 curve)
    {
        if (null == curve)
            return Bounds.EMPTY;
        long p0 = curve.getX();
        long p1 = curve.getY();
        long p2 = curve.getZ();
        long p3 = curve.getW();
        // Identical control points mean the curve is a single point, so no roots are solved.
        if (PointPacking.sameBits(p0, p1) && PointPacking.sameBits(p0, p2)
            && PointPacking.sameBits(p0, p3))
        {
            return new Bounds(p0, 0);
        }
        rootCount = 0;
        // Casting to int keeps the low 32 bits, which hold the x coordinate's float bits.
        float x0 = Float.intBitsToFloat((int)p0);
        float x1 = Float.intBitsToFloat((int)p1);
        float x2 = Float.intBitsToFloat((int)p2);
        float x3 = Float.intBitsToFloat((int)p3);
        float y0 = PointPacking.highFloat(p0);
        float y1 = PointPacking.highFloat(p1);
        float y2 = PointPacking.highFloat(p2);
        float y3 = PointPacking.highFloat(p3);
        // extremes lie where the derivative of each coordinate is zero
        double squareTermX = derivativeSquareTerm(x0, x1, x2, x3);
        double linearTermX = derivativeLinearTerm(x0, x1, x2);
        double constantTermX = derivativeConstantTerm(x0, x1);
        double squareTermY = derivativeSquareTerm(y0, y1, y2, y3);
        double linearTermY = derivativeLinearTerm(y0, y1, y2);
        double constantTermY = derivativeConstantTerm(y0, y1);
        // Both axes share the roots buffer, so a parameter found for x is also evaluated for y;
        // this only adds candidates and cannot shrink the box. Example: x controls 0, 1, 1, 0 give
        // terms 0, -6, 3, so the root is 0.5 and x there is 0.75, the maximum.
        solveQuadratic(squareTermX, linearTermX, constantTermX);
        solveQuadratic(squareTermY, linearTermY, constantTermY);
        LongArrayList points = new LongArrayList();
        // Endpoints are always candidates since an extreme may lie at t = 0 or t = 1 rather than
        // at a zero of the derivative.
        points.add(p0);
        points.add(p3);
        for (int i = 0; i < rootCount; i++)
        {
            double t = roots[i];
            float pointX = (float)cubicBezier(x0, x1, x2, x3, t);
            float pointY = (float)cubicBezier(y0, y1, y2, y3, t);
            points.add(PointPacking.packFloats(pointX, pointY));
        }
        // The list is never empty, as it always holds both endpoints, so these starting values are
        // always replaced.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++)
        {
            long point = points.get(i);
            float x = Float.intBitsToFloat((int)point);
            minX = Math.min(x, minX);
            minY = Math.min(PointPacking.highFloat(point), minY);
            maxX = Math.max(x, maxX);
            maxY = Math.max(PointPacking.highFloat(point), maxY);
        }
        // Width and height are max minus min, so a flat horizontal curve yields height 0.
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    // coefficient of t of the curve's derivative
    private static double derivativeLinearTerm(double p0, double p1, double p2)
    {
        double r0 = 6 * p2;
        double r1 = 12 * p1;
        double r2 = 6 * p0;
        return r0 - r1 + r2;
    }

    // constant term of the curve's derivative
    private static double derivativeConstantTerm(double p0, double p1)
    {
        double r0 = 3 * p1;
        double r1 = 3 * p0;
        return r0 - r1;
    }

    // coefficient of t^2 of the curve's derivative
    private static double derivativeSquareTerm(double p0, double p1, double p2, double p3)
    {
        double r0 = 3 * p3;
        double r1 = 9 * p2;
        double r2 = 9 * p1;
        double r3 = 3 * p0;
        return r0 - r1 + r2 - r3;
    }
}
