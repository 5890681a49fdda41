package app.codec;

import java.util.Objects;

public final class ByteCodec2 {

	/**
	 * Returns a 32-bit signed integer converted from four bytes at a specified position in a byte array.
	 * 
	 * @param value      An array of bytes.
	 * @param startIndex The starting position within value.
	 * @throws NullPointerException     value is null.
	 * @throws IllegalArgumentException Less than 4 bytes from startIndex to end of value.
	 * @return A 32-bit signed integer formed by four bytes beginning at startIndex.
	 */
	public static int readInt(byte[] value, int startIndex) {
		Objects.requireNonNull(value, "value");
		if (startIndex > value.length - 4)
			throw new IllegalArgumentException("startIndex");
		// Each byte is masked with 0xFF so a negative byte does not sign-extend over the higher
		// bytes. The byte at startIndex is least significant.
		return (value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8) | ((value[startIndex + 2] & 0xFF) << 16)
				| ((value[startIndex + 3] & 0xFF) << 24);
	}

	/**
	 * Returns a 16-bit signed integer converted from two bytes at a specified
	 * position in a byte array.
	 * 
	 * @param value      An array of bytes.
	 * @param startIndex The starting position within value.
	 * @throws NullPointerException     value is null.
	 * @throws IllegalArgumentException Less than 2 bytes from startIndex to end of value.
	 * @return A 16-bit signed integer formed by two bytes beginning at startIndex.
	 */
	public static short readShort(byte[] value, int startIndex) {
		Objects.requireNonNull(value, "value");
		if (startIndex > value.length - 2)
			throw new IllegalArgumentException("startIndex");
		// The cast keeps the low 16 bits, so bytes 0xFF, 0xFF give -1.
		return (short) ((value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8));
	}

	// Least significant byte first.
	public static byte[] intToBytes(int i) {
		// The byte casts drop the high bits, so >>> and >> give the same bytes here.
		return new byte[]{(byte) i, (byte) (i >>> 8), (byte) (i >>> 16), (byte) (i >>> 24)};
	}

	// Least significant byte first.
	public static byte[] shortToBytes(short i) {
		return new byte[]{(byte) i, (byte) (i >>> 8)};
	}
}
