/*
 * Converts packed 1-bit image rows into CCITT fax code and writes that code to a DataStream.
 * init() must run first, because it creates the byte buffer that putBits fills. start() clears the
 * reference row that mode 4 codes against; otherwise that row carries over from one encode() call
 * to the next. encode() unpacks each row into booleans (true = black) and passes it to encode1D or
 * encode2D, which split it into runs that putRun and putBits turn into table codes, packed most
 * significant bit first. After the last row, encode() pads to a whole byte, copies the bytes out
 * and empties the buffer.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

/**
 * CCITT fax encoder behind {@link KeyDerivationStep}: encodes 1-bit rows (1 = white, 0 = black, as
 * PDF's /CCITTFaxDecode gives them with /BlackIs1 false) as Group 3 one-dimensional (mode 3, PDF /K 0,
 * no EOLs, rows not byte-aligned) or Group 4 (mode 4, /K -1, ended by EOFB), padded to a whole byte.
 */
final class DerivationWorker {
    /**
     * Indexed by run length 0 to 63. The makeup tables below are indexed by length / 64 - 1 for
     * lengths 64 to 1728, and EXTENDED_MAKEUP by length / 64 - 28.
     */
    private static final String[] WHITE_TERMINATING = ("00110101 000111 0111 1000 1011 1100 1110 1111 10011 10100 "
            + "00111 01000 001000 000011 110100 110101 101010 101011 0100111 0001100 0001000 0010111 0000011 "
            + "0000100 0101000 0101011 0010011 0100100 0011000 00000010 00000011 00011010 00011011 00010010 "
            + "00010011 00010100 00010101 00010110 00010111 00101000 00101001 00101010 00101011 00101100 "
            + "00101101 00000100 00000101 00001010 00001011 01010010 01010011 01010100 01010101 00100100 "
            + "00100101 01011000 01011001 01011010 01011011 01001010 01001011 00110010 00110011 00110100").split(" ");
    private static final String[] WHITE_MAKEUP = ("11011 10010 010111 0110111 00110110 00110111 01100100 01100101 "
            + "01101000 01100111 011001100 011001101 011010010 011010011 011010100 011010101 011010110 "
            + "011010111 011011000 011011001 011011010 011011011 010011000 010011001 010011010 011000 "
            + "010011011").split(" ");
    private static final String[] BLACK_TERMINATING = ("0000110111 010 11 10 011 0011 0010 00011 000101 000100 "
            + "0000100 0000101 0000111 00000100 00000111 000011000 0000010111 0000011000 0000001000 "
            + "00001100111 00001101000 00001101100 00000110111 00000101000 00000010111 00000011000 "
            + "000011001010 000011001011 000011001100 000011001101 000001101000 000001101001 000001101010 "
            + "000001101011 000011010010 000011010011 000011010100 000011010101 000011010110 000011010111 "
            + "000001101100 000001101101 000011011010 000011011011 000001010100 000001010101 000001010110 "
            + "000001010111 000001100100 000001100101 000001010010 000001010011 000000100100 000000110111 "
            + "000000111000 000000100111 000000101000 000001011000 000001011001 000000101011 000000101100 "
            + "000001011010 000001100110 000001100111").split(" ");
    private static final String[] BLACK_MAKEUP = ("0000001111 000011001000 000011001001 000001011011 000000110011 "
            + "000000110100 000000110101 0000001101100 0000001101101 0000001001010 0000001001011 0000001001100 "
            + "0000001001101 0000001110010 0000001110011 0000001110100 0000001110101 0000001110110 "
            + "0000001110111 0000001010010 0000001010011 0000001010100 0000001010101 0000001011010 "
            + "0000001011011 0000001100100 0000001100101").split(" ");
    /** Makeup codes 1792 to 2560, shared by both colours. */
    private static final String[] EXTENDED_MAKEUP = ("00000001000 00000001100 00000001101 000000010010 000000010011 "
            + "000000010100 000000010101 000000010110 000000010111 000000011100 000000011101 000000011110 "
            + "000000011111").split(" ");
    /** Vertical mode codes indexed by b1 - a1 + 3: VR3, VR2, VR1, V0, VL1, VL2, VL3. */
    private static final String[] VERTICAL = {"0000011", "000011", "011", "1", "010", "000010", "0000010"};
    private static final String PASS = "0001";
    private static final String HORIZONTAL = "001";
    private static final String EOL = "000000000001";

    /**
     * Output bytes of the current encode call; null until init() runs.
     */
    private ByteArrayOutputStream bytes;
    /**
     * Bits not yet forming a whole byte, counted by bitCount, which stays between 0 and 7 between
     * putBits steps.
     */
    private int bitBuffer;
    private int bitCount;
    /**
     * The previous row, which mode 4 uses as its reference line; kept between encode calls and
     * null after start().
     */
    private boolean[] reference;

    /** Prepares the output buffer. */
    final void init() {
        bytes = new ByteArrayOutputStream();
    }

    /** Empties the bit buffer. */
    final void reset() {
        bitBuffer = 0;
        bitCount = 0;
    }

    /** Starts a page: no reference line yet, so Group 4's first row is coded against white. */
    final void start() {
        reference = null;
    }

    /**
     * Encodes the whole rows of data ((columns + 7) / 8 bytes each) in the given mode and writes the
     * code to output. The vertical resolution (dpi) is the image's; the code does not depend on it.
     */
    final void encode(byte[] data, int mode, float resolution, int columns, DataStream output) throws Exception {
        // Rows are packed to whole bytes. For example, 10 columns give a stride of 2, and the last
        // 6 bits of each row's second byte are unused.
        int stride = (columns + 7) / 8;
        // A trailing partial row in data is dropped, and zero columns give no rows instead of
        // dividing by zero.
        int count = stride == 0 ? 0 : data.length / stride;
        for (int row = 0; row < count; row++) {
            boolean[] line = new boolean[columns];
            for (int x = 0; x < columns; x++) {
                // Bit x of the row is the (x % 8)-th bit from the top of byte x / 8; for example,
                // x = 9 tests mask 0x40 of the second byte. A 0 bit becomes true, which means
                // black.
                line[x] = (data[row * stride + x / 8] & (0x80 >> (x % 8))) == 0;
            }
            if (mode == 4) {
                // A fresh all-false array stands for an all-white line above the first row.
                encode2D(line, reference == null ? new boolean[columns] : reference);
            } else {
                encode1D(line);
            }
            // The row just coded becomes the reference for the next row, and this also holds
            // across encode calls.
            reference = line;
        }
        // Two EOL codes back to back form the end-of-block mark that closes Group 4 data; mode 3
        // output gets none.
        if (mode == 4) {
            putBits(EOL);
            putBits(EOL);
        }
        // Pads with zero bits. For example, with 3 bits pending, 5 zeros are added and the byte
        // flushes, leaving bitCount at 0.
        if (bitCount > 0) {
            putBits("0000000".substring(0, 8 - bitCount));
        }
        byte[] code = bytes.toByteArray();
        output.writeBytes(code, 0, code.length);
        // Emptied so that the next encode call writes only its own code.
        bytes.reset();
    }

    /** One row as alternating white and black runs (Modified Huffman), starting white. */
    private void encode1D(boolean[] line) {
        // Every row begins with a white run, so a row that starts black first gets a white run of
        // length 0.
        boolean black = false;
        int x = 0;
        while (x < line.length) {
            // end is the first pixel of the other colour, or the width, so the runs always add up
            // to the row width.
            int end = nextChange(line, x, black);
            putRun(end - x, black);
            x = end;
            black = !black;
        }
    }

    /** One row coded against the row above in pass, vertical and horizontal modes (T.6). */
    private void encode2D(boolean[] line, boolean[] ref) {
        int width = line.length;
        int a0 = 0;
        // a1 is the first black pixel of the row (0 when the row starts black), and b1 is found
        // the same way on the reference line; each equals the width when there is none.
        int a1 = pixel(line, 0) ? 0 : nextChange(line, 0, false);
        int b1 = pixel(ref, 0) ? 0 : nextChange(ref, 0, false);
        while (true) {
            // b2 is where the reference run starting at b1 ends; once b1 is past the row, b2 is
            // pinned to the width.
            int b2 = b1 >= width ? width : nextChange(ref, b1, pixel(ref, b1));
            // When the reference run b1..b2 ends before a1, pass mode skips that run and a0 moves
            // to b2 without coding a change on this row.
            if (b2 >= a1) {
                int d = b1 - a1;
                // Only offsets from -3 to 3 have vertical codes; for example, b1 = 12 and a1 = 10
                // give d = 2 and VERTICAL[5]. Larger offsets fall back to horizontal mode, which
                // codes two runs outright.
                if (d < -3 || d > 3) {
                    int a2 = a1 >= width ? width : nextChange(line, a1, pixel(line, a1));
                    putBits(HORIZONTAL);
                    // At the very start, when a0 = a1 = 0 because the row begins black, the first
                    // run is an empty white run; otherwise the first run takes the colour at a0.
                    boolean firstBlack = a0 + a1 != 0 && pixel(line, a0);
                    putRun(a1 - a0, firstBlack);
                    putRun(a2 - a1, !firstBlack);
                    a0 = a2;
                } else {
                    putBits(VERTICAL[d + 3]);
                    a0 = a1;
                }
            } else {
                putBits(PASS);
                a0 = b2;
            }
            if (a0 >= width) {
                break;
            }
            // From here on, a1 is the next change after a0. The two skips on the reference line
            // place b1 at the start of the first run of the colour opposite to a0's that begins
            // after a0, so b1 > a0 whenever a0 is inside the row.
            boolean colour = pixel(line, a0);
            a1 = nextChange(line, a0, colour);
            b1 = nextChange(ref, a0, !colour);
            b1 = nextChange(ref, b1, colour);
        }
    }

    /**
     * Positions past the end read as white, so a0, a1 or b1 equal to the width need no bounds
     * check.
     */
    private static boolean pixel(boolean[] line, int x) {
        return x < line.length && line[x];
    }

    /** The first position from x on whose pixel is not of the given colour (black = true), or the width. */
    private static int nextChange(boolean[] line, int x, boolean black) {
        while (x < line.length && line[x] == black) {
            x++;
        }
        return x;
    }

    private void putRun(int length, boolean black) {
        // By the table's own comment, EXTENDED_MAKEUP[12] codes 2560. It is repeated while at
        // least 2624 remain, so that what is left still has a makeup code. For example, 3000 gives
        // one 2560 code, leaving 440 = 6 * 64 + 56, which is coded with makeup index 5 and
        // terminating code 56.
        while (length >= 2624) {
            putBits(EXTENDED_MAKEUP[12]);
            length -= 2560;
        }
        if (length >= 64) {
            int makeup = length / 64;
            // Multiples from 28 on (1792 and up) come from the table shared by both colours. For
            // example, 2000 gives makeup 31, which selects EXTENDED_MAKEUP[3] and leaves 16.
            putBits(makeup >= 28 ? EXTENDED_MAKEUP[makeup - 28] : (black ? BLACK_MAKEUP : WHITE_MAKEUP)[makeup - 1]);
            length -= makeup * 64;
        }
        // Every run ends with a terminating code for the remaining 0 to 63, even after a makeup
        // code.
        putBits((black ? BLACK_TERMINATING : WHITE_TERMINATING)[length]);
    }

    private void putBits(String code) {
        for (int i = 0; i < code.length(); i++) {
            // Each '0' or '1' character is shifted in at the bottom, so the first code bit lands
            // in the top bit of the byte.
            bitBuffer = (bitBuffer << 1) | (code.charAt(i) - '0');
            if (++bitCount == 8) {
                bytes.write(bitBuffer);
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }
}
