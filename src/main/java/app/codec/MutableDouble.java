package app.codec;

/**
 * Boxes a double that can be changed in place.
 */
public final class MutableDouble {
    private double value;

    public MutableDouble(double v) {
        value = v;
    }

    public final double getValue() {
        return value;
    }

    /**
     * Returns the value just stored, so the call can sit inside an expression.
     */
    public final double setValue(double value) {
        return this.value = value;
    }

    @Override
    public final String toString() {
        return Double.toString(value);
    }
}
