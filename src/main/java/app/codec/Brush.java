/*
 * Stores the brush kind that writers switch on, and gives the shared defaults for transparency,
 * emptiness and copying. getKind, getType and getBrushType all read the same field. Subclasses
 * override isTransparent or isEmpty, and override copyDeep when they own mutable data; copy always
 * goes through copyDeep.
 */
package app.codec;

/**
 * Base of the paints that fill and stroke shapes. The kind tells them apart: 0 solid colour,
 * 1 two-colour pair, 2 image, 3 linear gradient, 4 path gradient.
 */
public abstract class Brush implements Cloneable {
    private int kind;

    protected Brush(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    public final int getType() {
        return kind;
    }

    public final int getBrushType() {
        return kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Whether the paint leaves what lies beneath it unchanged; no kind is by default.
     */
    public boolean isTransparent() {
        return false;
    }

    /**
     * Whether painting with this brush shows nothing.
     */
    public boolean isEmpty() {
        // Emptiness follows transparency unless a subclass overrides this method.
        return isTransparent();
    }

    /**
     * Hands the paint's colours and data to the transform, which replaces them.
     */
    public abstract void transform(StreamTransform transform) throws Exception;

    /**
     * A field-by-field copy that shares what the fields refer to.
     */
    protected Object copyShallow() {
        try {
            // Brush implements Cloneable, so Object.clone copies the fields; the checked exception
            // is turned into an unchecked one for any subclass clone that throws it.
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy that owns what a change to the copy would touch; by default the shallow copy.
     */
    public Brush copyDeep() {
        return (Brush) copyShallow();
    }

    public final Brush copy() {
        return copyDeep();
    }
}
