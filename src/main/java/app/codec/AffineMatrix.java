/*
 * Holds six floats and changes them in place. Every combining operation goes through
 * multiply(other, order), whose order argument decides whether the other matrix applies before or
 * after this one. The many alias methods differ only in name or in default order. Points travel as
 * packed longs: the low 32 bits are the x float's bits and PointPacking.highFloat gives y. fitTo,
 * invert and the builders from rectangles do their algebra on these same fields.
 */
package app.codec;

/**
 * 2-D affine transform in PDF order [a b c d e f]: x' = a*x + c*y + e, y' = b*x + d*y + f.
 * Points are packed longs (x in the low 32 float bits, y in the high). Where an order argument is
 * taken, 0 prepends the other matrix (it applies first) and 1 appends it (it applies last); the
 * methods without one prepend.
 */
public final class AffineMatrix {
    private float a;
    private float b;
    private float c;
    private float d;
    private float e;
    private float f;

    /** The identity. */
    public AffineMatrix() {
        this(1f, 0f, 0f, 1f, 0f, 0f);
    }

    public AffineMatrix(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /**
     * The matrix that maps the source rectangle onto the target rectangle.
     */
    public static AffineMatrix fromBounds(Bounds source, Bounds target) {
        // Scale factors per axis. For example, a 10x20 source mapped onto a 30x40 target gives
        // sx=3 and sy=2. A zero-size source divides by zero.
        float sx = target.getWidth() / source.getWidth();
        float sy = target.getHeight() / source.getHeight();
        // Chooses the translation so that the source origin lands on the target origin: e = tx -
        // sx*x.
        return new AffineMatrix(sx, 0f, 0f, sy, target.getX() - source.getX() * sx, target.getY() - source.getY() * sy);
    }

    public static AffineMatrix fromRects(Bounds source, Bounds target) {
        return fromBounds(source, target);
    }

    /**
     * The matrix that maps the rectangle onto the parallelogram whose upper-left, upper-right and
     * lower-left corners are the three packed points.
     */
    public static AffineMatrix fromRect(Bounds rect, long[] points) {
        // Point 0 becomes the translation, and the offsets to points 1 and 2, divided by width and
        // height, become the x and y basis vectors.
        float x0 = Float.intBitsToFloat((int) points[0]);
        float y0 = PointPacking.highFloat(points[0]);
        float ua = (Float.intBitsToFloat((int) points[1]) - x0) / rect.getWidth();
        float ub = (PointPacking.highFloat(points[1]) - y0) / rect.getWidth();
        float uc = (Float.intBitsToFloat((int) points[2]) - x0) / rect.getHeight();
        float ud = (PointPacking.highFloat(points[2]) - y0) / rect.getHeight();
        AffineMatrix result = new AffineMatrix(ua, ub, uc, ud, x0, y0);
        // Prepended, so the rect's corner (x, y) first moves to (0, 0) and then maps onto point 0.
        // For example, rect (5, 5, 10, 10) with points (0,0), (20,0), (0,10) sends (15, 5) to (20,
        // 0).
        result.translate(-rect.getX(), -rect.getY());
        return result;
    }

    public static AffineMatrix forBounds(Bounds source, Bounds target) {
        return fromBounds(source, target);
    }

    public static AffineMatrix between(Bounds source, Bounds target) {
        return fromBounds(source, target);
    }

    /** Whether the six elements are equal bit for bit. */
    public static boolean sameBits(AffineMatrix left, AffineMatrix right) {
        // The same reference, including both being null, is equal.
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        float[] l = left.toArray();
        float[] r = right.toArray();
        for (int i = 0; i < 6; i++) {
            // Compares raw bits, so 0f and -0f differ and two identical NaNs match, unlike ==.
            if (Float.floatToIntBits(l[i]) != Float.floatToIntBits(r[i])) {
                return false;
            }
        }
        return true;
    }

    public float getA() {
        return a;
    }

    public float getB() {
        return b;
    }

    public float getC() {
        return c;
    }

    public float getD() {
        return d;
    }

    public float getE() {
        return e;
    }

    public float getF() {
        return f;
    }

    public float getM11() {
        return a;
    }

    public float getM12() {
        return b;
    }

    public float getM21() {
        return c;
    }

    public float getM22() {
        return d;
    }

    public float getDx() {
        return e;
    }

    public float getDy() {
        return f;
    }

    public float getScaleX() {
        return a;
    }

    public float getScaleY() {
        return d;
    }

    public float getShearX() {
        return c;
    }

    public float getShearY() {
        return b;
    }

    public float getSkewX() {
        return c;
    }

    public float getSkewY() {
        return b;
    }

    public float getTranslateX() {
        return e;
    }

    public float getTranslateY() {
        return f;
    }

    public float getDeterminant() {
        return a * d - b * c;
    }

    public float determinant() {
        return getDeterminant();
    }

    public boolean isIdentity() {
        // Exact float comparison: a matrix that is only near the identity, for example after a
        // full rotation, is not the identity.
        return a == 1f && b == 0f && c == 0f && d == 1f && e == 0f && f == 0f;
    }

    /** No transform: the identity. */
    public boolean isEmpty() {
        return isIdentity();
    }

    /** The elements a, b, c, d, e, f. */
    public float[] toArray() {
        return new float[] {a, b, c, d, e, f};
    }

    public AffineMatrix copy() {
        return new AffineMatrix(a, b, c, d, e, f);
    }

    public AffineMatrix getMatrix() {
        return copy();
    }

    public AffineMatrix createTextMatrix() {
        return copy();
    }

    public AffineMatrix duplicate() {
        return copy();
    }

    public AffineMatrix copyMatrix() {
        return copy();
    }

    /** Sets the translation. */
    public void setOrigin(float x, float y) {
        e = x;
        f = y;
    }

    /**
     * Combines with another matrix: order 0 makes other apply first, 1 makes it apply last.
     */
    public void multiply(AffineMatrix other, int order) {
        // Uses row vectors, p' = p * first * second, so first is the matrix whose effect the point
        // meets first.
        AffineMatrix first = order == 1 ? this : other;
        AffineMatrix second = order == 1 ? other : this;
        float na = first.a * second.a + first.b * second.c;
        float nb = first.a * second.b + first.b * second.d;
        float nc = first.c * second.a + first.d * second.c;
        float nd = first.c * second.b + first.d * second.d;
        // The translation of first is carried through second's linear part and then second's own
        // translation is added.
        float ne = first.e * second.a + first.f * second.c + second.e;
        float nf = first.e * second.b + first.f * second.d + second.f;
        // All six results are computed before any field is written, because this is one of the two
        // operands.
        a = na;
        b = nb;
        c = nc;
        d = nd;
        e = ne;
        f = nf;
    }

    public void multiply(AffineMatrix other) {
        multiply(other, 0);
    }

    public void multiplyBy(AffineMatrix other, int order) {
        multiply(other, order);
    }

    public void applyAt(AffineMatrix other, int order) {
        multiply(other, order);
    }

    public void concat(AffineMatrix other) {
        multiply(other, 0);
    }

    public void concat(AffineMatrix other, int order) {
        multiply(other, order);
    }

    public void concatenate(AffineMatrix other, int order) {
        multiply(other, order);
    }

    /** Applies shift before this matrix, as a text-line move does. */
    public void moveBy(AffineMatrix shift) {
        multiply(shift, 0);
    }

    public void translate(float dx, float dy, int order) {
        multiply(new AffineMatrix(1f, 0f, 0f, 1f, dx, dy), order);
    }

    /**
     * Adds the shift (order as in {@link #multiply(AffineMatrix, int)}) after which the point
     * (right, bottom) maps onto itself, so content mapped into an origin-based frame lines up with
     * the bottom and right edges of its source rectangle again.
     */
    public void fitTo(float bottom, float right, int order) {
        // (x, y) is where the current matrix sends (right, bottom); (dx, dy) is how far that lands
        // from its source.
        float x = a * right + c * bottom + e;
        float y = b * right + d * bottom + f;
        float dx = right - x;
        float dy = bottom - y;
        // Appended, the shift applies after the matrix, so (dx, dy) can be used as it is.
        if (order == 1) {
            translate(dx, dy, order);
        } else {
            // Prepended, the shift applies before the linear part, so (dx, dy) is first taken back
            // through the inverse of [a b; c d]; this needs a non-zero determinant. For example,
            // with a=d=2 and right=10, bottom=5: (x, y)=(20, 10) and (dx, dy)=(-10, -5), so
            // translate(-5, -2.5) is prepended and (10, 5) maps to (10, 5) again.
            float det = getDeterminant();
            translate((d * dx - c * dy) / det, (a * dy - b * dx) / det, order);
        }
    }

    public void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    public void scale(float sx, float sy, int order) {
        multiply(new AffineMatrix(sx, 0f, 0f, sy, 0f, 0f), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public void scaleBy(float sx, float sy, int order) {
        scale(sx, sy, order);
    }

    public void scaleOrdered(float sx, float sy, int order) {
        scale(sx, sy, order);
    }

    /** Shears x by y: x' = x + shear * y. */
    public void shearX(float shear, int order) {
        multiply(new AffineMatrix(1f, 0f, shear, 1f, 0f, 0f), order);
    }

    /** Rotates by the angle in degrees. */
    public void rotate(float degrees, int order) {
        // The result is exact only where sin and cos are. For 90 degrees, cos comes out as about
        // -4.4e-8 instead of 0, so (1, 0) maps to nearly, not exactly, (0, 1).
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        multiply(new AffineMatrix(cos, sin, -sin, cos, 0f, 0f), order);
    }

    public void rotate(float degrees) {
        rotate(degrees, 0);
    }

    /** Rotates by the angle in degrees about the packed point. */
    public void rotateAround(float degrees, long center) {
        // Each call prepends, so a point meets these steps in reverse order: shift by minus the
        // center, rotate, shift back, then the existing matrix.
        float x = Float.intBitsToFloat((int) center);
        float y = PointPacking.highFloat(center);
        translate(x, y);
        rotate(degrees);
        translate(-x, -y);
    }

    /**
     * Inverts this matrix in place and returns it; a singular matrix throws.
     */
    public AffineMatrix invert() {
        float det = getDeterminant();
        // Only an exact zero throws; a nearly singular matrix is inverted and can give huge
        // values.
        if (det == 0f) {
            throw new IllegalStateException("The matrix is not invertible.");
        }
        // The inverse of the linear part is [d -b; -c a] / det, and the translation is the negated
        // old translation taken through that inverse. All six are computed before the fields
        // change.
        float na = d / det;
        float nb = -b / det;
        float nc = -c / det;
        float nd = a / det;
        float ne = (c * f - d * e) / det;
        float nf = (b * e - a * f) / det;
        a = na;
        b = nb;
        c = nc;
        d = nd;
        e = ne;
        f = nf;
        return this;
    }

    /** The packed point, transformed. */
    public long transformPacked(long point) {
        // Unpacks x from the low 32 bits and y from the high 32 bits, and packs the result the
        // same way.
        float x = Float.intBitsToFloat((int) point);
        float y = PointPacking.highFloat(point);
        return PointPacking.packFloats(a * x + c * y + e, b * x + d * y + f);
    }

    public long transformPoint(long point) {
        return transformPacked(point);
    }

    public long transformValue(long point) {
        return transformPacked(point);
    }

    /** Transforms the packed points in place. */
    public void transformPoints(long[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = transformPacked(points[i]);
        }
    }

    public void transform(long[] points) {
        transformPoints(points);
    }

    public void mapPoints(long[] points) {
        transformPoints(points);
    }

    /** The rectangle's corners, transformed: top-left, top-right, bottom-right, bottom-left. */
    public long[] transformCorners(Bounds rect) {
        // Corners are packed in the order top-left, top-right, bottom-right, bottom-left, and that
        // order is kept in the result.
        long[] corners = {
            PointPacking.packFloats(rect.getLeft(), rect.getTop()),
            PointPacking.packFloats(rect.getRight(), rect.getTop()),
            PointPacking.packFloats(rect.getRight(), rect.getBottom()),
            PointPacking.packFloats(rect.getLeft(), rect.getBottom())};
        transformPoints(corners);
        return corners;
    }

    /** The bounding box of the transformed rectangle. */
    public Bounds transformRect(Bounds rect) {
        long[] corners = transformCorners(rect);
        // The infinities make the first corner set all four bounds; after a rotation the box can
        // be larger than the rectangle's own area.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (long p : corners) {
            float x = Float.intBitsToFloat((int) p);
            float y = PointPacking.highFloat(p);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return Bounds.fromCorners(minX, minY, maxX, maxY);
    }

    public Bounds transform(Bounds rect) {
        return transformRect(rect);
    }

    public Bounds transformBounds(Bounds rect) {
        return transformRect(rect);
    }

    public Bounds resolve(Bounds rect) {
        return transformRect(rect);
    }
}
