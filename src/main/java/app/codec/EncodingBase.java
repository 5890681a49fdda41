/*
 * Lets a CFF writer size and write a font's Encoding, map codes through it and get the operand for
 * the top dict.
 */
package app.codec;

/**
 * A CFF font's Encoding: its size and bytes as written into the font, the code mapping, and the
 * value the top dict's Encoding operator takes (the table's offset, or a predefined encoding's id).
 */
abstract class EncodingBase {
    public abstract int getSize();

    public abstract void writeTo(ByteSink out) throws Exception;

    public abstract int mapCode(int code);

    /**
     * The Encoding operand for a table written at the offset.
     */
    int offsetOf(int offset) {
        // A subclass returns something else where the operand isn't an offset.
        return offset;
    }
}
