package app.codec;

import java.math.BigInteger;

/**
 * Defines a fixed binary-field curve of degree 163 with reduction exponents 3, 6 and 7, a = b = 1,
 * the given order and cofactor 2. It uses its own point and field-element classes, and cloneCurve
 * builds a fresh instance.
 */
public final class Sect163k1Curve extends ECCurve.AbstractF2mCurve {
  protected CurvePoint3 infinity;

  public Sect163k1Curve() {
    super(163, 3, 6, 7);
    // The infinity point is created once per curve and returned by getInfinity on every call.
    this.infinity = new CurvePoint3(this);
    this.a = fromBigInteger(BigInteger.valueOf(1L));
    // b is the same element object as a.
    this.b = this.a;
    // The signum 1 makes the hex bytes parse as a positive magnitude.
    this.order = new BigInteger(1, Hex.decode("04000000000000000000020108A2E0CC0D99F8A5EF"));
    this.cofactor = BigInteger.valueOf(2L);
    // The coordinate system is fixed at 6 and supportsCoordinateSystem accepts only 6. Keep the two in step.
    this.coord = 6;
  }

  @Override
  public final boolean supportsCoordinateSystem(int k) {
    return k == 6;
  }

  @Override
  protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean compress) {
    return new CurvePoint3(this, x, y, compress);
  }

  @Override
  public final CurvePointBase getInfinity() {
    return this.infinity;
  }

  @Override
  public final FieldElement fromBigInteger(BigInteger x) {
    return new Sect163FieldElement(x);
  }

  @Override
  protected final ECCurve cloneCurve() {
    return new Sect163k1Curve();
  }

  @Override
  public final int getFieldSize() {
    return 163;
  }
}
