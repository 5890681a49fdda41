/*
 * Fills one 256-byte table once, when the class loads, and exposes it under two names that refer
 * to the same array.
 */
package app.codec;

/**
 * Byte bit-reversal tables (FillOrder 2): entry b holds b with its eight bits in reverse order.
 */
final class BitReversal {
    static final byte[] REVERSED = new byte[256];
    static final byte[] REVERSED_BYTES = REVERSED;

    static {
        for (int i = 0; i < 256; i++) {
            // Integer.reverse moves bit 0 to bit 31, so the top byte is the low byte reversed: 1
            // becomes 0x80.
            REVERSED[i] = (byte) (Integer.reverse(i) >>> 24);
        }
    }

    private BitReversal() {
    }
}
