/*
 * Represents an element of a 283-bit binary field as five 64-bit words and hands the arithmetic to
 * BinaryFieldOps. Each operation allocates a fresh result array and wraps it through the private
 * constructor, so no operation here modifies an existing element. Binary operations cast their
 * arguments to this class, so passing another FieldElement subclass throws ClassCastException. The
 * fused forms multiplyPlusProduct and squarePlusProduct add unreduced products in a nine-word
 * buffer and reduce only once at the end.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField283Element extends FieldElement
{
	// The 283-bit element stored as five 64-bit words, least significant word first
	protected long[] values;

	public BinaryField283Element()
	{
		// Five zero words, which is the zero element.
		this.values = new long[5];
	}

	public BinaryField283Element(BigInteger x)
	{
		// Rejects null, negative values and values wider than 283 bits, so the input always fits
		// the five words.
		if (x == null || x.signum() < 0 || x.bitLength() > 283)
		{
			throw new IllegalArgumentException("x value invalid for SecT283FieldElement");
		}
		this.values = BinaryFieldOps.fromBigInteger(x);
	}

	/**
	 * Keeps the given array without copying it; every caller in this class passes a newly
	 * allocated array, so no two elements share storage.
	 */
	private BinaryField283Element(long[] values)
	{
		this.values = values;
	}

	@Override
	public final int getFieldSize()
	{
		return 283;
	}

	@Override
	public final boolean isZero()
	{
		return LongArrays.isZero(values);
	}

	@Override
	public final FieldElement square()
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.square(values, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement divide(FieldElement b)
	{
		// Costs one inversion plus one multiplication: a / b is computed as a * b^-1.
		return multiply(b.invert());
	}

	@Override
	public final boolean isOne()
	{
		long[] values = this.values;
		// One has only the lowest bit of word 0 set, and every higher word must be zero.
		if (values[0] != 1L)
		{
			return false;
		}
		for (int i = 1; i < 5; ++i)
		{
			if (values[i] != 0L)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public final FieldElement negate()
	{
		// The element is returned unchanged because the code treats every element as its own
		// additive inverse, which also lets subtract and multiplyMinusProduct reuse their additive
		// forms.
		return this;
	}

	@Override
	public final BigInteger toBigInteger()
	{
		long[] values = this.values;
		byte[] bytes = new byte[40];

		for (int i = 0; i < 5; ++i)
		{
			long value = values[i];
			if (value != 0L)
			{
				// Word i lands at byte offset (4 - i) * 8, so word 0 fills bytes 32 to 39 and word
				// 4 fills bytes 0 to 7. This gives the most-significant-first order that
				// BigInteger(1, bytes) reads as a non-negative magnitude. Zero words are skipped
				// because the buffer starts zeroed.
				BigEndianCodec.writeLong(value, bytes, (4 - i) << 3);
			}
		}
		return new BigInteger(1, bytes);
	}

	@Override
	public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
	{
		long[] values = this.values;
		BinaryField283Element bElement = (BinaryField283Element) b;
		BinaryField283Element xElement = (BinaryField283Element) x;
		BinaryField283Element yElement = (BinaryField283Element) y;
		long[] bValues = bElement.values;
		long[] xValues = xElement.values;
		long[] yValues = yElement.values;
		// A product of two values below 2^283 has at most 565 bits, which fits in nine 64-bit
		// words (576 bits); both products are added into this buffer before the single reduction.
		long[] tempProduct = new long[9];
		BinaryFieldOps.multiplyAddTo(values, bValues, tempProduct);
		BinaryFieldOps.multiplyAddTo(xValues, yValues, tempProduct);
		long[] result = new long[5];
		BinaryFieldOps.reduce(tempProduct, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement addOne()
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.addOne(values, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement add(FieldElement b)
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.add(values, ((BinaryField283Element) b).values, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement invert()
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.invert(values, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final boolean testBitZero()
	{
		long[] values = this.values;
		// Reads bit 0 of the least significant word.
		return (values[0] & 1L) != 0L;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		else if (!(other instanceof BinaryField283Element))
		{
			return false;
		}
		else
		{
			BinaryField283Element b = (BinaryField283Element) other;
			long[] values = this.values;
			long[] bValues = b.values;

			// Compares all five words; the high-to-low order does not change the result.
			for (int i = 4; i >= 0; --i)
			{
				if (values[i] != bValues[i])
				{
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public final int hashCode()
	{
		// Equal elements have equal words and therefore equal hashes; the constant is mixed into
		// every hash alike.
		return ArrayUtils5.longArrayHash(values, 5) ^ 2831275;
	}

	@Override
	public final FieldElement subtract(FieldElement b)
	{
		return add(b);
	}

	@Override
	public final FieldElement sqrt()
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.sqrt(values, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y)
	{
		return multiplyPlusProduct(b, x, y);
	}

	@Override
	public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
	{
		long[] values = this.values;
		BinaryField283Element xElement = (BinaryField283Element) x;
		BinaryField283Element yElement = (BinaryField283Element) y;
		long[] xValues = xElement.values;
		long[] yValues = yElement.values;
		long[] tempProduct = new long[9];
		// Squares into the wide buffer without reducing, so the x*y product can be added and the
		// sum reduced only once.
		BinaryFieldOps.squareWide(values, tempProduct);
		BinaryFieldOps.multiplyAddTo(xValues, yValues, tempProduct);
		long[] result = new long[5];
		BinaryFieldOps.reduce(tempProduct, result);
		return new BinaryField283Element(result);
	}

	@Override
	public final FieldElement multiply(FieldElement b)
	{
		long[] values = this.values;
		long[] result = new long[5];
		BinaryFieldOps.multiply(values, ((BinaryField283Element) b).values, result);
		return new BinaryField283Element(result);
	}
}
