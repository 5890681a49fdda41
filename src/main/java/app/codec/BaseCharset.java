/*
 * Abstract base for charsets whose encoders and decoders share one lookup table built from an
 * alphabet string, and each newEncoder or newDecoder call creates a fresh coder over that same
 * table.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.List;

abstract class BaseCharset extends Charset {
    /**
     * contains compares only by name against this fixed list, so it reports true for these six
     * standard charsets and false for any other, including this one.
     */
    private static final List standardNames = Arrays.asList("US-ASCII", "ISO-8859-1", "UTF-8", "UTF-16", "UTF-16LE", "UTF-16BE");
    Base64Alphabet2 byteTable;
    final boolean replaceable;

    abstract boolean canEncode(char c);

    abstract byte shiftStartByte();

    abstract byte shiftEndByte();

    protected BaseCharset(String canonicalName, String[] aliases, String alphabet) {
        super(canonicalName, aliases);
        this.byteTable = new Base64Alphabet2(alphabet);
        this.replaceable = true;
    }

    @Override // java.nio.charset.Charset
    public boolean contains(Charset charset) {
        return standardNames.contains(charset.name());
    }

    @Override // java.nio.charset.Charset
    public CharsetDecoder newDecoder() {
        return new Utf7Decoder(this, this.byteTable, this.replaceable);
    }

    @Override // java.nio.charset.Charset
    public CharsetEncoder newEncoder() {
        return new Base64CharsetEncoder(this, this.byteTable, this.replaceable);
    }
}
