/*
 * Holds the shared machinery of the CCITT encoders: the code tables, a bit packer and a scan for
 * the next colour change. putCode and putRunLength each return how many whole bytes they added at
 * the given position, so the caller advances its write position by that count. Pending bits carry
 * across calls in bitBuffer and bitCount, and resetBits clears them.
 */
package app.codec;

import java.io.OutputStream;

/**
 * Base of the CCITT fax encoders (ITU-T T.4/T.6 on bilevel rows packed most significant bit
 * first, a set bit black). Codes are collected in a 32-bit buffer filled from the top; whole bytes
 * go to the caller's output array. Code tables are pairs of (length in bits, code).
 */
public abstract class FaxEncoder {
    /** Pass mode, 0001. */
    static final int[] PASS_CODE = {4, 0x1};
    /** Horizontal mode, 001. */
    static final int[] HORIZONTAL_CODE = {3, 0x1};
    /** Vertical modes for b1 - a1 = -3 .. 3: VR3, VR2, VR1, V0, VL1, VL2, VL3. */
    static final int[] VERTICAL_CODES = {7, 0x3, 6, 0x3, 3, 0x3, 1, 0x1, 3, 0x2, 6, 0x2, 7, 0x2};

    /**
     * Indexed by run length 0..63; putRunLength ends every run with one of these, even a run of 0.
     */
    static final int[] WHITE_TERMINATING = {
        8, 0x35, 6, 0x7, 4, 0x7, 4, 0x8, 4, 0xB, 4, 0xC,
        4, 0xE, 4, 0xF, 5, 0x13, 5, 0x14, 5, 0x7, 5, 0x8,
        6, 0x8, 6, 0x3, 6, 0x34, 6, 0x35, 6, 0x2A, 6, 0x2B,
        7, 0x27, 7, 0xC, 7, 0x8, 7, 0x17, 7, 0x3, 7, 0x4,
        7, 0x28, 7, 0x2B, 7, 0x13, 7, 0x24, 7, 0x18, 8, 0x2,
        8, 0x3, 8, 0x1A, 8, 0x1B, 8, 0x12, 8, 0x13, 8, 0x14,
        8, 0x15, 8, 0x16, 8, 0x17, 8, 0x28, 8, 0x29, 8, 0x2A,
        8, 0x2B, 8, 0x2C, 8, 0x2D, 8, 0x4, 8, 0x5, 8, 0xA,
        8, 0xB, 8, 0x52, 8, 0x53, 8, 0x54, 8, 0x55, 8, 0x24,
        8, 0x25, 8, 0x58, 8, 0x59, 8, 0x5A, 8, 0x5B, 8, 0x4A,
        8, 0x4B, 8, 0x32, 8, 0x33, 8, 0x34,
    };
    /**
     * Index k codes a run of 64 * (k + 1), as putRunLength's run / 64 - 1 picks it; the 27 entries
     * reach 1728.
     */
    static final int[] WHITE_MAKEUP = {
        5, 0x1B, 5, 0x12, 6, 0x17, 7, 0x37, 8, 0x36, 8, 0x37,
        8, 0x64, 8, 0x65, 8, 0x68, 8, 0x67, 9, 0xCC, 9, 0xCD,
        9, 0xD2, 9, 0xD3, 9, 0xD4, 9, 0xD5, 9, 0xD6, 9, 0xD7,
        9, 0xD8, 9, 0xD9, 9, 0xDA, 9, 0xDB, 9, 0x98, 9, 0x99,
        9, 0x9A, 6, 0x18, 9, 0x9B,
    };
    /**
     * Same layout as the white terminating table, for black runs.
     */
    static final int[] BLACK_TERMINATING = {
        10, 0x37, 3, 0x2, 2, 0x3, 2, 0x2, 3, 0x3, 4, 0x3,
        4, 0x2, 5, 0x3, 6, 0x5, 6, 0x4, 7, 0x4, 7, 0x5,
        7, 0x7, 8, 0x4, 8, 0x7, 9, 0x18, 10, 0x17, 10, 0x18,
        10, 0x8, 11, 0x67, 11, 0x68, 11, 0x6C, 11, 0x37, 11, 0x28,
        11, 0x17, 11, 0x18, 12, 0xCA, 12, 0xCB, 12, 0xCC, 12, 0xCD,
        12, 0x68, 12, 0x69, 12, 0x6A, 12, 0x6B, 12, 0xD2, 12, 0xD3,
        12, 0xD4, 12, 0xD5, 12, 0xD6, 12, 0xD7, 12, 0x6C, 12, 0x6D,
        12, 0xDA, 12, 0xDB, 12, 0x54, 12, 0x55, 12, 0x56, 12, 0x57,
        12, 0x64, 12, 0x65, 12, 0x52, 12, 0x53, 12, 0x24, 12, 0x37,
        12, 0x38, 12, 0x27, 12, 0x28, 12, 0x58, 12, 0x59, 12, 0x2B,
        12, 0x2C, 12, 0x5A, 12, 0x66, 12, 0x67,
    };
    /**
     * Same layout as the white make-up table, for black runs.
     */
    static final int[] BLACK_MAKEUP = {
        10, 0xF, 12, 0xC8, 12, 0xC9, 12, 0x5B, 12, 0x33, 12, 0x34,
        12, 0x35, 13, 0x6C, 13, 0x6D, 13, 0x4A, 13, 0x4B, 13, 0x4C,
        13, 0x4D, 13, 0x72, 13, 0x73, 13, 0x74, 13, 0x75, 13, 0x76,
        13, 0x77, 13, 0x52, 13, 0x53, 13, 0x54, 13, 0x55, 13, 0x5A,
        13, 0x5B, 13, 0x64, 13, 0x65,
    };
    /** Make-up codes 1792 .. 2560, the same for both colours. */
    static final int[] EXTENDED_MAKEUP = {
        11, 0x8, 11, 0xC, 11, 0xD, 12, 0x12, 12, 0x13, 12, 0x14,
        12, 0x15, 12, 0x16, 12, 0x17, 12, 0x1C, 12, 0x1D, 12, 0x1E,
        12, 0x1F,
    };

    /** Pending code bits, left-aligned. */
    int bitBuffer;
    /** Number of pending bits in bitBuffer (0 to 7 between codes). */
    int bitCount;
    /** Where encode writes the coded strip. */
    OutputStream outStream;
    /** FillOrder 2: each output byte is written least significant bit first. */
    boolean reverseBitOrder;

    /**
     * Codes height rows of width pixels (rows bytesPerRow apart) into the output stream and returns
     * the number of bytes written.
     */
    public abstract int encode(byte[] pixels, int length, int width, int height, int[] bitsPerSample,
            int bytesPerRow) throws Exception;

    /** FillOrder 2 in the directory makes the output bytes least significant bit first. */
    public void configure(IfdDirectory directory) {
        reverseBitOrder = directory.getFillOrder() == 2;
    }

    public void setStream(OutputStream stream) {
        this.outStream = stream;
    }

    final void resetBits() {
        bitBuffer = 0;
        bitCount = 0;
    }

    /**
     * The first pixel after start whose colour differs from the pixel at start, or end if there is
     * none. A null row reads as all white.
     */
    static int nextChangingElement(byte[] data, int offset, int start, int end) {
        // A start at or past end also gives end, so no change is ever reported beyond the row.
        if (data == null || start >= end) {
            return end;
        }
        // Pixel i is bit 7 - (i mod 8) of byte i / 8 past offset, most significant bit first. e.g.
        // with byte 0xF0 and start 0, the colour is 1 and the first change is at 4.
        int color = (data[offset + (start >>> 3)] >>> (7 - (start & 7))) & 1;
        for (int i = start + 1; i < end; i++) {
            if (((data[offset + (i >>> 3)] >>> (7 - (i & 7))) & 1) != color) {
                return i;
            }
        }
        return end;
    }

    /**
     * Appends code index of table to the bit buffer and moves the whole bytes to out at pos;
     * returns how many bytes were moved.
     */
    final int putCode(byte[] out, int pos, int[] table, int index) {
        // Entry index has its length at table[2 * index] and its code at table[2 * index + 1].
        return putBits(out, pos, table[2 * index + 1], table[2 * index]);
    }

    private int putBits(byte[] out, int pos, int code, int length) {
        // The code is placed right below the pending bits. e.g. with 3 pending, a 4-bit code
        // shifts left by 25 into bits 28..25. Pending bits plus the longest code, 7 + 13, fit in
        // 32 bits.
        bitBuffer |= code << (32 - bitCount - length);
        bitCount += length;
        int n = 0;
        // Only whole bytes leave, from the top, so fewer than 8 bits stay pending; out must have
        // room at pos for them.
        while (bitCount >= 8) {
            out[pos + n++] = (byte) (bitBuffer >>> 24);
            bitBuffer <<= 8;
            bitCount -= 8;
        }
        return n;
    }

    /**
     * Appends the codes of one run of the colour (0 white, 1 black): make-up codes for each
     * multiple of 64, then the terminating code.
     */
    final int putRunLength(byte[] out, int pos, int run, int color) {
        int[] terminating = color == 0 ? WHITE_TERMINATING : BLACK_TERMINATING;
        int[] makeup = color == 0 ? WHITE_MAKEUP : BLACK_MAKEUP;
        int n = 0;
        // Runs of 1792 or more take extended make-up codes worth up to 2560 each, at index part -
        // 28 for 1792..2560. e.g. 2600 emits the 2560 code (index 12) and leaves 40.
        while (run >= 1792) {
            int part = Math.min(run, 2560) / 64;
            n += putCode(out, pos + n, EXTENDED_MAKEUP, part - 28);
            run -= part * 64;
        }
        // At most one ordinary make-up code remains, because run is below 1792 here. e.g. 130
        // takes index 1 (128) and leaves 2 for the terminating code.
        if (run >= 64) {
            n += putCode(out, pos + n, makeup, run / 64 - 1);
            run %= 64;
        }
        // Every run ends with a terminating code, even when the remainder is 0.
        return n + putCode(out, pos + n, terminating, run);
    }
}
