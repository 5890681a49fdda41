/*
 * Mutable 3D vector that caches its length. A cached value of -1 means not yet computed, and every
 * change to the components resets it. It offers dot-product direction checks, cross products,
 * cosines and in-place normalising and transforming.
 */
package app.codec;

public final class Vector3 {
    private double length;
    private double x;
    private double y;
    private double z;

    /**
     * Starts as the zero vector with no cached length.
     */
    public Vector3() {
        length = -1;
    }

    public Vector3(double x, double y, double z) {
        length = -1;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector32 start, Vector32 end) {
        length = -1;
        x = end.getX() - start.getX();
        y = end.getY() - start.getY();
        z = end.getZ() - start.getZ();
    }

    public final double getZ() {
        return z;
    }

    public final void normalize() {
        double length = getLength();
        // A length of exactly 1 leaves the vector untouched.
        if (length != 1) {
            // A zero vector stays zero instead of dividing by zero.
            if (length == 0) {
                x = 0;
                y = 0;
                z = 0;
            }
            else {
                x /= length;
                y /= length;
                z /= length;
            }
            // The cache is reset rather than set to 1, so the next read recomputes it from the
            // divided components: (3,4,0) becomes (0.6,0.8,0).
            this.length = -1;
        }
    }

    public final double getLength() {
        if (length < 0) {
            double x = this.x;
            double y = this.y;
            double z = this.z;
            length = Math.sqrt(x * x + y * y + z * z);
        }
        return length;
    }

    public final Vector3 subtract(Vector3 vector) {
        return new Vector3(x - vector.x, y - vector.y, z - vector.z);
    }

    public final double getX() {
        return x;
    }

    public final boolean isSameDirection(Vector3 vector) {
        // True only for a positive dot product, so perpendicular or opposite vectors give false.
        return (int) Math.signum(vector.x * x + vector.y * y + vector.z * z) > 0;
    }

    public final double getY() {
        return y;
    }

    public final void transform(Transform3D matrix) {
        // Subtracting the transformed origin cancels any translation, so shifting by (5,0,0)
        // leaves the vector unchanged.
        Vector32 zero = matrix.transform(new Vector32());
        Vector32 vector = matrix.transform(new Vector32(x, y, z));
        x = vector.getX() - zero.getX();
        y = vector.getY() - zero.getY();
        z = vector.getZ() - zero.getZ();
        length = -1;
    }

    public final Vector3 cross(Vector3 vector) {
        // (1,0,0) crossed with (0,1,0) gives (0,0,1).
        return new Vector3(y * vector.z - z * vector.y, z * vector.x - vector.z * x,
            x * vector.y - y * vector.x);
    }

    public final float cosine(Vector3 vector) {
        // With a zero-length vector on either side this divides by zero and returns NaN.
        return (float) ((vector.x * x + vector.y * y + vector.z * z) /
        (vector.getLength() * getLength()));
    }
}
