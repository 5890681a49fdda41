/*
 * Serializes a table as a header of ppem, record count and declared record size, followed by every
 * record padded with zeros to that size.
 */
package app.codec;

final class HdmxTable extends ByteSerializer {
	int size;
	int recordSize;
	short ppem;
	ByteBlock[] records;

	final void writeHeader(ByteWriter writer) throws Exception {
		writer.writeUShort(ppem & 0xFFFF);
		writer.writeShort(records.length);
		writer.writeInt(size);
	}

	@Override
	final void writeTo(ByteWriter writer) throws Exception {
		writeHeader(writer);

		for (int i = 0; i < records.length; i++) {
			ByteBlock record = records[i];
			// The record's data length plus 2 must not exceed size, which keeps the padding length
			// non-negative; with size 12 and 8 data bytes, 2 zero bytes follow.
			if (size < record.data.length + 2) {
				throw new IllegalStateException("Wrong hdmx device record size.");
			}

			record.writeTo(writer);
			writer.writeBytes(record.data);
			// pad with zeros up to the declared record size
			writer.writeBytes(new byte[size - (record.data.length + 2)]);
		}
	}
}
