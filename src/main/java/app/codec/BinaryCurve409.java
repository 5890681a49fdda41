/*
 * Fixed binary-field elliptic curve of field size 409. The constructor sets coefficient a to 1,
 * coefficient b, the group order, cofactor 2 and coordinate system 6. Field elements are built as
 * SecT409FieldElement and points as BinaryCurvePoint4, including a point at infinity shared by
 * every caller of getInfinity.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurve409
  extends ECCurve.AbstractF2mCurve
{
  protected BinaryCurvePoint4 infinity = new BinaryCurvePoint4(this);
  
  public BinaryCurve409()
  {
    super(409, 87, 0, 0);
    
    a = fromBigInteger(BigInteger.valueOf(1L));
    b = fromBigInteger(new BigInteger(1, Hex.decode("0021A5C2C8EE9FEB5C4B9A753B7B476B7FD6422EF1F3DD674761FA99D6AC27C8A9A197B272822F6CD57A55AA4F50AE317B13545F")));
    
    order = new BigInteger(1, Hex.decode("010000000000000000000000000000000000000000000000000001E2AAD6A612F33307BE5FA47C3C9E052F838164CD37D9A21173"));
    cofactor = BigInteger.valueOf(2L);
    
    // This must stay equal to the only value supportsCoordinateSystem accepts.
    coord = 6;
  }
  
  @Override
  public final CurvePointBase getInfinity()
  {
    return infinity;
  }
  
  @Override
  public final FieldElement fromBigInteger(BigInteger bigInteger)
  {
    return new SecT409FieldElement(bigInteger);
  }
  
  @Override
  protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean b)
  {
    return new BinaryCurvePoint4(this, x, y, b);
  }
  
  @Override
  protected final ECCurve cloneCurve()
  {
    // A fresh instance rebuilds every constant rather than sharing state with this one.
    return new BinaryCurve409();
  }
  
  @Override
  public final int getFieldSize()
  {
    return 409;
  }
  
  @Override
  public final boolean supportsCoordinateSystem(int coord)
  {
    return coord == 6;
  }
}
