/*
 * Defines a two-dimensional point whose coordinates come only from the abstract getters, with
 * distance, equality, hashing and cloning built on them. It also has a nested concrete subclass
 * that keeps both coordinates in public double fields. Any subclass works with the shared methods
 * just by supplying getX and getY.
 */
package app.codec;

import java.io.Serializable;

public abstract class AbstractPoint2D implements Cloneable {
    protected AbstractPoint2D() {
    }

    public abstract void setLocation(double x, double y);

    public abstract double getX();

    public abstract double getY();

    public final double distance(AbstractPoint2D point2d) {
        double x = point2d.getX() - getX();
        double y = point2d.getY() - getY();
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Skips the square root, so it suits comparing distances; for points (0,0) and (3,4) it
     * returns 25 where distance returns 5.
     */
    public final double distanceSq(AbstractPoint2D point2d) {
        double dx = point2d.getX() - getX();
        double dy = point2d.getY() - getY();
        return dx * dx + dy * dy;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            // The class implements Cloneable, so Object.clone cannot throw here.
            throw new InternalError();
        }
    }

    public boolean equals(Object object) {
        if (object instanceof AbstractPoint2D) {
            AbstractPoint2D point = (AbstractPoint2D) object;
            // Uses ==, so 0.0 and -0.0 count as equal and a NaN coordinate never matches.
            return getX() == point.getX() && getY() == point.getY();
        }
        // A non-point, including null, reaches Object's identity test, which returns false.
        return super.equals(object);
    }

    public int hashCode() {
        long l = Double.doubleToLongBits(getX());
        // Mixes the Y bits, multiplied by 31, into the X bits, then folds the high and low 32 bits
        // of the long together.
        l ^= Double.doubleToLongBits(getY()) * 31L;
        return ((int) l) ^ ((int) (l >> 32));
    }

    /**
     * Setting the public fields directly and calling setLocation have the same effect.
     */
    public static final class DoublePoint2D extends AbstractPoint2D implements Serializable {
        public double x;
        public double y;

        @Override
        public final double getX() {
            return x;
        }

        @Override
        public final double getY() {
            return y;
        }

        @Override
        public final void setLocation(double x0, double y0) {
            x = x0;
            y = y0;
        }

        public final String toString() {
            return "Point2D.Double[" + x + ", " + y + "]";
        }

        public DoublePoint2D() {
        }

        public DoublePoint2D(double x0, double y0) {
            x = x0;
            y = y0;
        }
    }

}
