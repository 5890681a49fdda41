/*
 * An exception built from a message string, which it passes to its parent.
 */
package app.codec;

public final class StringToken extends CodecException {
    private int lastIndex = -1;

    public StringToken(String str) {
        super(str);
    }
}
