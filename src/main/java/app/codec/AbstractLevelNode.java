package app.codec;

public abstract class AbstractLevelNode extends Brush {

    public final int getLevel() {
        return this.level;
    }

    /**
     * The buffer is created on first use, so this never returns null, even after setBuffer(null).
     */
    public final AffineMatrix getBuffer() {
        if(this.buffer == null) {
            this.buffer = new AffineMatrix();
        }
        return this.buffer;
    }

    public final void setBuffer(final AffineMatrix buffer) {
        this.buffer = buffer;
    }

    public final void setLevel(final int value) {
        this.level = value;
    }

    protected AbstractLevelNode(final int size) {
        super(size);
        // New nodes start at level 0.
        this.level = 0;
    }

    private int level;

    private AffineMatrix buffer;
}
