/*
 * Serializes the base record, the raw data bytes and, when hasExtra is set, a short length
 * followed by extra. decode rebuilds data from a chain of entries, each two unsigned shorts and a
 * payload sized by flag bits in the first short. It writes the entries back to back into a memory
 * buffer until an entry's first short lacks bit 32.
 */
package app.codec;

final class TaggedBlock extends BaseRecord {

    public byte[] data;
    public boolean hasExtra;
    public byte[] extra;

    @Override
    public final void serialize(ByteWriter writer) throws Exception {
        super.serialize(writer);
        writer.writeBytes(data, data.length);

        if (hasExtra) {
            writer.writeShort(extra.length);
            writer.writeBytes(extra, extra.length);
        }
    }

    public final void decode(BinaryReader reader) throws Exception {
        MemoryStream tempBuffer = new MemoryStream();

        try {
            ByteWriter writer = new ByteWriter(tempBuffer);
            short i;

            do {
                i = reader.readUnsignedShort();
                short j = reader.readUnsignedShort();
                int length;

                // The payload is 2 bytes, or 4 with bit 1, plus 2, 4 or 8 from the first of bits
                // 8, 64 and 128 that is set; flags 0x0009 give 4 + 2 = 6 bytes.
                if (BitUtils.hasShortBits(i, (short) 1)) {
                    length = 4;
                } else {
                    length = 2;
                }

                if (BitUtils.hasShortBits(i, (short) 8)) {
                    length += 2;
                } else {
                    if (BitUtils.hasShortBits(i, (short) 64)) {
                        length += 4;
                    } else {
                        if (BitUtils.hasShortBits(i, (short) 128)) {
                            length += 8;
                        }
                    }
                }

                byte payload[] = reader.readBuffer(length);

                // Both shorts are written back as 16-bit values.
                writer.writeShort(i & 0xffff);
                writer.writeShort(j & 0xffff);
                writer.writeBytes(payload, payload.length);
            } while (BitUtils.hasShortBits(i, (short) 32));

            // Only the flags of the last entry decide hasExtra.
            hasExtra = BitUtils.hasShortBits(i, (short) 256);
            data = tempBuffer.toByteArray();
        } finally {
            tempBuffer.reset();
        }
    }

}
