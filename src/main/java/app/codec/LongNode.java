/*
 * Holds a long value and a boolean flag next to the bounds, text and two colors kept by
 * PatternedValue.
 */
package app.codec;

public final class LongNode extends PatternedValue {

    private boolean flag;
    private long value;

    public LongNode(Bounds bounds, String text, RgbColor firstColor, RgbColor secondColor, long value) {
        super(bounds, text, firstColor, secondColor);
        this.value = 0L;
        this.value = value;
    }

    public final long getValue() {
        return value;
    }

    public final boolean isFlag() {
        return flag;
    }

    @Override
    public final void apply(ElementVisitor visitor)
            throws Exception {
        // Visiting calls only endVisit, with no matching start call made here.
        visitor.endVisit(this);
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
