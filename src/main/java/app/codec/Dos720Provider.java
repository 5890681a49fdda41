/*
 * Registers one DOS-720 charset with the JDK's CharsetProvider mechanism, also found under the
 * names cp720 and ibm720. Its decoder and encoder are one byte per char in both directions. Bytes
 * below 0x80 pass through as ASCII, and the upper half indexes HIGH_HALF at b − 0x80. The encoder
 * reverses this by searching the same table. It reports unmappable chars and full output without
 * consuming the char, so the standard CharsetEncoder error actions, with '?' as replacement, can
 * handle it.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Supplies DOS-720 (Arabic, code page 720), which the JDK lacks: bytes below 0x80 are ASCII, the
 * upper half maps through a 128-entry table.
 */
public final class Dos720Provider extends CharsetProvider {

    /** The characters of bytes 0x80 to 0xFF. */
    private static final String HIGH_HALF = ""
            + "\u0080\u0081\u00E9\u00E2\u0084\u00E0\u0086\u00E7\u00EA\u00EB\u00E8\u00EF\u00EE\u008D\u008E\u008F"
            + "\u0090\u0651\u0652\u00F4\u00A4\u0640\u00FB\u00F9\u0621\u0622\u0623\u0624\u00A3\u0625\u0626\u0627"
            + "\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F\u0630\u0631\u0632\u0633\u0634\u0635\u00AB\u00BB"
            + "\u2591\u2592\u2593\u2502\u2524\u2561\u2562\u2556\u2555\u2563\u2551\u2557\u255D\u255C\u255B\u2510"
            + "\u2514\u2534\u252C\u251C\u2500\u253C\u255E\u255F\u255A\u2554\u2569\u2566\u2560\u2550\u256C\u2567"
            + "\u2568\u2564\u2565\u2559\u2558\u2552\u2553\u256B\u256A\u2518\u250C\u2588\u2584\u258C\u2590\u2580"
            + "\u0636\u0637\u0638\u0639\u063A\u0641\u00B5\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064A"
            + "\u2261\u064B\u064C\u064D\u064E\u064F\u0650\u2248\u00B0\u2219\u00B7\u221A\u207F\u00B2\u25A0\u00A0";

    /**
     * One shared Charset instance, returned by both charsetForName and charsets.
     */
    private final Charset charset = new Dos720Charset();

    @Override
    public final Charset charsetForName(String name) {
        // Names match case-insensitively. Any other name, or null, gives null so the lookup can
        // move on to other providers.
        if (name != null && (charset.name().equalsIgnoreCase(name) || "cp720".equalsIgnoreCase(name)
                || "ibm720".equalsIgnoreCase(name))) {
            return charset;
        }
        return null;
    }

    @Override
    public final Iterator<Charset> charsets() {
        return Collections.singletonList(charset).iterator();
    }

    private static final class Dos720Charset extends Charset {

        Dos720Charset() {
            super("DOS-720", new String[] { "cp720", "ibm720" });
        }

        @Override
        public boolean contains(Charset cs) {
            // US-ASCII counts as contained because bytes and chars below 0x80 map to themselves.
            return cs instanceof Dos720Charset || "US-ASCII".equals(cs.name());
        }

        @Override
        public CharsetDecoder newDecoder() {
            // Average and maximum are both 1 char per byte, since every byte decodes to exactly
            // one char.
            return new CharsetDecoder(this, 1f, 1f) {
                @Override
                protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
                    while (in.hasRemaining()) {
                        // Output space is checked before a byte is read, so on OVERFLOW no input
                        // byte has been consumed.
                        if (!out.hasRemaining()) {
                            return CoderResult.OVERFLOW;
                        }
                        int b = in.get() & 0xFF;
                        // Every byte value maps, so decoding never reports malformed or unmappable
                        // input. For example, byte 0x83 becomes HIGH_HALF.charAt(3).
                        out.put(b < 0x80 ? (char) b : HIGH_HALF.charAt(b - 0x80));
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }

        @Override
        public CharsetEncoder newEncoder() {
            // Unmappable chars may be replaced by the single byte '?', subject to the caller's
            // error action.
            return new CharsetEncoder(this, 1f, 1f, new byte[] { '?' }) {
                @Override
                protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
                    while (in.hasRemaining()) {
                        char c = in.get();
                        // ASCII chars are their own index. Other chars are searched linearly in
                        // the table, and −1 means the char isn't there.
                        int index = c < 0x80 ? c : HIGH_HALF.indexOf(c);
                        if (index < 0) {
                            // The char is pushed back so that the CoderResult's length-1
                            // unmappable run starts at the current position.
                            in.position(in.position() - 1);
                            return CoderResult.unmappableForLength(1);
                        }
                        if (!out.hasRemaining()) {
                            // The char is pushed back so it is encoded again once the caller has
                            // drained the output.
                            in.position(in.position() - 1);
                            return CoderResult.OVERFLOW;
                        }
                        // A table index becomes its byte by adding 0x80. For example, index 3
                        // becomes 0x83.
                        out.put((byte) (c < 0x80 ? c : index + 0x80));
                    }
                    return CoderResult.UNDERFLOW;
                }
            };
        }
    }
}
