/*
 * Streams bytes through a greedy LZW dictionary into a BitStreamWriter. The constructor writes the
 * first Clear code, and encodeRow may be called many times; between calls the open string is kept
 * in pending. The caller finishes by writing pending and the end code at pendingLength bits.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * TIFF LZW coding of a byte sequence, most significant bit first: a Clear code first, codes 9 to
 * 12 bits wide (widened one code early, as decoders expect), Clear again when the table is full.
 * The caller ends the data by writing pending and then pendingValue (EndOfInformation), both
 * pendingLength bits wide, and flushing writer.
 */
final class RowPacker {
    private static final int CLEAR = 256;

    final BitStreamWriter writer;
    /** The code of the string read so far, or -1. */
    short pending = -1;
    /** The current code width. */
    int pendingLength = 9;
    /** EndOfInformation. */
    final int pendingValue = 257;
    private final Map<Integer, Integer> table = new HashMap<Integer, Integer>();
    private int next = 258;

    RowPacker(DataStream output) throws Exception {
        writer = new BitStreamWriter(output);
        writer.writeBits(CLEAR, pendingLength);
    }

    /** Codes length bytes from offset on. */
    void encodeRow(byte[] data, int offset, int length) throws Exception {
        // For the bytes 65 66 65 66, codes 65 and 66 are written, the pairs get codes 258 and 259,
        // and pending ends as 258.
        for (int i = offset; i < offset + length; i++) {
            int c = data[i] & 0xFF;
            if (pending == -1) {
                pending = (short) c;
                continue;
            }
            // Each string is keyed as its prefix code times 256 plus the next byte, so codes up to
            // 4093 still fit in an int key.
            Integer code = table.get(pending << 8 | c);
            if (code != null) {
                pending = code.shortValue();
                continue;
            }
            writer.writeBits(pending, pendingLength);
            table.put(pending << 8 | c, next++);
            // The width grows after the code that fills it: adding code 511 makes next 512, so
            // later codes take 10 bits.
            if (next >= 1 << pendingLength && pendingLength < 12) {
                pendingLength++;
            }
            // Clear is written at the current width, which is 12 bits here, before the table and
            // the width are reset.
            if (next >= 4094) {
                writer.writeBits(CLEAR, pendingLength);
                table.clear();
                next = 258;
                pendingLength = 9;
            }
            pending = (short) c;
        }
    }
}
