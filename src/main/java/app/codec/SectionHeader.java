package app.codec;

/**
 * Holds a section entry and computes its checksum; writeTo emits the tag bytes, then checksum,
 * offset and length.
 */
final class SectionHeader {
    public int offset;
    public String tag;
    public int checksum;
    public int length;

    /**
     * Sums big-endian 32-bit words with wrapping int overflow; 1 to 3 trailing bytes are
     * zero-padded on the right. For example, {1,2,3,4,5} gives 0x01020304 + 0x05000000 =
     * 0x06020304.
     */
    public static int hashBytes(byte[] data) {
        int len = data.length;
        int i = len / 4;

        int sum = 0;

        int k = 0;
        while (i > 0) {
            --i;

            int a = data[k++] & 0xff;
            int b = data[k++] & 0xff;
            int c = data[k++] & 0xff;
            int d = data[k++] & 0xff;

            sum += (a << 24) | (b << 16) | (c << 8) | d;
        }

        int rem = 0;
        if (k < len) { rem |= (data[k++] & 0xff) << 24; }
        if (k < len) { rem |= (data[k++] & 0xff) << 16; }
        if (k < len) { rem |= (data[k] & 0xff) << 8; }

        sum += rem;
        return sum;
    }

    public final void writeTo(ByteWriter stream) throws Exception {
        // Each char is cut to its low byte, and the tag length sets how many bytes are written.
        for (int i = 0; i < tag.length(); i++) {
            stream.writeByte((byte) tag.charAt(i));
        }
        stream.writeInt(checksum);
        stream.writeInt(offset);
        stream.writeInt(length);
    }
}
