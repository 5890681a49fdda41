package app.codec;

import java.math.BigInteger;

/**
 * Prime-field elliptic curve with b = 7 and cofactor 1.
 * <p>Field element coordinates are created via {@link ECFieldElementImpl}; the identity
 * point is cached in {@code identityPoint}. Only coordinate system 2 is supported.
 */
public final class PrimeFieldCurve extends ECCurve.AbstractFpCurve {

  /** The prime field modulus p used by this curve. */
  public static final BigInteger fieldModulus = PrimeFieldCurve2.prime;

  /**
   * Created once per curve instance. getInfinity returns this same object on every call.
   */
  protected CurvePoint9 identityPoint;


  /** Constructs the prime-field curve with fixed field parameters. */
  public PrimeFieldCurve() {
    super(fieldModulus);
    // Built after super(fieldModulus) because the point takes this curve as its owner.
    identityPoint = new CurvePoint9(this);
    a = fromBigInteger(CoordinateSystem.ZERO);
    b = fromBigInteger(BigInteger.valueOf(7));
    order = new BigInteger(1, Hex.decode("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
    cofactor = BigInteger.valueOf(1);
    coord = 2;
  }

  /** Bit length of the field modulus. */
  @Override
  public final int getFieldSize() {
    // Computed from the static modulus on each call.
    return fieldModulus.bitLength();
  }

  /** Returns the cached identity point. */
  @Override
  public final CurvePointBase getInfinity() {
    return identityPoint;
  }

  /** Wraps a value as a field element of this curve. */
  @Override
  public final FieldElement fromBigInteger(BigInteger value) {
    return new ECFieldElementImpl(value);
  }

  /** Creates a point of this curve from its coordinates. */
  @Override
  protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y,
      boolean withCompression) {

    return new CurvePoint9(this, x, y, withCompression);
  }

  /** Creates a fresh instance of this curve. */
  @Override
  protected final ECCurve cloneCurve() {
    // Each call builds a separate curve with its own identity point.
    return new PrimeFieldCurve();
  }

  /** Only coordinate system 2 is supported. */
  @Override
  public final boolean supportsCoordinateSystem(int coordinateSystem) {
    // Every value other than 2 returns false.
    return coordinateSystem == 2;
  }
}
