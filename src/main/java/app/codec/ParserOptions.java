package app.codec;

/**
 * Holds three parser settings: inline and strict start false, and depth starts at 1.
 */
public final class ParserOptions extends TableBase {
    private boolean inline;
    private int depth;
    private boolean strict;

    public ParserOptions(ResourceProvider resourceProvider) {
        super(resourceProvider);
        // Depth defaults to 1 rather than 0.
        this.depth = 1;
    }

    public final void setInline(boolean value) {
        this.inline = value;
    }

    public final boolean isInline() {
        return this.inline;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setStrict(boolean value) {
        this.strict = value;
    }

    public final boolean isStrict() {
        return this.strict;
    }
}
