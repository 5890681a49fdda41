/*
 * Defines one fixed curve over a prime field, with coefficients a = 0 and b = 5, the given order
 * and cofactor 1, Field224Element field elements and PrimePoint points.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve3 extends ECCurve.AbstractFpCurve 
{
	public static final BigInteger prime = new BigInteger(1,
	        Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFE56D"));

	protected PrimePoint infinity;

	public PrimeCurve3()
	{
		super(prime);		
    // The point at infinity is created once per curve and returned by getInfinity.
    this.infinity = new PrimePoint(this);
    this.a = this.fromBigInteger(CoordinateSystem.ZERO);
    this.b = this.fromBigInteger(BigInteger.valueOf(5));
    this.order = new BigInteger(1, Hex.decode("010000000000000000000000000001DCE8D2EC6184CAF0A971769FB1F7"));
    this.cofactor = BigInteger.valueOf(1);
    // Coordinate system 2 is the only one that supportsCoordinateSystem accepts.
    this.coord = 2;		
	}
	
  @Override
  public final int getFieldSize() {
    return prime.bitLength();
  }

  @Override
  public final CurvePointBase getInfinity() {
    return infinity;
  }

  @Override
  public final FieldElement fromBigInteger(BigInteger x) {
    return new Field224Element(x);
  }

	@Override
	protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
		return new PrimePoint(this, x, y, withCompression);
	}

	@Override
	protected final ECCurve cloneCurve() {
    // Cloning builds a new instance from the same constants.
    return new PrimeCurve3();
	}

  @Override
  public final boolean supportsCoordinateSystem(int coord) { return 2 == coord; }
}
