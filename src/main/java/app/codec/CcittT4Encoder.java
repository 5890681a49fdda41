/*
 * Encodes a 1-bit image as CCITT T.4 fax data. In one-dimensional mode each row is written as
 * modified Huffman runs. In two-dimensional mode such rows alternate with rows coded against the
 * row above. configure reads or records the T4Options flags that choose the mode and fill bits.
 * encode then sizes a scratch buffer, runs encodeRows over it and writes the bytes used to
 * outStream.
 */
package app.codec;

public final class CcittT4Encoder extends FaxEncoder {
	private boolean oneDimensional = false;
	private boolean fillBits = false;

	@Override
	public final void configure(IfdDirectory directory) {
		super.configure(directory);
		// When the directory holds -1 the current flags are written back instead: bit 0 set means
		// two-dimensional coding and bit 2 (value 4) means fill bits.
		if (directory.getT4Options() != -1) {
			int t4Options = directory.getT4Options();
			this.oneDimensional = (1 & t4Options) == 0;
			this.fillBits = (4 & t4Options) == 4;
			return;
		}
		long[] optionsLongs = new long[1];
		optionsLongs[0] = (this.oneDimensional ? 0 : 1)
				| (this.fillBits ? 4 : 0);
		directory.setT4Options(optionsLongs);
	}

	private int encodeRows(boolean oneDimensional, boolean fillBits, byte[] line, int pitch, int maxIter,
			int imageHeight, byte[] data) {
		resetBits();
		int current = 0;
		int y = 0;
		for (int y2 = 0; y2 < imageHeight; y2++) {
			// Odd rows are coded two-dimensionally against the previous row.
			if (!oneDimensional && y2 % 2 != 0) {
				y += writeRowPrefix(oneDimensional, fillBits, false, data, y);
				// Row 0 is always coded one-dimensionally, so an odd row always has a row above it
				// to serve as reference.
				int previous = current - pitch;
				int color = 0;
				int a0 = 0;
				// Changes are counted from an imaginary 0 pixel before the row, so a set first
				// pixel makes position 0 itself the first change; b1 on the reference row follows
				// the same rule.
				int a1 = (((line[current + 0] & 255) >>> 7) & 1) == 0
						? nextChangingElement(line, current, 0, 0 + maxIter)
						: 0;
				int b1 = (((line[previous + 0] & 255) >>> 7) & 1) == 0
						? nextChangingElement(line, previous, 0, 0 + maxIter)
						: 0;
				while (true) {
					int b2 = nextChangingElement(line, previous, b1, maxIter);
					if (b2 >= a1) {
						int a0d = b1 - a1;
						// Vertical mode applies when a1 lies within 3 pixels of b1; the offset b1
						// - a1 (-3..3), shifted by 3, indexes VERTICAL_CODES. For example b1 = 10
						// and a1 = 12 give index 1.
						if (a0d + 3 <= 6 && a0d + 3 >= 0) {
							y += putCode(data, y, VERTICAL_CODES, a0d + 3);
							a0 = a1;
						} else {
							// Otherwise horizontal mode writes its code, the run a0..a1 in the
							// current color and the run a1..a2 in the opposite color, then leaves
							// a0 at a2.
							int a1d = nextChangingElement(line, current, a1, maxIter);
							int y3 = y + putCode(data, y, HORIZONTAL_CODE, 0);
							int y4 = y3 + putRunLength(data, y3, a1 - a0, color);
							y = y4 + putRunLength(data, y4, a1d - a1, color ^ 1);
							a0 = a1d;
						}
					} else {
						// Pass mode: b2 lies left of a1, so the reference run ends before the
						// coding row changes, and a0 moves to b2.
						y += putCode(data, y, PASS_CODE, 0);
						a0 = b2;
					}
					if (a0 >= maxIter) {
						break;
					}
					// Reads the pixel at a0, most significant bit first, as the color of the next
					// run.
					int color2 = ((line[(a0 >>> 3) + current] & 255) >>> (7 - (a0 & 7))) & 1;
					color = color2;
					a1 = nextChangingElement(line, current, a0, maxIter);
					b1 = nextChangingElement(line, previous, a0, maxIter);
					// b1 must start a run of the opposite color to a0's; if the change found
					// starts a run of the same color, the following change is taken instead.
					if ((((line[(b1 >>> 3) + previous] & 255) >>> (7 - (b1 & 7))) & 1) == color) {
						b1 = nextChangingElement(line, previous, b1, maxIter);
					}
				}
			} else {
				y += writeRowPrefix(oneDimensional, fillBits, true, data, y);
				y += encodeRow(line, current, maxIter, data, y);
			}
			current += pitch;
		}
		// Six end-of-line codes after the last row form the return-to-control sequence that ends a
		// T.4 page.
		for (int i = 0; i < 6; i++) {
			y += writeRowPrefix(oneDimensional, fillBits, true, data, y);
		}
		// Drains pending bits a byte at a time from the top of bitBuffer, so a final partial byte
		// is still written.
		while (this.bitCount > 0) {
			data[y] = (byte) (this.bitBuffer >>> 24);
			this.bitBuffer <<= 8;
			this.bitCount -= 8;
			y++;
		}
		if (this.reverseBitOrder) {
			for (int i2 = 0; i2 < y; i2++) {
				data[i2] = BitReversal.REVERSED[data[i2] & 255];
			}
		}
		return y;
	}

	@Override
	public final int encode(byte[] buffer, int dstOffset, int width, int height, int[] bitsPerSample, int pitch)
			throws Exception {
		if (bitsPerSample.length != 1 || bitsPerSample[0] != 1) {
			throw new Exception("Bits per sample must be 1 for T4 compression!");
		}
		// Scratch size is 12 bits per two pixels plus 2 bits, rounded up to bytes, plus 2 bytes
		// per row and 12 at the end. Width 100 gives 600 bits, so 78 bytes per row.
		int bitsPerLine = (width + 1) / 2 * 12;
		byte[] tmpBuffer = new byte[(((bitsPerLine + 2) + 7) / 8 + 2) * height + 12];
		int n = encodeRows(this.oneDimensional, this.fillBits, buffer, pitch, width, height, tmpBuffer);
		this.outStream.write(tmpBuffer, 0, n);
		return n;
	}

	/**
	 * An end-of-line code, preceded by fill bits when fillBits asks that it end on a byte boundary,
	 * and in two-dimensional mode followed by the tag bit (1 before a one-dimensional row).
	 */
	private int writeRowPrefix(boolean oneDimensional, boolean fillBits, boolean oneDimensionalRow, byte[] data,
			int pos) {
		// Fill zeros make the 12-bit end-of-line code end on a byte boundary. With 3 bits pending,
		// (3 + 12) % 8 = 7, so 1 fill bit is added and the code ends at bit 16.
		int fill = fillBits ? (8 - (this.bitCount + 12) % 8) % 8 : 0;
		int n = putCode(data, pos, new int[] {12 + fill, 1}, 0);
		if (!oneDimensional) {
			n += putCode(data, pos + n, new int[] {1, oneDimensionalRow ? 1 : 0}, 0);
		}
		return n;
	}

	/** One row in modified Huffman runs, white first. */
	private int encodeRow(byte[] line, int offset, int width, byte[] data, int pos) {
		int n = 0;
		int color = 0;
		int x = 0;
		// Each row starts with a white run, so a set first pixel first writes a zero-length run of
		// color 0.
		if ((((line[offset] & 255) >>> 7) & 1) != 0) {
			n += putRunLength(data, pos, 0, 0);
			color = 1;
		}
		while (x < width) {
			int next = nextChangingElement(line, offset, x, width);
			n += putRunLength(data, pos + n, next - x, color);
			x = next;
			color ^= 1;
		}
		return n;
	}
}
