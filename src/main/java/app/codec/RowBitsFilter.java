package app.codec;

public final class RowBitsFilter extends Decompressor {
    private static byte[] bitLookup = BitTables.BIT_LOOKUP;

    @Override
    public final void filterRows(byte[] buf, int index, int width, int unusedExtra) throws Exception {
        stream.skipBytes(headerLength);

        // Rounds the bits up to whole bytes. For example, 1 bpp at 10 px gives (10 + 7) / 8 = 2
        // bytes.
        int rowBytes = (this.bitsPerPixel * width + 7) / 8;
        // When the stride equals the packed row length, all rows are read and remapped in one
        // pass. Otherwise each row is read and index advances by the stride.
        if (rowBytes == unusedExtra) {
            int totalBytes = rowBytes * rows;
            SentinelHolder.readFully(buf, index, totalBytes);
            int end = totalBytes + index;
            while (index < end) {
                buf[index] = bitLookup[buf[index] & 0xFF];
                index++;
            }
        } else {
            for (int i = 0; i < this.rows; i++) {
                SentinelHolder.readFully(buf, index, rowBytes);
                int end = index + rowBytes;
                for (int j = index; j < end; j++) {
                    buf[j] = bitLookup[buf[j] & 0xFF];
                }
                index += unusedExtra;
            }
        }
    }
}
