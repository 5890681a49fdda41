/*
 * Defines a fixed prime-field curve with a = 0 and b = 7, so points satisfy y² = x³ + 7 modulo
 * prime, with cofactor 1. Field elements are wrapped as Secp256k1FieldElement and points as
 * EcPoint3 bound to this curve, and cloneCurve just builds a fresh instance.
 */
package app.codec;

import java.math.BigInteger;

public final class Secp256k1Curve extends ECCurve.AbstractFpCurve {
   /**
    * Signum 1 makes the decoded hex bytes an unsigned magnitude, so the value stays positive;
    * getFieldSize reports its bit length.
    */
   public static final BigInteger prime = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F"));
   protected EcPoint3 infinity;

   @Override
   public final int getFieldSize() {
      return prime.bitLength();
   }

   @Override
   public final CurvePointBase getInfinity() {
      return this.infinity;
   }

   @Override
   public final FieldElement fromBigInteger(BigInteger value) {
      return new Secp256k1FieldElement(value);
   }

   @Override
   protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
      return new EcPoint3(this, x, y, withCompression);
   }

   @Override
   protected final ECCurve cloneCurve() {
      return new Secp256k1Curve();
   }

   @Override
   public final boolean supportsCoordinateSystem(int coordinateSystem) {
      // Only the coordinate code that the constructor stores in coord is accepted.
      return coordinateSystem == 2;
   }

   public Secp256k1Curve() {
      super(prime);
      EcPoint3 point = new EcPoint3(this);
      this.infinity = point;
      FieldElement zero = this.fromBigInteger(CoordinateSystem.ZERO);
      this.a = zero;
      this.b = this.fromBigInteger(BigInteger.valueOf(7L));
      BigInteger order = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141"));
      this.order = order;
      BigInteger valueOf = BigInteger.valueOf(1L);
      this.cofactor = valueOf;
      this.coord = 2;
   }
}
