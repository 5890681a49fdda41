/*
 * Does arithmetic modulo the prime p = 2^160 − 2^32 − 21389, holding field elements in five-limb
 * int arrays and products in ten. Multiply and square run Nat160 into a ten-limb temporary and
 * then call reduce. Add, subtract, negate and the other single-width operations end with one carry
 * or comparison check that brings the result back below p.
 */
package app.codec;

import java.math.BigInteger;

public final class FieldArithmetic {

	private static final long UInt32_Mask = 0xFFFFFFFFL;

	// Field prime, least significant limb first.
	static final int[] modulusLimbs = new int[] { 0xFFFFAC73, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };

	// Square of the field prime.
	static final int[] reductionLimbs = new int[] { 0x1B44BBA9, 0x0000A71A, 1, 0, 0, 0xFFFF58E6, 0xFFFFFFFD, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };

	// Low limbs of the two's complement of the squared prime.
	private static final int[] squareComplementLimbs = new int[] { 0xE4BB4457, 0xFFFF58E5, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0x0000A719, 0x00000002 };

	public static int[] fromBigInteger(BigInteger integer)
	{
		int[] limbs = Nat160.fromBigInteger(integer);

		// Any value at or above p has an all-ones top limb, because p's upper three limbs are all
		// ones, so this test skips most full comparisons. One subtraction is enough because a
		// five-limb value is always below 2p.
		if (limbs[4] == -1 && Nat160.isGreaterOrEqual(limbs, modulusLimbs))
		{
			Nat160.subtractInPlace(modulusLimbs, limbs);
		}

		return limbs;
	}
	/**
	 * Adds the unsigned multiplier times 2^32 + 21389, which is multiplier·2^160 mod p, to x in
	 * place. For example, multiplier 1 and x zero leave x as limbs {21389, 1, 0, 0, 0}.
	 */
	public static void addSmallMultiple(int multiplier, int[] x)
	{
		if (multiplier != 0)
		{
			long m = multiplier & UInt32_Mask;

			long c = m * 21389L + (x[0] & UInt32_Mask);

			x[0] = (int)c;

			c >>>= 32;
			c += m;
			c += (x[1] & UInt32_Mask);

			x[1] = (int)c;

			c >>>= 32;
			c += (x[2] & UInt32_Mask);

			x[2] = (int)c;

			c >>>= 32;

			// A carry past limb 4 stands for 2^160 and is folded back in, after which the method
			// returns early.
			int carry = c != 0 ? BigNatMath.incrementFromIndex(5, x, 3) : 0;

			if (carry != 0)
			{
				BigNatMath.addWordWithCarry(5, 21389, x);
				return;
			}
		}

		if (x[4] == -1 && Nat160.isGreaterOrEqual(x, modulusLimbs))
		{
			BigNatMath.addWordWithCarry(5, 21389, x);
		}
	}

	/**
	 * Writes x^(2^count) into y. The first squaring is unconditional, so a count of one or less
	 * squares exactly once.
	 */
	public static void squareRepeated(int[] x, int count, int[] y)
	{
		int[] t = new int[10];

		{
			Nat160.square(x, t);
			reduce(t, y);
		}

		while (--count > 0)
		{
			Nat160.square(y, t);
			reduce(t, y);
		}
	}

	public static void twice(int[] x, int[] y)
	{
		int carry = BigNatMath.shiftLeftInto(5, x, 0, y);

		if (carry != 0 || y[4] == -1 && Nat160.isGreaterOrEqual(y, modulusLimbs))
		{
			BigNatMath.addWordWithCarry(5, 21389, y);
		}
	}

	/**
	 * Reduces a ten-limb x into the five limbs of y. Each upper limb x[5+i] adds x[5+i]·21389 to
	 * limb i and x[5+i] itself to limb i+1, which is why every row also adds the previous upper
	 * limb.
	 */
	public static void reduce(int[] x, int[] y)
	{
		long c;

		/*
		 * Fold the upper five limbs into the lower five, using 2^160 = 2^32 + 21389 (mod p).
		 */
		{
			c = (x[5] & UInt32_Mask) * 21389L + (x[0] & UInt32_Mask) + 0;
			y[0] = (int)c;
			c = (x[6] & UInt32_Mask) * 21389L + (c >>> 32) + (x[5] & UInt32_Mask) + (x[1] & UInt32_Mask);
			y[1] = (int)c;
			c = (x[7] & UInt32_Mask) * 21389L + (c >>> 32) + (x[6] & UInt32_Mask) + (x[2] & UInt32_Mask);
			y[2] = (int)c;
			c = (x[8] & UInt32_Mask) * 21389L + (c >>> 32) + (x[7] & UInt32_Mask) + (x[3] & UInt32_Mask);
			y[3] = (int)c;
			c = (x[9] & UInt32_Mask) * 21389L + (c >>> 32) + (x[8] & UInt32_Mask) + (x[4] & UInt32_Mask);
			y[4] = (int)c;
			c = (c >>> 32) + (x[9] & UInt32_Mask);
		}

		/*
		 * Fold the remaining overflow word back in the same way.
		 */
		{
			long low = c & UInt32_Mask;
			long high = c >>> 32;
			c = low * 21389L + (y[0] & UInt32_Mask) + 0;
			y[0] = (int)c;
			c = (c >>> 32) + (high * 21389L + low + (y[1] & UInt32_Mask));
			y[1] = (int)c;
			c = (c >>> 32) + (high + (y[2] & UInt32_Mask));
			y[2] = (int)c;
			c = (c >>> 32) + (y[3] & UInt32_Mask);
			y[3] = (int)c;
			c >>>= 32;
		}

		/*
		 * A carry out of the top limb, or a result not below the prime, needs one more correction.
		 */
		int carry = c != 0 ? BigNatMath.incrementFromIndex(5, y, 4) : 0;

		if (carry != 0 || y[4] == -1 && Nat160.isGreaterOrEqual(y, modulusLimbs))
		{
			BigNatMath.addWordWithCarry(5, 21389, y);
		}
	}

	public static void square(int[] x, int[] y)
	{
		int[] t = new int[10];
		Nat160.square(x, t);
		reduce(t, y);
	}

	public static void addOne(int[] x, int[] y)
	{
		int c = BigNatMath.incrementCopy(5, x, y);

		if (c != 0 || (y[4] == -1 && Nat160.isGreaterOrEqual(y, modulusLimbs)))
		{
			BigNatMath.addWordWithCarry(5, 21389, y);
		}
	}

	public static void add(int[] x, int[] y, int[] z)
	{
		int c = Nat160.add(x, y, z);

		if (c != 0 || (z[4] == -1 && Nat160.isGreaterOrEqual(z, modulusLimbs)))
		{
			BigNatMath.addWordWithCarry(5, 21389, z);
		}
	}

	/**
	 * Adds x·y into the ten-limb z without reducing it. When the sum overflows 2^320 or reaches
	 * p², adding squareComplementLimbs (the low limbs of 2^320 − p²) subtracts p² modulo 2^320,
	 * and any carry past those seven limbs moves up through the rest of z.
	 */
	public static void multiplyAddToWide(int[] x, int[] y, int[] z)
	{
		int c = Nat160.multiplyAddTo(x, y, z);

		if (c != 0 || (z[9] == -1 && BigNatMath.isGreaterOrEqual(10, z, reductionLimbs)))
		{
			c = BigNatMath.addInPlace(squareComplementLimbs.length, squareComplementLimbs, z);

			if (c != 0)
			{
				BigNatMath.incrementFrom(10, z, squareComplementLimbs.length);
			}
		}
	}

	public static void subtract(int[] x, int[] y, int[] z)
	{
		int c = Nat160.subtract(x, y, z);

		if (c != 0)
		{
			BigNatMath.subtractWord(5, 21389, z);
		}
	}

	public static void negate(int[] x, int[] z)
	{
		// Zero maps to zero rather than to p, which keeps the result below p.
		if (Nat160.isZero(x))
		{
			Nat160.setZero(z);
		}
		else
		{
			Nat160.subtract(modulusLimbs, x, z);
		}
	}

	public static void multiply(int[] x, int[] y, int[] z)
	{
		int[] t = new int[10];
		Nat160.multiply(x, y, t);
		reduce(t, z);
	}
}
