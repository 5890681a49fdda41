/*
 * Bit-permutation helpers that move bits between packed and interleaved layouts using
 * mask-and-shift swaps, with no loops or tables. The descending swap order (shifts 16, 8, 4, 2, 1)
 * sends the low half of a word to even bit positions and the high half to odd positions, and
 * compactBits runs the ascending order to undo it.
 */
package app.codec;

public final class BitInterleaver {
	/**
	 * Writes the low 32 bits of n, spread so bit i lands at bit 2i, into array[n2], and the high
	 * 32 bits, spread the same way, into array[n2 + 1]; for n = 0x0000000100000003 that stores 5
	 * and 1.
	 */
	public static void deinterleaveLong(final long n, final long[] array, final int n2) {
		final long n3 = (n >>> 16 ^ n) & 0xFFFF0000L;
		final long n4 = n ^ (n3 ^ n3 << 16);
		final long n5 = (n4 >>> 8 ^ n4) & 0xFF000000FF00L;
		final long n6 = n4 ^ (n5 ^ n5 << 8);
		final long n7 = (n6 >>> 4 ^ n6) & 0xF000F000F000F0L;
		final long n8 = n6 ^ (n7 ^ n7 << 4);
		final long n9 = (n8 >>> 2 ^ n8) & 0xC0C0C0C0C0C0C0CL;
		final long n10 = n8 ^ (n9 ^ n9 << 2);
		final long n11 = (n10 >>> 1 ^ n10) & 0x2222222222222222L;
		final long n12 = n10 ^ (n11 ^ n11 << 1);
		array[n2] = n12 & 0x5555555555555555L;
		array[n2 + 1] = n12 >>> 1 & 0x5555555555555555L;
	}

	/**
	 * Returns the spread high 16 bits of n in the upper word and the spread low 16 bits in the
	 * lower word; the long masks drop the sign extension of n9.
	 */
	public static long interleaveInts(final int n) {
		final int n2 = (n >>> 8 ^ n) & 0xFF00;
		final int n3 = n ^ (n2 ^ n2 << 8);
		final int n4 = (n3 >>> 4 ^ n3) & 0xF000F0;
		final int n5 = n3 ^ (n4 ^ n4 << 4);
		final int n6 = (n5 >>> 2 ^ n5) & 0xC0C0C0C;
		final int n7 = n5 ^ (n6 ^ n6 << 2);
		final int n8 = (n7 >>> 1 ^ n7) & 0x22222222;
		final int n9 = n7 ^ (n8 ^ n8 << 1);
		return (n9 >>> 1 & 0x55555555L) << 32 | 0x55555555L & n9;
	}

	/**
	 * Bit 2i of n moves to bit i and bit 2i + 1 moves to bit 32 + i, so compactBits(5) is 3.
	 */
	public static long compactBits(final long n) {
		final long n2 = (n >>> 1 ^ n) & 0x2222222222222222L;
		final long n3 = n ^ (n2 ^ n2 << 1);
		final long n4 = (n3 >>> 2 ^ n3) & 0xC0C0C0C0C0C0C0CL;
		final long n5 = n3 ^ (n4 ^ n4 << 2);
		final long n6 = (n5 >>> 4 ^ n5) & 0xF000F000F000F0L;
		final long n7 = n5 ^ (n6 ^ n6 << 4);
		final long n8 = (n7 >>> 8 ^ n7) & 0xFF000000FF00L;
		final long n9 = n7 ^ (n8 ^ n8 << 8);
		final long n10 = (n9 >>> 16 ^ n9) & 0xFFFF0000L;
		return n9 ^ (n10 ^ n10 << 16);
	}

	/**
	 * Spreads the low 8 bits so bit i lands at bit 2i: 3 becomes 5 and 0xFF becomes 0x5555, and
	 * higher bits of n are ignored.
	 */
	public static int spreadByte(final int n) {
		final int n2 = n & 0xFF;
		final int n3 = (n2 | n2 << 4) & 0xF0F;
		final int n4 = (n3 | n3 << 2) & 0x3333;
		return (n4 | (n4 << 1)) & 0x5555;
	}

	public static int spreadShort(final int n) {
		final int n2 = n & 0xFFFF;
		final int n3 = (n2 | n2 << 8) & 0xFF00FF;
		final int n4 = (n3 | n3 << 4) & 0xF0F0F0F;
		final int n5 = (n4 | n4 << 2) & 0x33333333;
		return (n5 | n5 << 1) & 0x55555555;
	}
}
