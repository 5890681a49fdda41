/*
 * Defines a single-byte charset from two lookup tables supplied by a subclass. byteToChar maps
 * each byte value to a char, and charToByte is a two-level table indexed first by a char's high
 * byte and then by its low byte. The decoder and encoder read the enclosing instance's tables, and
 * -1 in either table marks a value with no mapping.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class TableCharset extends Charset {
    private final int[] byteToChar;
    private final int[][] charToByte;

    protected final class TableDecoder extends CharsetDecoder {
        protected TableDecoder(Charset cs) {
            super(cs, 1.0f, 1.0f);
        }

        @Override
        protected final CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            int[] tb = TableCharset.this.byteToChar;
            // Output space is counted locally and checked before each input unit is read, so on
            // OVERFLOW no input has been consumed for the missing slot.
            int outRemaining = out.remaining();
            while (in.hasRemaining()) {
                int outRemaining2 = outRemaining - 1;
                if (outRemaining <= 0) {
                    return CoderResult.OVERFLOW;
                }
                int ch = tb[in.get() & 255];
                if (ch == -1) {
                    ((Buffer) in).position(in.position() - 1);
                    return CoderResult.malformedForLength(1);
                }
                out.put((char) ch);
                outRemaining = outRemaining2;
            }
            return CoderResult.UNDERFLOW;
        }
    }

    protected final class TableEncoder extends CharsetEncoder {
        protected TableEncoder(Charset cs) {
            super(cs, 1.0f, 1.0f);
        }

        @Override
        protected final CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            int[][] tc = TableCharset.this.charToByte;
            int outRemaining = out.remaining();
            while (in.hasRemaining()) {
                int outRemaining2 = outRemaining - 1;
                if (outRemaining <= 0) {
                    return CoderResult.OVERFLOW;
                }
                char ch = in.get();
                int[] t = tc[ch >>> 8];
                // A missing (null) page for the high byte counts the same as a -1 entry, so a char
                // encodes only when both its page and its entry exist.
                int b = t != null ? t[ch & 255] : -1;
                if (b == -1) {
                    ((Buffer) in).position(in.position() - 1);
                    return CoderResult.unmappableForLength(1);
                }
                out.put((byte) (b & 255));
                outRemaining = outRemaining2;
            }
            return CoderResult.UNDERFLOW;
        }
    }

    protected TableCharset(String name, String[] aliases, int[] byteToChar, int[][] charToByte) {
        super(name, aliases);
        this.byteToChar = byteToChar;
        this.charToByte = charToByte;
    }

    @Override
    public boolean contains(Charset cs) {
        // Returns true only for charsets of this runtime class or one of its subclasses.
        return getClass().isInstance(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new TableDecoder(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new TableEncoder(this);
    }
}
