package app.codec;

/**
 * Helper for reading and writing integers using big-endian ordering.
 */
public abstract class BigEndianCodec {
	/**
	 * Decodes a value encoded using {@code writeInt}.
	 *
	 * @param buffer The source buffer.
	 * @param offset The offset of the buffer to start the read at.
	 * @return The encoded value.
	 */
	public static int readInt(byte[] buffer, int offset) {
		// Masking each byte with 0xFF stops sign extension of negative bytes. Reads four bytes, so
		// offset + 3 must lie inside the buffer.
		int result = ((buffer[offset + 0] & 0xFF) << 24);
		result |= ((buffer[offset + 1] & 0xFF) << 16);
		result |= ((buffer[offset + 2] & 0xFF) << 8);
		result |= (buffer[offset + 3] & 0xFF);
		return result;
	}

	/**
	 * Encodes an int value into a buffer.
	 *
	 * @param value  The value to encode.
	 * @param buffer The destination buffer.
	 * @param offset The offset of the buffer to start the write at.
	 */
	public static void writeInt(int value, byte[] buffer, int offset) {
		// The cast keeps only the low 8 bits of each shift. For example, 0x12345678 is written as
		// 12 34 56 78.
		buffer[offset] = (byte) (value >>> 24);
		buffer[offset + 1] = (byte) (value >>> 16);
		buffer[offset + 2] = (byte) (value >>> 8);
		buffer[offset + 3] = (byte) value;
	}

	/**
	 * Encodes a long value into a buffer.
	 *
	 * @param value  The value to encode.
	 * @param buffer The destination buffer.
	 * @param offset The offset of the buffer to start the write at.
	 */
	public static void writeLong(long value, byte[] buffer, int offset) {
		// Writes the high 32 bits first, then the low 32 bits, eight bytes in all from offset.
		writeInt((int) (value >>> 32), buffer, offset);
		writeInt((int) (value & 0xFFFFFFFFL), buffer, offset + 4);
	}
}
