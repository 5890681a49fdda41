/*
 * Defines one fixed binary-field elliptic curve. The constructor passes field parameters to
 * AbstractF2mCurve and sets a, b, order and cofactor 2 from constants. The overrides wrap values
 * in BinaryField131Element, build points as ECCompressedPoint and accept only coordinate system 6.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurve131 extends ECCurve.AbstractF2mCurve
{
	/**
	 * Created after super(...) returns but before the constructor body assigns a and b;
	 * getInfinity hands back this same instance on every call.
	 */
	protected ECCompressedPoint pointFactory = new ECCompressedPoint(this);

	public BinaryCurve131()
	{
		super(131, 2, 3, 8);
		this.a = fromBigInteger(new BigInteger(1, Hex.decode("03E5A88919D7CAFCBF415F07C2176573B2")));
		this.b = fromBigInteger(new BigInteger(1, Hex.decode("04B8266A46C55657AC734CE38F018F2192")));
		this.order = new BigInteger(1, Hex.decode("0400000000000000016954A233049BA98F"));
		this.cofactor = BigInteger.valueOf(0x2);
		this.coord = 6;
	}

	@Override
	public final CurvePointBase getInfinity()
	{
		return pointFactory;
	}

	@Override
	public final FieldElement fromBigInteger(BigInteger x)
	{
		return new BinaryField131Element(x);
	}

	@Override
	protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
	{
		return new ECCompressedPoint(this, x, y, withCompression);
	}

	@Override
	protected final ECCurve cloneCurve()
	{
		return new BinaryCurve131();
	}

	@Override
	public final int getFieldSize()
	{
		return 131;
	}

	@Override
	public final boolean supportsCoordinateSystem(int coord)
	{
		switch (coord)
		{
			case 6:
				return true;
			default:
				return false;
		}
	}
}
