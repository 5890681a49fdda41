/*
 * Bundles two probe tables with an int count and a float factor. The no-argument constructor
 * starts with two fresh tables, a count of 1 and a factor of 0.75, and every field can be replaced
 * through its setter.
 */
package app.codec;

public final class HashTuning {
    private ProbeTable primary;
    private ProbeTable secondary;
    private int count;
    private float factor;

    public HashTuning() {
        this(new ProbeTable(), new ProbeTable(), 1, 0.75F);
    }

    public HashTuning(ProbeTable ProbeTable, ProbeTable ProbeTable2, int i, float f) {
        primary = ProbeTable;
        secondary = ProbeTable2;
        count = i;
        factor = f;
    }

    public final int getCount() {
        return count;
    }

    public final float getFactor() {
        return factor;
    }

    public final void setFactor(float f) {
        factor = f;
    }

    public final ProbeTable getPrimary() {
        return primary;
    }

    public final ProbeTable getSecondary() {
        return secondary;
    }

    public final void setPrimary(ProbeTable ProbeTable) {
        primary = ProbeTable;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setSecondary(ProbeTable ProbeTable) {
        secondary = ProbeTable;
    }

    public final HashTuning copy() {
        // Each table goes through its own copy() instead of being shared with the result, while
        // count and factor are primitives and so are copied by value.
        return new HashTuning(primary.copy(), secondary.copy(), count, factor);
    }
}
