package app.codec;

import ILil.I1iLiiIu4e28;
import ILil.lillilII;
import java.math.BigInteger;

/**
 * Prime-field elliptic curve with b = 7 and cofactor 1.
 * <p>Field element coordinates are created via {@link ECFieldElementImpl}; the identity
 * point is cached in {@code identityPoint}. Only coordinate system 2 is supported.
 */
public final class PrimeFieldCurve extends lillilII.Iu4e28L_2 {

  /** The prime field modulus p used by this curve. */
  public static final BigInteger fieldModulus = PrimeFieldCurve2.prime;

  /**
   * Created once per curve instance. ILL returns this same object on every call.
   */
  protected CurvePoint9 identityPoint;


  /** Constructs the prime-field curve with fixed field parameters. */
  public PrimeFieldCurve() {
    super(fieldModulus);
    // Built after super(fieldModulus) because the point takes this curve as its owner.
    identityPoint = new CurvePoint9(this);
    ILil_4 = I丨L(CoordinateSystem.ZERO);
    I1I = I丨L(BigInteger.valueOf(7));
    I丨L = new BigInteger(1, I1iLiiIu4e28.ILil("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
    Ilil = BigInteger.valueOf(1);
    l丨Li1LL = 2;
  }

  /** Bit length of the field modulus. */
  @Override
  public final int IL1Iii() {
    // Computed from the static modulus on each call.
    return fieldModulus.bitLength();
  }

  /** Returns the cached identity point. */
  @Override
  public final CurvePointBase ILL() {
    return identityPoint;
  }

  /** Wraps a value as a field element of this curve. */
  @Override
  public final FieldElement I丨L(BigInteger value) {
    return new ECFieldElementImpl(value);
  }

  /** Creates a point of this curve from its coordinates. */
  @Override
  protected final CurvePointBase LlLI1(FieldElement x, FieldElement y,
      boolean withCompression) {

    return new CurvePoint9(this, x, y, this.compressed);
  }

  /** Creates a fresh instance of this curve. */
  @Override
  protected final lillilII Ll丨1() {
    // Each call builds a separate curve with its own identity point.
    return new PrimeFieldCurve();
  }

  /** Only coordinate system 2 is supported. */
  @Override
  public final boolean iIlLiL(int coordinateSystem) {
    // Every value other than 2 returns false.
    return coordinateSystem == 2;
  }
}
