/*
 * Writes the 12-byte sfnt offset table: a 32-bit version from count, then the table count taken
 * from bits and the three binary-search fields derived from it.
 */
package app.codec;

/**
 * The sfnt offset table a font writer puts first: version (count), table count (bits) and the
 * binary-search fields derived from the count.
 */
final class FontTableHeader {
    int count;
    short bits;

    final void encode(ByteWriter writer) throws Exception {
        int numTables = bits & 0xFFFF;
        int power = 1;
        int log = 0;
        // Finds the largest power of two not above the table count; for 10 tables power is 8 and
        // log 3, giving searchRange 128 and rangeShift 160 - 128 = 32.
        while (power * 2 <= numTables) {
            power *= 2;
            log++;
        }
        writer.writeInt(count);
        writer.writeShort(numTables);
        writer.writeShort(power * 16);
        writer.writeShort(log);
        writer.writeShort(numTables * 16 - power * 16);
    }
}
