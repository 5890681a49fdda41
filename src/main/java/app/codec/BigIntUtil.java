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

	/*
	 * 256-bit unsigned arithmetic on eight little-endian int words (or four long words), as the
	 * 256-bit prime and binary fields use it. Wide values have twice the words.
	 */

	/** z = x + y; returns the carry. */
	public static int add(int[] x, int[] y, int[] z) {
		return WordArith.add(8, x, y, z);
	}

	/** z += x + y; returns the carry (0 to 2). */
	public static int addWithCarryInto(int[] x, int[] y, int[] z) {
		return WordArith.addBothTo(8, x, y, z);
	}

	/** z = x − y; returns the borrow (0 or −1). */
	public static int subtract(int[] x, int[] y, int[] z) {
		return WordArith.sub(8, x, y, z);
	}

	/** z −= x; returns the borrow (0 or −1). */
	public static int subtractFrom(int[] x, int[] z) {
		return WordArith.subFrom(8, x, z);
	}

	/** zz = x · y (16 words). */
	public static void multiplyWide(int[] x, int[] y, int[] zz) {
		WordArith.mul(8, x, y, zz);
	}

	/** zz += x · y over 16 words; returns the carry. */
	public static int multiplyAddTo(int[] x, int[] y, int[] zz) {
		return WordArith.mulAddTo(8, x, y, zz);
	}

	/** zz = x² (16 words). */
	public static void squareWide(int[] x, int[] zz) {
		WordArith.mul(8, x, x, zz);
	}

	public static boolean isGreaterOrEqual(int[] x, int[] y) {
		return WordArith.gte(8, x, y);
	}

	public static boolean isZero(int[] x) {
		return WordArith.isZero(8, x);
	}

	public static boolean isZero(long[] x) {
		return WordArith.isZero(4, x);
	}

	public static boolean isOne(int[] x) {
		return WordArith.isOne(8, x);
	}

	public static boolean isOne(long[] x) {
		return WordArith.isOne(4, x);
	}

	public static boolean areEqual(int[] x, int[] y) {
		return WordArith.eq(8, x, y);
	}

	public static boolean areEqual(long[] x, long[] y) {
		return WordArith.eq(4, x, y);
	}

	public static void setZero(int[] z) {
		java.util.Arrays.fill(z, 0, 8, 0);
	}

	public static BigInteger toBigInteger(int[] x) {
		return WordArith.toBigInteger(8, x);
	}

	public static BigInteger toBigInteger(long[] x) {
		return WordArith.toBigInteger(4, x);
	}

	/** x (below 2^256) as eight words. */
	public static int[] toIntArray(BigInteger x) {
		return WordArith.fromBigInteger(8, x);
	}

	/** x (below 2^256) as four long words. */
	public static long[] toLongArray(BigInteger x) {
		return WordArith.fromBigInteger64(4, x);
	}
}
