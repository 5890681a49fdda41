/*
 * Defines an elliptic curve over the prime field given by Curve25519Field.prime. The constructor
 * sets its a and b coefficients, group order, cofactor 8 and coordinate system. Points and field
 * elements are created as Curve25519Point and Curve25519FieldElement.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve4 extends ECCurve.AbstractFpCurve {
  public static final BigInteger modulus = BigIntUtil.toBigInteger(
    Curve25519Field.prime
  );
  protected Curve25519Point infinity;

  public PrimeCurve4() {
    super(modulus);
    // The point at infinity is created once per curve instance and returned by getInfinity.
    infinity = new Curve25519Point(this);
    // The hex constants are read as unsigned big-endian values, since the signum argument 1 keeps
    // them positive.
    a = fromBigInteger(new BigInteger(1, Hex.decode(
      "2AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA984914A144"
    )));
    b = fromBigInteger(new BigInteger(1, Hex.decode(
      "7B425ED097B425ED097B425ED097B425ED097B425ED097B4260B5E9C7710C864"
    )));
    order = new BigInteger(1, Hex.decode(
      "1000000000000000000000000000000014DEF9DEA2F79CD65812631A5CF5D3ED"
    ));
    cofactor = BigInteger.valueOf(8);
    coord = 4;
  }

  @Override
  public final int getFieldSize() {
    return modulus.bitLength();
  }

  @Override
  public final CurvePointBase getInfinity() {
    return infinity;
  }

  @Override
  public final FieldElement fromBigInteger(final BigInteger x) {
    return new Curve25519FieldElement(x);
  }

  @Override
  protected final CurvePointBase createRawPoint(
    final FieldElement x, final FieldElement y,
    final boolean withCompression
  ) {
    return new Curve25519Point(this, x, y, withCompression);
  }

  @Override
  protected final ECCurve cloneCurve() {
    return new PrimeCurve4();
  }

  @Override
  public final boolean supportsCoordinateSystem(final int coordinateSystem) {
    // Only coordinate system 4 is accepted, matching the coord value set in the constructor.
    return coordinateSystem == 4;
  }
}
