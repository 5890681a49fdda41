/*
 * Holds one long that can be replaced in place, and renders it as a point through PointPacking
 * when printed.
 */
package app.codec;

public final class MutableLong
{
    private long value;

    public MutableLong(long initial) {
        this.value = initial;
    }

    public final long get() {
        return this.value;
    }

    /**
     * Returns the value just stored, so a call can be used inside an expression.
     */
    public final long set(long value) {
        return this.value = value;
    }

    @Override
    public final String toString() {
        return PointPacking.toPointF(value).toString();
    }
}
