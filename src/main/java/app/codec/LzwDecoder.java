/*
 * Despite its name, this class compresses each writeBytes block with LZW into the delegate stream,
 * first applying a PNG-style predictor when the predictor code is not 1. Codes are written most
 * significant bit first and widen from 9 to 12 bits, framed by a clear code and an end-of-data
 * code. All coding state is reset on each call, so every block forms a separate stream.
 */
package app.codec;

final class LzwDecoder extends ForwardingOutput {

    /**
     * Open-addressing table of (prefix code, byte) pairs, in which a hashCodes value of -1 marks
     * an empty slot.
     */
    private static final int HASH_TABLE_SIZE = 5021;
    private static final int LZW_CLEAR_TABLE = 256;
    private static final int LZW_END_OF_DATA = 257;
    private static final int LZW_FIRST_CODE = 258;

	private MemoryStream input;
    private int[] hashPrefixes = new int[HASH_TABLE_SIZE];
    private int[] hashCodes = new int[HASH_TABLE_SIZE];
    private byte[] hashSuffixes = new byte[HASH_TABLE_SIZE];
    private int codeSize;
    private int bitBuffer;
    private int bitMask;
    private PngEncoder predictor;

    public LzwDecoder(DataStream target) {
        super(target);
    }

    private void clearTable() {

        for (int i = 0; i < hashCodes.length; i++) {
            hashCodes[i] = -1;
        }
	}

    /**
     * Emits the low codeSize bits of code, high bit first, into bitBuffer, flushing each filled
     * byte and restarting at mask 128.
     */
    private void writeCode(int code) throws Exception {


		for (int bitSpace = 1 << (codeSize - 1); bitSpace != 0; bitSpace >>= 1) {
			if ((bitSpace & code) != 0) bitBuffer |= bitMask;
			if ((bitMask >>= 1) == 0) {
				super.getDelegate().writeByte((byte) bitBuffer);
				bitBuffer = 0;
				bitMask = 128;
			}
		}
	}

	public LzwDecoder(DataStream target, int predictorCode, int componentCount, int bitsPerComponent, int columns) {
		this(target);
		if (predictorCode != 1) {
            predictor = new PngEncoder(predictorCode, componentCount, columns, bitsPerComponent);
		} else {
			predictor = null;
		}
	}

    @Override
    public final void writeBytes(byte[] buf, int off, int len) throws Exception {

		if (predictor == null) {
			input = new MemoryStream(buf, off, len);
		} else {
			input = predictor.encode(new MemoryStream(buf, off, len));
            input.seekTo(0);
		}

		bitBuffer = 0; bitMask = 128; codeSize = 9;

		int curCode;
		int oldCode = -1;
		int cIn;
		int firstChar = 0;
		int hashIndex;
		int codeSeq;
		int hashShift;
		int hashOffset;

		clearTable();
		// The first byte seeds the current prefix. On empty input it becomes the end-of-data code.
		oldCode = input.readByte();
		if (oldCode == -1) oldCode = LZW_END_OF_DATA;

		writeCode(LZW_CLEAR_TABLE);

		curCode = LZW_FIRST_CODE;
		while ((cIn = input.readByte()) != -1) {
			codeSeq = oldCode ^ (cIn << (codeSize - 8));
			// The probe step is derived from the starting slot, and a starting slot of zero steps
			// by 1.
			hashShift = (codeSeq == 0) ? 1 : HASH_TABLE_SIZE - codeSeq;

			// open-addressing probe for the (prefix, byte) pair
			while (true) {
				hashIndex = codeSeq;
				if (hashCodes[hashIndex] == -1) break;

				if (hashPrefixes[hashIndex] == oldCode && hashSuffixes[hashIndex] == (byte) cIn) {
					break;
				}
				codeSeq -= hashShift;
				if (codeSeq < 0) codeSeq += HASH_TABLE_SIZE;
			}
			// Example: at 9 bits, reaching code 512 widens codes to 10 bits. At 12 bits the table
			// is cleared and a clear code is emitted instead.
			if (curCode == 1 << codeSize) {
				if (codeSize < 12) {
					codeSize++;
				} else {
					clearTable();
					writeCode(LZW_CLEAR_TABLE);
					codeSize = 9;
					curCode = LZW_FIRST_CODE;
				}
			}
			// A known pair extends the prefix. Otherwise the prefix is emitted, the pair takes the
			// next code, and the byte starts a new prefix.
			if (hashCodes[hashIndex] != -1) {
				oldCode = hashCodes[hashIndex];
			} else {
                firstChar = oldCode;
                oldCode = cIn;
				hashCodes[hashIndex] = curCode++;
				hashPrefixes[hashIndex] = firstChar;
				hashSuffixes[hashIndex] = (byte) oldCode;
                writeCode(firstChar);
            }
		}


        // Flushes the pending prefix before the end code.
        writeCode(oldCode);


		writeCode(LZW_END_OF_DATA);

        // Pads a partial last byte with zero bits.
        if (bitMask != 128) {
			super.getDelegate().writeByte((byte) bitBuffer);
		}

	}
}
