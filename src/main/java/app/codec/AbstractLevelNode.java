package app.codec;

public abstract class AbstractLevelNode extends Brush {

    public final int getWrapMode() {
        return this.wrapMode;
    }

    /**
     * The matrix is created on first use, so this never returns null, even after setMatrix(null).
     */
    public final AffineMatrix getMatrix() {
        if(this.matrix == null) {
            this.matrix = new AffineMatrix();
        }
        return this.matrix;
    }

    public final void setMatrix(final AffineMatrix matrix) {
        this.matrix = matrix;
    }

    public final void setWrapMode(final int value) {
        this.wrapMode = value;
    }

    protected AbstractLevelNode(final int size) {
        super(size);
        // New nodes start with wrap mode 0.
        this.wrapMode = 0;
    }

    private int wrapMode;

    private AffineMatrix matrix;
}
