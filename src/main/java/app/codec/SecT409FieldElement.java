/*
 * An element of a characteristic-2 field held as seven 64-bit limbs, least significant first, with
 * values of at most 409 bits. Addition is a limb-wise XOR, so subtract is add and negate returns
 * the element itself. Multiplication, squaring and inversion go through Field448. The fused forms
 * add two unreduced products in a 13-limb accumulator and reduce once. Each operation returns a
 * new element and leaves the operands unchanged. The private long[] constructor keeps the array it
 * is given.
 */
package app.codec;

import java.math.BigInteger;

public final class SecT409FieldElement extends FieldElement {
   protected long[] x;

   public SecT409FieldElement(BigInteger x) {
      // Only non-negative values of up to 409 bits are accepted, so the limbs start already
      // reduced.
      if(x == null || x.signum() < 0 || x.bitLength() > 409) {
         throw new IllegalArgumentException("x value invalid for SecT409FieldElement");
      }
      this.x = Field448.toLimbs(x);
   }

   @Override
   public final boolean isZero() {
      return ByteUtil.isAllZero(this.x);
   }

   @Override
   public final FieldElement sqrt() {
      long[] z = new long[7];
      long[] x = this.x;
      long x0 = BitInterleaver.compactBits(x[0]);
      long x1 = BitInterleaver.compactBits(x[1]);
      // compactBits is applied to each limb. The low 32 bits of each pair of compacted limbs are
      // joined into z[0] to z[3]. The high halves form x0h to x3h, which are folded in at shifts
      // of 44 and 13, and carried across word boundaries by the complementary shifts 20 and 51.
      long x0h = x0 >>> 32 | x1 & -4294967296L;
      long x2 = BitInterleaver.compactBits(x[2]);
      long x3 = BitInterleaver.compactBits(x[3]);
      long x1h = x2 >>> 32 | x3 & -4294967296L;
      long x4 = BitInterleaver.compactBits(x[4]);
      long x5 = BitInterleaver.compactBits(x[5]);
      long x2h = x4 >>> 32 | x5 & -4294967296L;
      long x6 = BitInterleaver.compactBits(x[6]);
      long x3h = x6 >>> 32;
      z[0] = ((x0 & 4294967295L) | (x1 << 32)) ^ (x0h << 44);
      z[1] = ((x2 & 4294967295L) | (x3 << 32)) ^ (x1h << 44) ^ (x0h >>> 20);
      z[2] = ((x4 & 4294967295L) | (x5 << 32)) ^ (x2h << 44) ^ (x1h >>> 20);
      z[3] = (x3h << 44) ^ (x6 & 4294967295L) ^ (x2h >>> 20) ^ (x0h << 13);
      z[4] = (x0h >>> 51) ^ ((x3h >>> 20) ^ (x1h << 13));
      z[5] = (x2h << 13) ^ (x1h >>> 51);
      z[6] = (x2h >>> 51) ^ (x3h << 13);

      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement divide(FieldElement b) {
      return multiply(b.invert());
   }

   @Override
   public final BigInteger toBigInteger() {
      long[] d = this.x;
      byte[] b = new byte[56];
      for (int i = 0; i < 7; ++i)
      {
         long w = d[i];
         if (w != 0L)
         {
            // Limb i goes to byte offset (6 - i) * 8, so limb 6 comes first in this big-endian
            // array. Zero limbs are skipped because the array already holds zeros. The sign
            // argument 1 keeps the result non-negative.
            BigEndianCodec.writeLong(w, b, (6 - i) << 3);
         }
      }
      return new BigInteger(1, b);
   }

   @Override
   public final FieldElement multiplyPlusProduct(FieldElement x2, FieldElement y1, FieldElement y2) {
      long[] x1 = this.x;
      long[] x2_ = ((SecT409FieldElement)x2).x;
      long[] y1_ = ((SecT409FieldElement)y1).x;
      long[] y2_ = ((SecT409FieldElement)y2).x;

      // Both products are XORed into one 13-limb buffer before the single reduce, which saves one
      // reduction compared with two multiply calls.
      long[] tt = new long[13];
      Field448.multiplyAdd(x1, x2_, tt);
      Field448.multiplyAdd(y1_, y2_, tt);
      long[] z = new long[7];
      Field448.reduce(tt, z);
      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement addOne() {
      long[] z = new long[7];
      long[] x = this.x;
      z[0] = x[0] ^ 1L;
      z[1] = x[1];
      z[2] = x[2];
      z[3] = x[3];
      z[4] = x[4];
      z[5] = x[5];
      z[6] = x[6];
      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement add(FieldElement b) {
      long[] z = new long[7];
      long[] x = this.x;
      long[] y = ((SecT409FieldElement)b).x;
      z[0] = x[0] ^ y[0];
      z[1] = x[1] ^ y[1];
      z[2] = x[2] ^ y[2];
      z[3] = x[3] ^ y[3];
      z[4] = x[4] ^ y[4];
      z[5] = x[5] ^ y[5];
      z[6] = x[6] ^ y[6];
      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement invert() {
      long[] z = new long[7];
      Field448.invert(x, z);
      return new SecT409FieldElement(z);
   }

   @Override
   public final boolean testBitZero() {
      return (this.x[0] & 1L) != 0L;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }

      if (!(other instanceof SecT409FieldElement)) {
         return false;
      }

      SecT409FieldElement o = (SecT409FieldElement) other;
      long[] x1 = x;
      long[] x2 = o.x;
      for (int i = 6; i >= 0; --i)
      {
         if (x1[i] != x2[i])
         {
            return false;
         }
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // The hash covers all seven limbs, so values that equals treats as equal hash the same.
      return 0x3e68e7 ^ ArrayUtils5.longArrayHash(this.x, 7);
   }



   @Override
   public final int getFieldSize() {
      return 409;
   }


   public SecT409FieldElement() {
      this.x = new long[7];
   }

   private SecT409FieldElement(long[] x) {
      this.x = x;
   }

   @Override
   public final FieldElement subtract(FieldElement b) {
      // In characteristic 2, subtracting is the same XOR as adding.
      return add(b);
   }

   @Override
   public final FieldElement negate() {
      return this;
   }

   @Override
   public final FieldElement square() {
      long[] z = new long[7];
      Field448.square(x, z);
      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x1y1, FieldElement x2y2) {
      // Minus and plus are the same here, since every element is its own negative.
      return multiplyPlusProduct(b, x1y1, x2y2);
   }

   @Override
   public final FieldElement squarePlusProduct(FieldElement x2, FieldElement y2) {
      long[] x1 = this.x;
      long[] x2_ = ((SecT409FieldElement)x2).x;
      long[] y2_ = ((SecT409FieldElement)y2).x;
      // Same single-reduction scheme as multiplyPlusProduct, with the first term supplied through
      // accumulate.
      long[] tt = new long[13];
      Field448.accumulate(x1, tt);
      Field448.multiplyAdd(x2_, y2_, tt);
      long[] z = new long[7];
      Field448.reduce(tt, z);
      return new SecT409FieldElement(z);
   }

   @Override
   public final FieldElement multiply(FieldElement b) {
      long[] z = new long[7];
      Field448.multiplyMod(x, ((SecT409FieldElement)b).x, z);
      return new SecT409FieldElement(z);
   }

   @Override
   public final boolean isOne() {
      long[] x = this.x;

      // One is limb 0 equal to 1 with all six upper limbs zero.
      if (x[0] != 1L)
      {
         return false;
      }
      for (int i = 1; i < 7; ++i)
      {
         if (x[i] != 0L)
         {
            return false;
         }
      }
      return true;
   }
}
