/*
 * Defines a binary-field elliptic curve over a field of size 233, with coefficients a = 0 and b =
 * 1, a fixed order and cofactor 4. Field elements are BinaryField233Element values and points are
 * F2mPoint instances. Coordinate system 6 is both the value set in the constructor and the only
 * one supportsCoordinateSystem accepts.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect233Curve extends ECCurve.AbstractF2mCurve
{
  /**
   * Created once per curve with no coordinates and handed out by getInfinity as the point at
   * infinity.
   */
  protected F2mPoint pointFactory = new F2mPoint(this);

  public Sect233Curve()
  {
    super(233, 74, 0, 0);

    // fromBigInteger is callable here because it only constructs a BinaryField233Element.
    this.a = fromBigInteger(BigInteger.valueOf(0L));
    this.b = fromBigInteger(BigInteger.valueOf(1L));
    this.order = new BigInteger(1, Hex.decode("8000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF"));
    this.cofactor = BigInteger.valueOf(4L);
    this.coord = 6;
  }

  @Override
  public final CurvePointBase getInfinity()
  {
    return this.pointFactory;
  }

  @Override
  public final FieldElement fromBigInteger(BigInteger x)
  {
    return new BinaryField233Element(x);
  }

  @Override
  protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
  {
    return new F2mPoint(this, x, y, withCompression);
  }

  @Override
  protected final ECCurve cloneCurve()
  {
    // Cloning builds a fresh curve, so the clone gets its own infinity point instance.
    return new Sect233Curve();
  }

  @Override
  public final int getFieldSize()
  {
    return 233;
  }

  @Override
  public final boolean supportsCoordinateSystem(int coord)
  {
    return coord == 6;
  }
}
