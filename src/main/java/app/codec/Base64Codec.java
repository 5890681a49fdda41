package app.codec;

import java.util.Arrays;

/** Main class for all Base64 encoding functions. */
public final class Base64Codec {

	private static final char[] encodeTable =
			new char[] {
					'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
					'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
					'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1',
					'2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
			};
	private static final int[] decodeTable;

	static {
		// Indexed directly by char value, so every decoded character must be below 256. Characters
		// outside the alphabet map to -1.
		decodeTable = new int[256];
		Arrays.fill(decodeTable, -1);
		for (int i = 0, iS = encodeTable.length; i < iS; i++)
			decodeTable[encodeTable[i]] = i;
		// Padding counts as a valid symbol worth zero bits, so it is included in the multiple-of-4
		// check.
		decodeTable['='] = 0;
	}

	/**
	 * Decode the Base64-encoded data in input and return the data in a new byte array.
	 * <p>
	 * Characters outside the Base64 alphabet are skipped.
	 * 
	 * @param input the input string
	 * @return the input decoded, an empty array if the input string is {@code null} or empty, or
	 *         {@code null} if the number of valid characters is not a multiple of 4
	 */
	public static final byte[] decode(String input) {
		final int inputLength = input != null ? input.length() : 0;
		if (inputLength == 0)
			return new byte[0];
		int invalidCount = 0;
		// 1. Check the input length
		for (int i = 0; i < inputLength; i++)
			if (decodeTable[(int) input.charAt( i)] < 0)
				invalidCount++;
		final int inputLength2 = inputLength - invalidCount; // Ignore invalid characters
		if (inputLength2 % 4 != 0) // Input must be a multiple of 4 bytes long
			return null;
		// 2. Calculate the number of '=' characters at the end of the input
		int equalsCount = 0;
		// Counts '=' from the end; each one removes a byte from the 3-per-4 total. Eight valid
		// symbols ending in one '=' give 8*6/8 - 1 = 5 bytes.
		for (int i = inputLength; i > 1;)
			if (decodeTable[(int) input.charAt( --i)] > 0)
				break;
			else if (input.charAt( i) == '=')
				equalsCount++;
		// 3. Allocate and return the output array
		final byte[] output = new byte[(inputLength2 * 6 >> 3) - equalsCount];
		// 4. Decode each input symbol as six bits
		int curBits;
		for (int k = 0, max = output.length, i = 0, j; k < max;) {
			curBits = 0;
			// Gathers exactly four valid symbols, stepping past skipped characters, into a 24-bit
			// group with the first at bits 18-23.
			for (j = 0; j < 4; j++)
				if (decodeTable[(int) input.charAt( i++)] >= 0)
					curBits |= decodeTable[(int) input.charAt( i - 1)] << ( 18 - j * 6);
				else
					j--;
			output[k++] = (byte) (curBits >> 16);
			// Bytes past the output length come from padding and are dropped.
			if (k < max)
			{
				output[k++] = (byte) (curBits >> 8);
				if (k < max)
					output[k++] = (byte) curBits;
			}
		}
		return output;
	}

	public static final String encodeRange( byte[] data, int off, int len)
	{
		return new String(encodeToChars(data, off,len));
	}

	private static char[] encodeToChars(byte[] data, final int off, int len)
	{
		// Null or empty data gives an empty result whatever off and len are.
		if (data == null || data.length == 0 || len == 0)
			return new char[0];
		// e is the length covered by whole 3-byte groups; len 5 gives e = 3 and 8 output
		// characters.
		int e = len / 3 * 3;
		final char[] out = new char[(((len - 1) / 3 + 1) << 2)];
		int c, i = off, h = 0;
		while (i < e + off)
		{
			c =
					(data[i++] & 0xFF) << 16
							| (data[i++] & 0xFF) << 8
							| data[i++] & 0xFF;
			out[h++] = encodeTable[(c >>> 18) & 0x3F];
			out[h++] = encodeTable[(c >>> 12) & 0x3F];
			out[h++] = encodeTable[(c >>> 6) & 0x3F];
			out[h++] = encodeTable[c & 0x3F];
		}
		if ((len - e) > 0)
		{
			// The one or two leftover bytes form an 18-bit value read as three 6-bit symbols; one
			// byte ends in "==", two end in "=".
			c = (data[i++] & 0xFF) << 10;
			if (len - e == 2)
				c |= (data[off + len - 1] & 0xFF) << 2;
			out[out.length - 4] = encodeTable[c >> 12];
			out[out.length - 3] = encodeTable[(c >>> 6) & 0x3F];
			out[out.length - 2] = len - e == 2 ? encodeTable[ c & 0x3F] : '=';
			out[out.length - 1] = '=';
		}
		return out;
	}

	public static final String encode(byte[] data) {
		return encodeRange( data, 0, data.length);
	}

}
