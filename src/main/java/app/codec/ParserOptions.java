package app.codec;

/**
 * Holds three parser settings: inline and strict start false, and the text mode starts at 1.
 */
public final class ParserOptions extends TableBase {
    private boolean inline;
    private int textMode;
    private boolean strict;

    public ParserOptions(ResourceProvider resourceProvider) {
        super(resourceProvider);
        // The text mode defaults to 1 rather than 0.
        this.textMode = 1;
    }

    public final void setInline(boolean value) {
        this.inline = value;
    }

    public final boolean isInline() {
        return this.inline;
    }

    public final void setTextMode(int value) {
        this.textMode = value;
    }

    public final int getTextMode() {
        return this.textMode;
    }

    public final void setStrict(boolean value) {
        this.strict = value;
    }

    public final boolean isStrict() {
        return this.strict;
    }
}
