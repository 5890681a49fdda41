/*
 * Decodes one strip of CCITT-compressed bilevel data into packed rows. decodeRaw reads the strip
 * into data; then, for each row, it collects the positions where the colour changes into changes
 * and sets the bits between pairs of them. Bit reading works on shared state: bitPos indexes into
 * data, and reversed picks the bit order; bit, peek, run, mode and skipEol all use it. Each
 * decoded row becomes the reference row for the next two-dimensional row, padded with two copies
 * of width so that lookups past the end stop at the row edge.
 */
package app.codec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * CCITT bilevel decoding: modified Huffman (compression 2, rows byte-aligned), T.4 (compression
 * 3, rows after end-of-line codes, two-dimensional when T4Options bit 0 is set) and T.6
 * (compression 4). Black pixels become set bits; BlackIsZero images are inverted. FillOrder 2
 * reads each byte from its least significant bit.
 */
public final class CcittDecompressor extends Decompressor {
    /**
     * Built once from the encoder's code tables, so decoding and encoding use one set of codes.
     */
    private static final Map<Integer, Integer> WHITE = codes(FaxEncoder.WHITE_TERMINATING, FaxEncoder.WHITE_MAKEUP);
    private static final Map<Integer, Integer> BLACK = codes(FaxEncoder.BLACK_TERMINATING, FaxEncoder.BLACK_MAKEUP);

    private byte[] data;
    private long bitPos;
    private boolean reversed;

    /** Code (length in the high half, bits in the low) to run length. */
    private static Map<Integer, Integer> codes(int[] terminating, int[] makeup) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < terminating.length / 2; i++) {
            // The key keeps the code length as well as its bits, because codes such as 1 and 01
            // have the same numeric value; a terminating pair at index i stands for a run of i,
            // from 0 to 63.
            map.put(terminating[2 * i] << 16 | terminating[2 * i + 1], i);
        }
        for (int i = 0; i < makeup.length / 2; i++) {
            // Make-up pair i stands for 64*(i+1), so the first one is 64.
            map.put(makeup[2 * i] << 16 | makeup[2 * i + 1], 64 * (i + 1));
        }
        int[] extended = FaxEncoder.EXTENDED_MAKEUP;
        for (int i = 0; i < extended.length / 2; i++) {
            // Extended make-up codes continue from 1792 in steps of 64.
            map.put(extended[2 * i] << 16 | extended[2 * i + 1], 1792 + 64 * i);
        }
        return map;
    }

    @Override
    public void decodeRaw(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception {
        int compression = directory.getCompression();
        // Compression 4 codes every row two-dimensionally; compression 3 does so only when
        // T4Options bit 0 is set, and then a tag bit on each row chooses.
        boolean twoDimensional = compression == 4 || (compression == 3 && (directory.getT4Options() & 1) == 1);
        reversed = directory.getFillOrder() == 2;
        stream.seek(offset);
        data = new byte[byteCount];
        readFully(data, 0, byteCount);
        bitPos = 0;
        // Bytes per packed row; for example, width 10 needs 2.
        int rowBytes = (width + 7) / 8;
        // The first reference is an all-white row: no changes, only the two end markers at width.
        int[] reference = {width, width};
        int[] changes = new int[width + 4];
        for (int row = 0; row < rows; row++) {
            boolean rowIs2d = compression == 4;
            if (compression == 3) {
                // In compression 3 each row can be preceded by an end-of-line code, which skipEol
                // consumes when one is present.
                skipEol();
                if (twoDimensional) {
                    // The tag bit after the end-of-line code: 0 means the row is coded
                    // two-dimensionally, 1 means one-dimensionally.
                    rowIs2d = bit() == 0;
                }
            }
            int start = dstOffset + row * scanlineStride;
            int count = rowIs2d ? decode2d(reference, changes) : decode1d(changes);
            // Changes alternate from white to black, so each pair changes[i], changes[i+1] bounds
            // a black run; with an odd count, the lone last change is the row end after white and
            // nothing is filled. fill only sets bits, so the row in b is expected to start
            // cleared.
            for (int i = 0; i + 1 < count; i += 2) {
                fill(b, start, changes[i], Math.min(changes[i + 1], width));
            }
            // With BlackIsZero, the set bits must mean white, so after filling, every byte of the
            // row is inverted.
            if (directory.getPhotometricInterpretation() == 1) {
                for (int i = start; i < start + rowBytes; i++) {
                    b[i] = (byte) ~b[i];
                }
            }
            // The row just decoded becomes the reference for the next, with width appended twice
            // so that the b1 and b2 lookups always find an element.
            reference = new int[count + 2];
            System.arraycopy(changes, 0, reference, 0, count);
            reference[count] = width;
            reference[count + 1] = width;
            // Modified Huffman rows start on a byte boundary; for example, bitPos 13 rounds up to
            // 16.
            if (compression == 2) {
                bitPos = (bitPos + 7) & ~7L;
            }
        }
    }

    /** Runs of alternating colour from white; returns the number of changing elements stored. */
    private int decode1d(int[] changes) throws IOException {
        // Always starts white; a row that begins black is coded with a white run of 0. a0 can pass
        // width, but each stored change is clamped, so the last one is width.
        int a0 = 0;
        int color = 0;
        int count = 0;
        while (a0 < width) {
            a0 += run(color);
            changes[count++] = Math.min(a0, width);
            color ^= 1;
        }
        return count;
    }

    /** One row coded against the reference row's changing elements. */
    private int decode2d(int[] reference, int[] changes) throws IOException {
        // a0 starts at -1, before the row, as the imaginary white element that the coding begins
        // from.
        int a0 = -1;
        int color = 0;
        int count = 0;
        while (a0 < width) {
            int i = 0;
            // b1: the first changing element after a0 to the colour opposite a0's.
            while (reference[i] <= a0 || (i & 1) != color) {
                i++;
                if (i >= reference.length - 1) {
                    break;
                }
            }
            // The indexes are clamped to the last two entries, which hold width, so a b1 search
            // that runs off the row lands on the row end.
            int b1 = reference[Math.min(i, reference.length - 2)];
            int b2 = reference[Math.min(i + 1, reference.length - 1)];
            int mode = mode();
            // Pass mode: the reference run from b1 to b2 is skipped, and a0 moves to b2 while the
            // colour and changes stay as they are.
            if (mode == 8) {
                a0 = b2;
            } else if (mode == 9) {
                // Horizontal mode: two one-dimensional runs, the first in a0's colour starting at
                // a0, or at 0 for the row's first element; two changes are added, so the colour
                // ends where it began.
                int start = Math.max(a0, 0);
                int a1 = start + run(color);
                int a2 = a1 + run(color ^ 1);
                changes[count++] = Math.min(a1, width);
                changes[count++] = Math.min(a2, width);
                a0 = a2;
            } else {
                // Vertical mode: a1 lies mode pixels from b1, so b1 = 20 and mode -2 give a1 = 18;
                // the colour flips at a1.
                int a1 = b1 + mode;
                changes[count++] = Math.min(Math.max(a1, 0), width);
                a0 = a1;
                color ^= 1;
            }
        }
        return count;
    }

    /** A 2D mode: -3..3 vertical (b1 offset), 8 pass, 9 horizontal. */
    private int mode() throws IOException {
        // Reads bit by bit and returns at the first 1 it meets: 1 gives 0, 011 and 010 give 1 and
        // -1, 001 horizontal, 0001 pass, and longer prefixes give ±2 and ±3, with the bit after
        // the 1 choosing the sign. Six zeros in a row throw.
        if (bit() == 1) {
            return 0;
        }
        if (bit() == 1) {
            return bit() == 1 ? 1 : -1;
        }
        if (bit() == 1) {
            return 9;
        }
        if (bit() == 1) {
            return 8;
        }
        if (bit() == 1) {
            return bit() == 1 ? 2 : -2;
        }
        if (bit() == 1) {
            return bit() == 1 ? 3 : -3;
        }
        throw new IOException("Invalid CCITT mode code");
    }

    /** A run of the colour: make-up codes, then a terminating code. */
    private int run(int color) throws IOException {
        // color 0 is white and reads from WHITE; any other value reads from BLACK.
        Map<Integer, Integer> table = color == 0 ? WHITE : BLACK;
        int total = 0;
        while (true) {
            int code = 0;
            Integer value = null;
            // The codes are prefix-free, so the first length at which the bits gathered so far
            // match a key is the code; 13 bits is the longest tried.
            for (int length = 1; length <= 13 && value == null; length++) {
                code = code << 1 | bit();
                value = table.get(length << 16 | code);
            }
            if (value == null) {
                throw new IOException("Invalid CCITT run code");
            }
            total += value;
            // Values under 64 are terminating codes and end the run; make-up values are summed and
            // reading goes on, so 128 followed by 5 gives 133.
            if (value < 64) {
                return total;
            }
        }
    }

    /** Skips an end-of-line code (eleven or more zeros, then a one) if one follows. */
    private void skipEol() throws IOException {
        // Saved so that a run of zeros too short to be an end-of-line code is handed back.
        long start = bitPos;
        int zeros = 0;
        while (bitPos < (long) data.length * 8 && peek() == 0) {
            bitPos++;
            zeros++;
        }
        // Eleven or more zeros followed by a one are consumed, fill zeros included; fewer zeros,
        // or data that ends in zeros, leave the position where it was.
        if (zeros >= 11 && bitPos < (long) data.length * 8) {
            bitPos++;
        } else {
            bitPos = start;
        }
    }

    private int peek() {
        int value = data[(int) (bitPos >>> 3)] & 0xFF;
        // FillOrder 2 takes bit 0 of each byte first; otherwise bit 7 comes first.
        int shift = reversed ? (int) (bitPos & 7) : 7 - (int) (bitPos & 7);
        return (value >>> shift) & 1;
    }

    private int bit() throws IOException {
        // peek itself has no bounds check, so this test is what turns truncated data into an
        // IOException.
        if (bitPos >= (long) data.length * 8) {
            throw new IOException("CCITT data ends early");
        }
        int value = peek();
        bitPos++;
        return value;
    }

    /** Sets the bits of pixels from..to-1 of the row at start. */
    private static void fill(byte[] b, int start, int from, int to) {
        for (int x = from; x < to; x++) {
            // Pixel x sits in byte x/8 under mask 0x80>>(x%8), so pixel 0 is the high bit; x = 10
            // sets 0x20 in byte 1.
            b[start + (x >>> 3)] |= (byte) (0x80 >>> (x & 7));
        }
    }
}
