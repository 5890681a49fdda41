/*
 * Packs single bits into bytes and writes each full byte to the stream through a little-endian
 * writer. The partly filled byte (currentByte), the count of bits in it (bitIndex) and the bit
 * mask to use next live in the superclass and are reset by clearState. writeIntBits and writeCode
 * both pass bits to writeBit from the highest bit down. A partial last byte is written only by
 * flushIfFull, and execute closes the output.
 */
package app.codec;

final class BitWriter extends BitWriter2 implements ThrowingTask, BitOutput {
	private LittleEndianWriter output;

	BitWriter(DataStream stream, boolean msbFirst) throws Exception {
		super(msbFirst);
		output = new LittleEndianWriter(stream);
	}

	private void writeBits(byte value, int count) throws Exception {

		if (count == 0) {
			return;
		}

		if (count < 0 || count > 8) {
			throw new IllegalArgumentException("Parameter name: numberOfBitsFromRight");
		}

		// For count 3 the mask starts at 4, so bits 2, 1 and 0 are written in that order.
		int mask = 1 << count - 1;
		for (int i = 0; i < count; i++) {
			writeBit((value & 0xff & mask) != 0);
			mask >>= 1;
		}
	}

	private void flushBuffer() throws Exception {
		output.writeByte(currentByte);
		output.flush();
	}

	/**
	 * Writes a byte that has only some of its bits set, without resetting the bit state.
	 */
	final void flushIfFull() throws Exception {
		if (bitIndex <= 0) {
			return;
		}
		flushBuffer();
	}

	public final void writeIntBits(int value, int count) throws Exception {
		if (count == 0) {
			return;
		}
		if (count < 0 || count > 31) {
			throw new IllegalArgumentException("Parameter name: numberOfBitsFromRight");
		}
		byte[] bytes = ByteCodec2.intToBytes(value);
		// For count 12, highIndex is 1: the low 4 bits of bytes[1] are written first, then all 8
		// bits of bytes[0].
		int highIndex = (count - 1) / 8;
		int index = highIndex - 1;
		writeBits(bytes[highIndex], count - highIndex * 8);
		for (; index >= 0; index--) {
			writeBits(bytes[index], 8);
		}
	}

	@Override
	public final void writeCode(int code, int count) throws Exception {
		for (int i = count - 1; i >= 0; i--) {
			writeBit((code >>> i & 1) != 0);
		}
	}

	public final void writeBit(boolean bit) throws Exception {
		currentByte = (byte) BitUtils.setBits(currentByte & 0xff, nextMask() & 0xff, bit);
		if (++bitIndex < 8) {
			return;
		}
		// After the eighth bit the byte is written and the bit state is reset for the next byte.
		flushBuffer();
		clearState();
	}

	@Override
	public final void execute() throws Exception {
		output.close();
	}
}
