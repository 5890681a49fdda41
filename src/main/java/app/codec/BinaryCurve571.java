/*
 * Defines a binary-field elliptic curve of field size 571 with coefficients a = 0 and b = 1. Both
 * coefficients are built through fromBigInteger, so every field value on this curve is a
 * Field571Element. Points are made by createRawPoint as CurvePoint4 instances, and getInfinity
 * returns one CurvePoint4 kept per curve instance. cloneCurve builds a fresh curve, which has its
 * own infinity point.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurve571 extends ECCurve.AbstractF2mCurve
{
	protected CurvePoint4 defaultPoint = new CurvePoint4(this);

	public BinaryCurve571()
	{
		super(571, 2, 5, 10);
		this.a = this.fromBigInteger(BigInteger.valueOf(0));
		this.b = this.fromBigInteger(BigInteger.valueOf(1));
		this.order = new BigInteger(1, Hex.decode("020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"));
		this.cofactor = BigInteger.valueOf(4);
		// supportsCoordinateSystem accepts only 6, so this setting and that check must change
		// together.
		this.coord = 6;
	}

	@Override
	public final CurvePointBase getInfinity()
	{
		return this.defaultPoint;
	}

	@Override
	public final FieldElement fromBigInteger(BigInteger bigInteger)
	{
		return new Field571Element(bigInteger);
	}

	@Override
	protected final CurvePointBase createRawPoint(FieldElement fieldElement, FieldElement fieldElement2, boolean n)
	{
		return new CurvePoint4(this, fieldElement, fieldElement2, n);
	}

	@Override
	protected final ECCurve cloneCurve()
	{
		return new BinaryCurve571();
	}

	@Override
	public final int getFieldSize()
	{
		return 571;
	}

	@Override
	public final boolean supportsCoordinateSystem(int n)
	{
		return n == 6;
	}
}
