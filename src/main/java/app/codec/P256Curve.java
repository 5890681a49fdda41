/*
 * Defines a prime-field curve whose prime, coefficients a and b, order and cofactor come from
 * fixed hex constants. fromBigInteger wraps values as FieldElement3, and every point, including
 * the per-instance point at infinity, is built as an ECPointJacobian. cloneCurve returns a freshly
 * built instance rather than sharing this one.
 */
package app.codec;

import java.math.BigInteger;

public final class P256Curve extends ECCurve.AbstractFpCurve {
   public static final BigInteger prime = new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF"));
   protected ECPointJacobian infinity = new ECPointJacobian(this);

   public P256Curve() {
      super(prime);
      this.a = this.fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC")));
      this.b = this.fromBigInteger(new BigInteger(1, Hex.decode("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93")));
      this.order = new BigInteger(1, Hex.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123"));
      this.cofactor = BigInteger.valueOf(1L);
      // Coordinate system 2 is the only one supportsCoordinateSystem accepts, so both must change
      // together.
      this.coord = 2;
   }

   @Override
   public final int getFieldSize() {
      // The field size is the bit length of the prime, not of the order.
      return prime.bitLength();
   }

   @Override
   public final CurvePointBase getInfinity() {
      return this.infinity;
   }

   @Override
   public final FieldElement fromBigInteger(BigInteger value) {
      return new FieldElement3(value);
   }

   @Override
   protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
      return new ECPointJacobian(this, x, y, withCompression);
   }

   @Override
   protected final ECCurve cloneCurve() {
      return new P256Curve();
   }

   @Override
   public final boolean supportsCoordinateSystem(int coordinateSystem) {
      return coordinateSystem == 2;
   }
}
