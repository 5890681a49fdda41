/*
 * Holds the five fields of a bitmap file header, with a fixed signature and zeroed size and
 * offset, and writes them in declared order as little-endian values totalling 14 bytes.
 */
package app.codec;

public final class BmpFileHeader {
	short signature;
	int fileSize;
	short reserved1;
	short reserved2;
	int dataOffset;
	
	/**
	 * Represents a bitmap file header.
	 */
	BmpFileHeader() {
		this.signature = 19778;
		this.fileSize = 0;
		this.reserved1 = 0;
		this.reserved2 = 0;
		this.dataOffset = 0;
	}
	
	final void write(LittleEndianWriter writer) throws Exception {
		writer.writeShortLE((short) (this.signature & 65535));
		writer.writeIntLE((int) (this.fileSize & 4294967295L));
		writer.writeShortLE((short) (this.reserved1 & 65535));
		writer.writeShortLE((short) (this.reserved2 & 65535));
		writer.writeIntLE((int) (this.dataOffset & 4294967295L));
	}
}
