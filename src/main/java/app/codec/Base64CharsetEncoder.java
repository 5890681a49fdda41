package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Characters the charset can encode are copied as single bytes; any other character opens a run
 * that begins with the escape byte and carries 16 bits per character as 6-bit symbols.
 */
final class Base64CharsetEncoder extends CharsetEncoder {
    private final BaseCharset alphabet;
    private final Base64Alphabet2 symbols;
    private final boolean alwaysEndShift;
    private final byte escapeByte;
    private final byte shiftEndByte;
    private boolean hasPending;
    private int pendingBits;
    private int bitCount;

    Base64CharsetEncoder(BaseCharset alphabet, Base64Alphabet2 symbols, boolean alwaysEndShift) {
        super(alphabet, 1.5f, 5.0f);
        this.alphabet = alphabet;
        this.symbols = symbols;
        this.alwaysEndShift = alwaysEndShift;
        this.escapeByte = alphabet.shiftStartByte();
        this.shiftEndByte = alphabet.shiftEndByte();
    }

    @Override
    protected final CoderResult encodeLoop(CharBuffer input, ByteBuffer output) {
        while (input.hasRemaining()) {
            // One character emits at most four bytes: the escape byte plus three symbols. Checking
            // once here keeps every put below within bounds.
            if (output.remaining() < 4) {
                return CoderResult.OVERFLOW;
            }
            int ch = input.get();
            if (this.alphabet.canEncode((char) ch)) {
                if (this.hasPending) {
                    if (this.bitCount != 0) {
                        output.put(this.symbols.symbolAt(this.pendingBits));
                    }
                    // The shift end byte ends the run when the next literal could be read as a
                    // symbol or as the shift end byte, or when alwaysEndShift is set.
                    if (this.symbols.isSymbol((char) ch) || ch == this.shiftEndByte || this.alwaysEndShift) {
                        output.put(this.shiftEndByte);
                    }
                    this.hasPending = false;
                    this.pendingBits = 0;
                    this.bitCount = 0;
                }
                output.put((byte) ch);
            } else if ((hasPending || ch != escapeByte)) {
                // Other characters are written after the escape byte as 16-bit units split into 6-bit groups.
                if (!hasPending) {
                    output.put(escapeByte);
                }
                this.hasPending = true;
                // In a run, the first character gives 16 bits: two symbols with 4 left over. The
                // second gives 20 bits: three symbols with 2 left. The third gives 18 bits: three
                // symbols with none left.
                this.bitCount += 16;
                while (this.bitCount >= 6) {
                    this.bitCount -= 6;
                    this.pendingBits += ch >> this.bitCount;
                    this.pendingBits &= 63;
                    output.put(this.symbols.symbolAt(this.pendingBits));
                    this.pendingBits = 0;
                }
                // Leftover low bits move to the top of the next 6-bit group.
                this.pendingBits += (ch << (6 - this.bitCount)) & 63;
            } else {
                // A lone escape character is written as the escape byte followed by the shift end byte.
                output.put(escapeByte);
                output.put(shiftEndByte);
            }
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected final CoderResult implFlush(ByteBuffer output) {
        if (this.hasPending) {
            // Ending a run needs up to two bytes: the partial symbol and the shift end byte.
            if (output.remaining() < 2) {
                return CoderResult.OVERFLOW;
            }
            if (this.bitCount != 0) {
                output.put(this.symbols.symbolAt(this.pendingBits));
            }
            output.put(this.shiftEndByte);
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected final void implReset() {
        this.hasPending = false;
        this.pendingBits = 0;
        this.bitCount = 0;
    }
}
