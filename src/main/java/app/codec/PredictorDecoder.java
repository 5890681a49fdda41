/*
 * Writes image rows through a RowPacker, either straight or after horizontal differencing when the
 * predictor is 2. Rows are read byteRowSize apart but only rowSize bytes of each are packed, which
 * drops any padding. After packing, pending codes are written and the writer's buffer is flushed.
 * The return value is how far the context position advanced.
 */
package app.codec;

public final class PredictorDecoder extends ImageDecoder {
	private final int predictor;

	public PredictorDecoder(int predictor) {
		this.predictor = predictor;
	}

	@Override
	public final int encode(byte[] src, int srcOffset, int width, int height, int[] depths,
			int byteRowSize) throws Exception {
		RowPacker packer = new RowPacker(this.context.getOutput());
		int componentCount = depths.length;
		int totalDepth = 0;
		for (int i : depths) {
			totalDepth = i + totalDepth;
		}
		// Packed bits per row, rounded up to whole bytes. For example, width 10 with depths
		// {8,8,8} gives (240+7)/8 = 30, and width 3 with depth 1 gives 1.
		int rowSize = ((width * totalDepth) + 7) / 8;
		long length = this.context.getPosition();
		boolean shouldDecode = this.predictor == 2;
		byte[] rowBuffer = null;
		// When rows carry no padding and no predictor applies, the whole image goes to the packer
		// in a single call.
		if (rowSize != byteRowSize || shouldDecode) {
			if (shouldDecode) {
				rowBuffer = new byte[rowSize];
			}
			for (int row = 0; row < height; row++) {
				if (shouldDecode) {
					System.arraycopy(src, srcOffset, rowBuffer, 0, rowSize);
					// horizontal differencing: each byte minus the byte one component count earlier
					for (int index = rowSize - 1; index >= componentCount; index--) {
						rowBuffer[index] = (byte) (rowBuffer[index] - rowBuffer[index - componentCount]);
					}
					packer.encodeRow(rowBuffer, 0, rowSize);
				} else {
					packer.encodeRow(src, srcOffset, rowSize);
				}
				srcOffset += byteRowSize;
			}
		} else {
			packer.encodeRow(src, srcOffset, rowSize * height);
		}
		short pending = packer.pending;
		if (pending != -1) {
			packer.writer.writeBits(pending, packer.pendingLength);
		}
		packer.writer.writeBits(packer.pendingValue, packer.pendingLength);
		// flush the remaining bytes, including a partially filled last byte
		BitStreamWriter writer = packer.writer;
		// Counts the full bytes in the buffer plus one more if the current byte holds any bits.
		int byteCount = writer.bufferIndex + (writer.bitsLeft == 8 ? 0 : 1);
		if (byteCount > 0) {
			if (writer.reversed) {
				// In reversed mode, the byte count is written ahead of the data.
				writer.sink.writeByte((byte) byteCount);
			}
			writer.sink.writeBytes(writer.buffer, 0, byteCount);
			// Resets the writer to an empty buffer with a full byte free.
			writer.buffer[0] = 0;
			writer.bufferIndex = 0;
			writer.bitsLeft = 8;
		}
		return (int) (this.context.getPosition() - length);
	}
}
