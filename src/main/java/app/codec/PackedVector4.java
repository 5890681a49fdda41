/*
 * Holds a cubic curve as four control points, each packed in a long with x as float bits in the
 * low 32 bits and y in the high bits, as setFromPacked and curvatureAt read them. Points arrive
 * directly, from table rows, or as three points raised to four. Some operations change the points
 * in place: onEvent applies a matrix and execute reverses them. Others derive results without
 * changing state: length, point at t, curvature, and a four-way split. asNode and copy return
 * separate objects holding the same four values.
 */
package app.codec;

public class PackedVector4 extends Task implements Listener, NodeProvider
{
    private long x = 0L;
    private long y = 0L;
    private long z = 0L;
    private long w = 0L;
    public PackedVector4(PackedVector4 v)
    {
        this(v.x, v.y, v.z, v.w);
    }
    public final long getZ()
    {
        return this.z;
    }
    /**
     * Weights b twice as much as a: a = 0, b = 3 gives 2.
     */
    private static float blend(float a, float b)
    {
        return (a + b * 2.0F) / 3.0F;
    }
    /**
     * Raises a three-point curve (start, middle, end) to four points. The ends are kept, and each
     * inner point sits two thirds of the way from its end toward the middle, for x and y
     * separately. With x values 0, 3, 6, the inner points get x 2 and 4.
     */
    public final void setFromPacked(long xy, long zy, long wy)
    {
        this.x = xy;
        float xm = Float.intBitsToFloat((int)xy);
        float xn = Float.intBitsToFloat((int)zy);
        float xo = Float.intBitsToFloat((int)wy);
        float xl = Float.intBitsToFloat((int)zy);
        float yx = PointPacking.highFloat(xy);
        float ym = PointPacking.highFloat(zy);
        float yn = PointPacking.highFloat(wy);
        this.y = PointPacking.packFloats(blend(xm, xn), blend(yx, ym));
        this.z = PointPacking.packFloats(blend(xo, xl), blend(yn, ym));
        this.w = wy;
    }
    @Override
    public final ShapeNode asNode()
    {
        return new PackedVector4(this);
    }
    /**
     * Returns four consecutive subsegments in rows 0 to 3, built from the current points without
     * changing them; row 0 takes the fields in the order x, y, z, w despite the local names.
     */
    public final CurveSegmentTable transform()
    {
        long z_orig = this.x;
        long y_orig = this.y;
        long x_orig = this.z;
        long w_orig = this.w;

        LongQuadTable vectors = new LongQuadTable(4);

        vectors.setAll4(z_orig, y_orig, x_orig, w_orig); // row 0
        vectors.setAll4(0, 0, 0, 0); // row 1
        vectors.setAll4(0, 0, 0, 0); // row 2
        vectors.setAll4(0, 0, 0, 0); // row 3

        // With four rows the passes run with d = 2, splitting row 0 into rows 0 and 2, then with d
        // = 1, splitting those into rows 0, 1 and 2, 3. The loop then ends at d = 0.
        int d = 2;
        // each pass splits every segment in two, writing the second half d rows further on
        for (int level = 4; d > 0; level = d, d = d / 2)
        {
            for (int row2 = 0; row2 < 4; row2 += level)
            {
                long row2a = vectors.getValue0(row2);
                long row2b = vectors.getValue1(row2);
                long row2c = vectors.getValue2(row2);
                long row2d = vectors.getValue3(row2);

                // Combines neighbouring points pairwise in three rounds. The first half keeps the
                // first point and takes the left edge of that triangle; the second half takes the
                // right edge and keeps the last point. Both halves share result3.
                long trinary0123 = PackedMath.add(row2a, row2b);
                long trinary1234 = PackedMath.add(row2b, row2c);
                long trinary2345 = PackedMath.add(row2c, row2d);
                long binary0123 = PackedMath.add(trinary0123, trinary1234);
                long binary1234 = PackedMath.add(trinary1234, trinary2345);

                long result3 = PackedMath.add(binary0123, binary1234);

                vectors.setValue1(row2, trinary0123);
                vectors.setValue2(row2, binary0123);
                vectors.setValue3(row2, result3);

                // The second half goes to row row2 + d, which this pass has not filled yet; all
                // four inputs were read into locals first, so updating row2 above does not disturb
                // them.
                vectors.setValue0(row2 + d, result3);
                vectors.setValue1(row2 + d, binary1234);
                vectors.setValue2(row2 + d, trinary2345);
                vectors.setValue3(row2 + d, row2d);
            }
        }
        return vectors.toTable();
    }
    public final void setZ(long z)
    {
        this.z = z;
    }
    /**
     * Maps each of the four points through the matrix in place.
     */
    @Override
    public final void onEvent(AffineMatrix e)
    {
        this.x = e.transformValue(this.x);
        this.y = e.transformValue(this.y);
        this.z = e.transformValue(this.z);
        this.w = e.transformValue(this.w);
    }
    public final void setY(long y)
    {
        this.y = y;
    }
    public final void setX(long x)
    {
        this.x = x;
    }
    public final double getLength()
    {
        return ShapeMath.curveLength(this.x, this.y, this.z, this.w);
    }
    public final long interpolateAt(float t)
    {
        return ShapeMath.bezierPoint(this.x, this.y, this.z, this.w, t);
    }
    /**
     * Passes itself to the visitor's beginVisit and does nothing else.
     */
    @Override
    public final void apply(ElementVisitor visitor) throws Exception
    {
        visitor.beginVisit(this);
    }
    public final void setW(long w)
    {
        this.w = w;
    }
    /**
     * Applies the cubic first- and second-derivative formulas to each coordinate and returns
     * |x'y'' - y'x''| / (x'^2 + y'^2)^1.5. Where both first-derivative components are zero, the
     * double division gives NaN or infinity instead of throwing.
     */
    public final double curvatureAt(float t)
    {
        long x = this.x;
        long y = this.y;
        long z = this.z;
        long w = this.w;
        double oneMinusT = 1.0F - t;
        double oneMinusTSquared = Math.pow(oneMinusT, 2.0);
        double tSquared = Math.pow(t, 2.0);
        float threeT = t * 3.0F;
        float oneMinusThreeT = 1.0F - threeT;
        float twoMinusThreeT = 2.0F - threeT;
        // d1, d2: first derivative (x, y); d3, d4: second derivative (x, y)
        double d1 = Float.intBitsToFloat((int)x) * -3.0F * oneMinusTSquared + Float.intBitsToFloat((int)y) * 3.0F * oneMinusT * oneMinusThreeT + Float.intBitsToFloat((int)z) * 3.0F * t * twoMinusThreeT + Float.intBitsToFloat((int)w) * 3.0F * tSquared;
        double d2 = PointPacking.highFloat(x) * -3.0F * oneMinusTSquared + PointPacking.highFloat(y) * 3.0F * oneMinusT * oneMinusThreeT + PointPacking.highFloat(z) * 3.0F * t * twoMinusThreeT + PointPacking.highFloat(w) * 3.0F * tSquared;
        double d3 = Float.intBitsToFloat((int)x) * 6.0F * oneMinusT - Float.intBitsToFloat((int)y) * 6.0F * twoMinusThreeT + Float.intBitsToFloat((int)z) * 6.0F * oneMinusThreeT + Float.intBitsToFloat((int)w) * 6.0F * t;
        double d4 = PointPacking.highFloat(x) * 6.0F * oneMinusT - PointPacking.highFloat(y) * 6.0F * twoMinusThreeT + PointPacking.highFloat(z) * 6.0F * oneMinusThreeT + PointPacking.highFloat(w) * 6.0F * t;
        return Math.abs((d4 * d1 - d3 * d2) / Math.pow(Math.pow(d1, 2.0) + Math.pow(d2, 2.0), 1.5));
    }
    public final long getY()
    {
        return this.y;
    }
    public final void setAll(long x, long y, long z, long w)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
    @Override
    public final ShapeNode copy()
    {
        return this.asNode();
    }
    /**
     * Swaps the outer pair and the inner pair of points, so the same curve is traced from the
     * other end.
     */
    @Override
    public final void execute()
    {
        long y = this.y;
        this.y = this.z;
        this.z = y;
        long x = this.x;
        this.x = this.w;
        this.w = x;
    }
    /**
     * Treats the first three columns of row j as start, middle and end and raises them to four
     * points through setFromPacked.
     */
    public final void setFromVector(CurveSegmentTable vTemp, int j)
    {
        this.setFromPacked(vTemp.getFirstColumn(j), vTemp.getSecondColumn(j), vTemp.getThirdColumn(j));
    }
    public final long getW()
    {
        return this.w;
    }
    public final long getX()
    {
        return this.x;
    }
    /**
     * Copies the four values of row i as they are, with no elevation.
     */
    public PackedVector4(LongQuadTable vTemp, int i)
    {
        this.setAll(vTemp.getValue0(i), vTemp.getValue1(i), vTemp.getValue2(i), vTemp.getValue3(i));
    }
    public PackedVector4(CurveSegmentTable vTemp, int j)
    {
        this.setFromVector(vTemp, j);
    }
    public PackedVector4(long x, long y, long z, long w)
    {
        this.setAll(x, y, z, w);
    }
    /**
     * The array needs at least four elements; any beyond the fourth are ignored.
     */
    public PackedVector4(long[] vector4)
    {
        this(vector4[0], vector4[1], vector4[2], vector4[3]);
    }
    public PackedVector4(long xy, long zy, long wy)
    {
        this.setFromPacked(xy, zy, wy);
    }

}
