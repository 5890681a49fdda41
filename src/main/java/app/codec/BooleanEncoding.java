/*
 * A UTF-8 encoding whose byte-order preamble is returned or left empty according to a flag fixed
 * at construction; clones keep the same flag.
 */
package app.codec;

public final class BooleanEncoding extends HashProvider {

    private boolean flag;

    public BooleanEncoding(Boolean b) {
        super(HashProvider.CodePage.UTF8);
        this.flag = b.booleanValue();
    }

    @Override
    public final byte[] getPreamble() {
        return this.flag ? HashProvider.utf8Preamble : HashProvider.emptyPreamble;
    }

    @Override
    public final HashProvider clone() {
        return new BooleanEncoding(this.flag);
    }

}
