/*
 * Binary-field arithmetic on elements stored as four longs, low word first, which reduce leaves
 * with 41 bits in the top word (233 bits in all). The reductions fold with x^233 = x^74 + 1.
 * multiply compresses both operands into 59-bit words, forms a Karatsuba product with
 * multiplyWord, repacks it into eight 64-bit words and reduces it. Squaring expands into eight
 * words and reduces them. addSquare and multiplyAndAdd XOR unreduced eight-word results into an
 * accumulator, so reduce must run before that value is used as an element.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2m163Field2
{
	private static void expandWords(final long[] x, final long[] z)
	{
		BitInterleaver.deinterleaveLong(x[0], z, 0);
		BitInterleaver.deinterleaveLong(x[1], z, 2);
		BitInterleaver.deinterleaveLong(x[2], z, 4);

		// Word 3 of a reduced element carries 41 bits: its low 32 bits fill z[6] and the rest fill
		// z[7], masked to 32 bits.
		final long xLo = x[3], xHi = xLo >>> 32;
        z[6] = BitInterleaver.interleaveInts((int)xLo);
		z[7] = BitInterleaver.spreadShort((int)xHi) & 0xFFFFFFFFL;
	}

    private static void compressWords(final long[] x, final long[] z)
	{
		// Splits the 233 bits into 59-bit pieces at offsets 0, 59, 118 and 177, so each word
		// product in multiplyWord fits in two words. For a reduced input the top piece keeps the
		// 15 high bits of x2 plus the 41 bits of x3.
		final long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3];

		z[0] = x0                                                                                 & 0x7FFFFFFFFFFFFFFL;
		z[1] = ((x0 >>> 59) ^ (x1 << 5))                                                          & 0x7FFFFFFFFFFFFFFL;
		z[2] = ((x1 >>> 54) ^ (x2 << 10))                                                         & 0x7FFFFFFFFFFFFFFL;
		z[3] = (x2 >>> 49) ^ (x3 << 15);
	}
	
	// Inversion by exponentiation along a fixed chain of squarings and multiplications
	public static void invert(final long[] x, final long[] z)
	{
		// Zero has no inverse, so it throws instead of returning a value.
		if (BigIntUtil.isZero(x))
			throw new IllegalStateException();

		// Computes x^(2^233 - 2), the inverse in this field. The exponents run 2^2-1, 2^3-1,
		// 2^6-1, 2^7-1, 2^14-1, 2^28-1, 2^29-1, 2^58-1, 2^116-1 and 2^232-1, and the final
		// squaring gives 2^233-2. Outputs may alias inputs because multiply and reduce read all
		// input words before writing any.
		final long[] t0 = new long[4];
		final long[] t1 = new long[4];

		square(x, t0);
		multiply(t0, x, t0);

		square(t0, t0);
		multiply(t0, x, t0);

		squareRepeated(t0, 3, t1);
		multiply(t1, t0, t1);
		square(t1, t1);
		multiply(t1, x, t1);

		squareRepeated(t1, 7, t0);
		multiply(t0, t1, t0);

		squareRepeated(t0, 14, t1);
		multiply(t1, t0, t1);

		square(t1, t1);
		multiply(t1, x, t1);

		squareRepeated(t1, 29, t0);
		multiply(t0, t1, t0);

		squareRepeated(t0, 58, t1);
		multiply(t1, t0, t1);

		squareRepeated(t1, 116, t0);
		multiply(t0, t1, t0);

		square(t0, z);
	}
	
	public static long[] fromBigInteger(final BigInteger x)
	{
		final long[] z = BigIntUtil.toLongArray(x);

		// Folds bits 233 to 255, kept in word 3 above bit 41, once into bits 0 and 74 (word 1, bit
		// 10).
		final long z2 = z[3], z1High = z2 >>> 41;
		z[0] ^= z1High; z[1] ^= (z1High << 10);
		z[3] = z2 & 0x1FFFFFFFFFFL;
		
		return z;
	}

	private static void multiplyUnreduced(final long[] x, final long[] y, final long[] zz)
	{
		final long[] x_u = new long[4];
		final long[] y_u = new long[4];
		compressWords(x, x_u);
		compressWords(y, y_u);

		// Uses nine word products, where schoolbook multiplication needs sixteen: four diagonal
		// products, two pair-sum products, one cross product, and two more into vw. The XOR sweeps
		// place and combine the partial sums. zz must start zeroed because multiplyWord XORs into
		// it.
		multiplyWord(x_u[0], y_u[0], zz, 0);
		multiplyWord(x_u[1], y_u[1], zz, 1);
		multiplyWord(x_u[2], y_u[2], zz, 2);
		multiplyWord(x_u[3], y_u[3], zz, 3);

		for (int i = 5; i > 0; --i)
		{
			zz[i] ^= zz[i - 1];
		}

		multiplyWord(x_u[0] ^ x_u[1], y_u[0] ^ y_u[1], zz, 1);
		multiplyWord(x_u[2] ^ x_u[3], y_u[2] ^ y_u[3], zz, 3);

		for (int i = 7; i > 1; --i)
		{
			zz[i] ^= zz[i - 2];
		}

		final long x_um = x_u[0] ^ x_u[2], x_ul = x_u[1] ^ x_u[3];
		final long y_um = y_u[0] ^ y_u[2], y_ul = y_u[1] ^ y_u[3];

		multiplyWord(x_um ^ x_ul, y_um ^ y_ul, zz, 3);

		final long[] vw = new long[3];
		// The two products overlap in vw[1], so w is the high half of the first product XORed with
		// the low half of the second.
		multiplyWord(x_um, y_um, vw, 0);
		multiplyWord(x_ul, y_ul, vw, 1);

		final long v = vw[0], w = vw[1], top = vw[2];
		zz[2] ^= v;
		zz[3] ^= v ^ w;
		zz[4] ^= top ^ w;
		zz[5] ^= top;

		// Pack the 59-bit words back into 64-bit words
		final long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3], z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7];
		// Shifts by multiples of 59 (59, 118 = 64+54, 177 = 128+49, ...) put each 59-bit digit
		// back at its bit position.
		zz[0] = z0 ^ (z1 << 59);
		zz[1] = (z1 >>> 5) ^ (z2 << 54);
		zz[2] = (z2 >>> 10) ^ (z3 << 49);
		zz[3] = (z3 >>> 15) ^ (z4 << 44);
		zz[4] = (z4 >>> 20) ^ (z5 << 39);
		zz[5] = (z5 >>> 25) ^ (z6 << 34);
		zz[6] = (z6 >>> 30) ^ (z7 << 29);
		zz[7] = z7 >>> 35;
	}

    public static void addSquare(final long[] x, final long[] z)
	{
		final long[] tt = new long[8];
		expandWords(x, tt);
		// z must have eight words; the square is added unreduced.
		xorInto(z, tt, z);
	}

	public static void reduce(final long[] zz, final long[] z)
	{
		final long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3], z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7];

		// A bit at position 233+j becomes bits j and 74+j. Words 7 down to 5 are folded top first,
		// so parts that land in words 4 and 5 (t4, t5) are folded again. The carry above bit 41 of
		// word 3 is folded last into words 0 and 1.
		final long t5 = z5 ^ (z7 >>> 31);
		final long t4 = z4 ^ ((z7 >>> 41) ^ (z7 << 33)) ^ (z6 >>> 31);
		final long t3 = z3 ^ (z7 << 23) ^ ((z6 >>> 41) ^ (z6 << 33)) ^ (t5 >>> 31);
		final long carry = t3 >>> 41;

		z[0] = z0 ^ (t4 << 23) ^ carry;
		z[1] = (carry << 10) ^ (z1 ^ (t5 << 23) ^ ((t4 >>> 41) ^ (t4 << 33)));
		z[2] = z2 ^ (z6 << 23) ^ ((t5 >>> 41) ^ (t5 << 33)) ^ (t4 >>> 31);
		z[3] = 0x1FFFFFFFFFFL & t3;
	}

	private static void xorInto(final long[] x, final long[] y, final long[] z)
	{
		z[0] = x[0] ^ y[0]; z[1] = x[1] ^ y[1]; z[2] = x[2] ^ y[2]; z[3] = x[3] ^ y[3];
		z[4] = x[4] ^ y[4]; z[5] = x[5] ^ y[5]; z[6] = x[6] ^ y[6]; z[7] = x[7] ^ y[7];
	}
	
	public static void multiply(final long[] x, final long[] y, final long[] z)
	{
		final long[] t = new long[8];
		multiplyUnreduced(x, y, t);
		reduce(t, z);
	}

	public static void multiplyAndAdd(final long[] x, final long[] y, final long[] z)
	{
		final long[] t = new long[8];
		multiplyUnreduced(x, y, t);
		// z must have eight words; the product is XORed in unreduced.
		xorInto(z, t, z);
	}

    private static void squareRepeated(final long[] x, int count, final long[] z)
	{
		final long[] tt = new long[8];
		expandWords(x, tt);
		reduce(tt, z);

		// count 1 squares once; a count of 0 or less also squares once, because the first squaring
		// runs before the loop test.
		while (--count > 0)
		{
            expandWords(z, tt);
			reduce(tt, z);
		}
	}

	public static void square(final long[] x, final long[] z)
	{
		final long[] tt = new long[8];
		expandWords(x, tt);
		reduce(tt, z);
	}

	private static void multiplyWord(final long x, final long y, final long[] zz, final int zzOff)
	{
		// Carry-less product of two 59-bit words, using a table of the multiples of y and 6 bits of x per step
		final long[] table = new long[8];
		// Carry-less multiples 0 to 7 of y, so one lookup handles three bits of x.
		table[1] = y;
		table[2] = table[1] << 1;
		table[3] = table[2] ^ y;
		table[4] = table[2] << 1;
		table[5] = table[4] ^ y;
		table[6] = table[3] << 1;
		table[7] = table[6] ^ y;

		// The low six bits of x are placed without shifting.
		int index = (int)x;
		long w = table[index & 7];
		w ^= table[(index >>> 3) & 7] << 3;

		long u = 0;
		int k = 54;

		do
		{
			// Steps with k = 54, 48, ..., 6. g >>> -k shifts by 64-k and keeps the bits that g <<
			// k pushes past bit 63.
			index = (int)(x >>> k);
			final long g = table[index & 7] ^ (table[(index >>> 3) & 7] << 3);
			w ^= (g << k);
			u ^= (g >>> -k);
		}
		while ((k -= 6) > 0);

		// Adds the product's low 59 bits to zz[zzOff] and its higher bits to zz[zzOff+1], XORing
		// into both.
		zz[zzOff] ^= w & 0x7FFFFFFFFFFFFFFL;
		zz[zzOff + 1] ^= (w >>> 59) ^ (u << 5);
	}
}
