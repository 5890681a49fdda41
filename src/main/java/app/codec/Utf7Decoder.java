/*
 * Decodes a UTF-7-style byte stream. Bytes outside a shift are copied as chars. The shift-in byte
 * starts a run of alphabet letters whose six-bit values are packed into 16-bit chars, and the
 * shift-out byte ends the run. strict controls whether stray bytes, back-to-back shifts and an
 * open shift at flush are reported malformed. All state lives in fields, so decodeLoop can stop on
 * overflow and resume with the next buffer.
 */
package app.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

final class Utf7Decoder extends CharsetDecoder {
    private final Base64Alphabet2 alphabet;
    private final boolean strict;
    private final byte shiftInByte;
    private final byte shiftOutByte;

    /**
     * inShift marks being inside a shifted run. pendingShift marks that no byte has followed the
     * shift-in yet. shiftEnded marks that a run just closed.
     */
    private boolean inShift;
    private boolean pendingShift;
    private boolean shiftEnded;
    /**
     * bitBuffer holds the high bits of the next char, and bitCount is how many sextet bits are
     * pending.
     */
    private int bitBuffer;
    private int bitCount;

    Utf7Decoder(BaseCharset charset, Base64Alphabet2 alphabet, boolean strict) {
        super(charset, 0.6f, 1.0f);
        this.alphabet = alphabet;
        this.strict = strict;
        this.shiftInByte = charset.shiftStartByte();
        this.shiftOutByte = charset.shiftEndByte();
    }

    private void resetState() {
        inShift = false;
        bitCount = 0;
        bitBuffer = 0;
    }

    private static CoderResult malformedResult(ByteBuffer in) {
        ((Buffer) in).position(in.position() - 1);
        return CoderResult.malformedForLength(1);
    }

    private static CoderResult overflowResult(ByteBuffer in) {
        ((Buffer) in).position(in.position() - 1);
        return CoderResult.OVERFLOW;
    }

    private boolean hasLeftoverBits() {
        // Leftover nonzero bits, or a whole sextet's worth, mean the run stopped partway through a
        // char.
        return bitBuffer != 0 || bitCount >= 6;
    }

    @Override
    protected final CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        while (in.hasRemaining()) {
            byte currentByte = in.get();
            if (!inShift) {
                if (currentByte == shiftInByte) {
                    inShift = true;
                    // In strict mode, a shift-in directly after a closed run is malformed.
                    if (shiftEnded && strict) {
                        return malformedResult(in);
                    }
                    pendingShift = true;
                    continue;
                }
                if (!out.hasRemaining()) {
                    return overflowResult(in);
                }
                out.put((char) currentByte);
                shiftEnded = false;
                continue;
            }
            CoderResult result = null;
            if (currentByte == shiftOutByte) {
                if (hasLeftoverBits()) {
                    return malformedResult(in);
                } else if (pendingShift) {
                    if (!out.hasRemaining()) {
                        return overflowResult(in);
                    }
                    out.put((char) shiftInByte);
                } else {
                    shiftEnded = true;
                }
                resetState();
            } else {
                if (!out.hasRemaining()) {
                    return overflowResult(in);
                }
                int sextet = alphabet.indexOf(currentByte);
                if (sextet >= 0) {
                    // Collect six bits at a time until a full 16-bit char is available
                    bitCount += 6;
                    if (bitCount < 16) {
                        bitBuffer += sextet << 16 - bitCount;
                    } else {
                        bitCount -= 16;
                        bitBuffer += sextet >> bitCount;
                        out.put((char) bitBuffer);
                        bitBuffer = sextet << 16 - bitCount & 0xFFFF;
                    }
                } else if (strict) {
                    result = malformedResult(in);
                } else {
                    // In lenient mode a non-alphabet byte ends the run and is copied as a char.
                    // Pending partial bits still make it malformed.
                    out.put((char) currentByte);
                    if (hasLeftoverBits()) {
                        result = malformedResult(in);
                    }
                    resetState();
                }
            }
            if (result != null) {
                return result;
            }
            pendingShift = false;
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected final CoderResult implFlush(CharBuffer out) {
        // Unfinished bits always fail at flush. An open shift with no partial bits fails only in
        // strict mode.
        if (inShift && strict || hasLeftoverBits()) {
            return CoderResult.malformedForLength(1);
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected final void implReset() {
        resetState();
        shiftEnded = false;
    }
}
