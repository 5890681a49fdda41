package app.codec;

/**
 * Keeps only the double given to setX. setExtent stores nothing, and the getters return fixed
 * values.
 */
final class DoubleValue implements DoubleState {
    private double value;

    @Override
    public final double getExtent() {
        return 0.0;
    }

    @Override
    public final double getNaturalWidth() {
        return 0.0;
    }

    @Override
    public final void setX(double v) {
        value = v;
    }

    @Override
    public final void setExtent(double v) {
    }

    @Override
    public final BoundsProvider getTarget() {
        return null;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final StyledNode copy() {
        return null;
    }
}
