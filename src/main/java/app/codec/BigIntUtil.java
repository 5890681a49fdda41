package app.codec;

import java.math.BigInteger;

public final class BigIntUtil {
	/**
	 * The data is read as an unsigned big-endian number. Null or empty input gives an empty array.
	 * The result may gain a leading sign byte or be shorter than the modulus.
	 */
	public static byte[] modPow2(RsaParameters params, byte[] data) {
		if (data != null && data.length > 0) {
			return new BigInteger(1, data).modPow(params.exponent, params.modulus).toByteArray();
		}

		return new byte[0];
	}

	/**
	 * Always keeps at least one byte: {0,0} gives {0} and {0,1,2} gives {1,2}. With nothing to
	 * strip, the same array is returned.
	 */
	public static byte[] stripLeadingZeros(byte[] bytes) {
		int start;
		for (start = 0; start < bytes.length - 1 && bytes[start] == 0; start++) {
			continue;
		}

		if (start > 0) {
			int length = bytes.length - start;
			byte[] result = new byte[length];
			System.arraycopy(bytes, start, result, 0, length);
			return result;
		}

		return bytes;
	}
}
