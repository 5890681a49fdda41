package app.codec;

/**
 * UTF-8 that writes its preamble only when built with true.
 */
public final class BooleanEncoding extends TextEncoding {

    private boolean flag;

    /**
     * A null b throws on unboxing.
     */
    public BooleanEncoding(Boolean b) {
        super(TextEncoding.CodePage.UTF8);
        this.flag = b.booleanValue();
    }

    @Override
    public final byte[] getPreamble() {
        return this.flag ? TextEncoding.utf8Preamble : TextEncoding.emptyPreamble;
    }

    @Override
    public final TextEncoding clone() {
        return new BooleanEncoding(this.flag);
    }

}
