/*
 * Reads raw rows from stream at offset into buf, passing every row byte through the
 * BitReversal.REVERSED lookup table.
 */
package app.codec;

public final class RowBitsFilter extends Decompressor {
    private static byte[] bitLookup = BitReversal.REVERSED;

    @Override
    public final void decodeRaw(byte[] buf, int index, int bitsPerPixel, int unusedExtra) throws Exception {
        stream.seek(offset);

        // Bytes per row round up: width 10 at 1 bit per pixel gives (10 + 7) / 8 = 2.
        int rowBytes = (bitsPerPixel * this.width + 7) / 8;
        if (rowBytes == unusedExtra) {
            int totalBytes = rowBytes * rows;
            readFully(buf, index, totalBytes);
            int end = totalBytes + index;
            while (index < end) {
                buf[index] = bitLookup[buf[index] & 0xFF];
                index++;
            }
        } else {
            // When unusedExtra differs from rowBytes, each row is read on its own and index
            // advances by unusedExtra, leaving the gap bytes unwritten.
            for (int i = 0; i < this.rows; i++) {
                readFully(buf, index, rowBytes);
                int end = index + rowBytes;
                for (int j = index; j < end; j++) {
                    buf[j] = bitLookup[buf[j] & 0xFF];
                }
                index += unusedExtra;
            }
        }
    }
}
