/*
 * Converts bytes to lower-case hex digits and back. encode writes two digit bytes per input byte.
 * decode and decodeBytes read digit pairs from a string or byte array, skip spaces, tabs and line
 * breaks, and write one byte per pair. Both decoders look up digits in a 128-entry reverse table
 * that the constructor fills.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hex encoding implementation.
 *
 */
public final class HexEncoder implements StreamCodec {

	/**
	 * 16 byte values.
	 */
	protected final byte[] HEX_DIGITS =
		new byte[] {
			(byte) '0',
			(byte) '1',
			(byte) '2',
			(byte) '3',
			(byte) '4',
			(byte) '5',
			(byte) '6',
			(byte) '7',
			(byte) '8',
			(byte) '9',
			(byte) 'a',
			(byte) 'b',
			(byte) 'c',
			(byte) 'd',
			(byte) 'e',
			(byte) 'f' };

	/**
	 * We can get by with a really simple decode table here.
	 */
	protected final byte[] DECODE_TABLE = new byte[128];

	/**
	 * Constructs a new HexEncoder.
	 */
	public HexEncoder() {
		initDecodeTable();

	}

	/**
	 * Initialize the decode table as the inverse of HEX_DIGITS, also accepting
	 * upper-case digits.
	 */
	private void initDecodeTable() {
		int i, count;
		for (i = 0, count = DECODE_TABLE.length; i < count; i++) {
			// -1 marks a character that is not a hex digit; the sign test in the decoders relies
			// on it.
			DECODE_TABLE[i] = -1;
		}

		for (i = 0, count = HEX_DIGITS.length; i < count; i++) {
			// Each digit's character code indexes its nibble value, e.g. 'c' (99) maps to 12.
			DECODE_TABLE[HEX_DIGITS[i]] = (byte) i;
		}

		// Upper-case letters get the same values as lower-case, so decoding ignores case.
		DECODE_TABLE['A'] = DECODE_TABLE['a'];
		DECODE_TABLE['B'] = DECODE_TABLE['b'];
		DECODE_TABLE['C'] = DECODE_TABLE['c'];
		DECODE_TABLE['D'] = DECODE_TABLE['d'];
		DECODE_TABLE['E'] = DECODE_TABLE['e'];
		DECODE_TABLE['F'] = DECODE_TABLE['f'];
	}

	@Override
	public final int encode(byte[] data, int n, OutputStream out) throws IOException {
		for (int i = 0; i < (0 + n); i++) {
			// Masking turns a negative byte into 0..255, e.g. -1 becomes 255 and is written as
			// "ff".
			int b = data[i] & 0xff;
			out.write(HEX_DIGITS[b >>> 4]);
			out.write(HEX_DIGITS[b & 0x0F]);
		}

		// Two digits are written per byte, so 3 input bytes give 6.
		return n * 2;
	}

	@Override
	public final int decode(String str, OutputStream out) throws IOException {
		// ignore trailing whitespace
		int last;
		// Trailing whitespace is cut first, so a final newline is not read as the start of another
		// pair.
		for (last = str.length(); last > 0 && isWhitespace(str.charAt(last - 1)); last--) { ; }

		int count = 0;

		for (int i = 0; i < last;) {
			for (; i < last && isWhitespace(str.charAt(i)); i++) { ; }

			int hi = DECODE_TABLE[str.charAt(i++)], lo = 0;
			for (; i < last && isWhitespace(str.charAt(i)); i++) { ; }
			lo = DECODE_TABLE[str.charAt(i++)];

			// A -1 from either lookup makes the OR negative, e.g. "0g" has lo -1 and throws.
			if ((hi | lo) < 0) {
				throw new IOException("invalid characters encountered in Hex string");
			}
			// "a5" gives 10 << 4 | 5 = 165.
			out.write((hi << 4 | lo));
			count++;

		}
		return count;
	}

	@Override
	public final int decodeBytes(byte[] data, int n, OutputStream out) throws IOException {
		// ignore trailing whitespace
		int last;
		for (last = 0 + n; last > 0 && isWhitespace((char) data[last - 1]); last--) { ; }
		int count = 0;
		for (int i = 0; i < last;) {
			for (; i < last && isWhitespace((char) data[i]); i++) { ; }
			int hi = DECODE_TABLE[data[i++]], lo = 0;
			for (; i < last && isWhitespace((char) data[i]); i++) { ; }
			lo = DECODE_TABLE[data[i++]];
			if ((hi | lo) < 0) {
				throw new IOException("invalid characters encountered in Hex data");
			}
			out.write(hi << 4 | lo);
			count++;

		}
		return count;
	}

	private static final boolean isWhitespace(char c) {
		// Only these four characters are skipped.
		return c == '\n' || c == '\r' || c == '\t' || c == ' ';

	}
}
