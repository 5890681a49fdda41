/*
 * Each operation writes its result into a caller-supplied array z. When a carry leaves the top
 * word or the value reaches PRIME, it applies a fixed correction built on 977 and reduces through
 * 2^256 = 2^32 + 977 (mod p). Products and squares go through a 16-word wide buffer and
 * reduceWide. multiplyAddToWide instead accumulates into a caller-held wide value.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic on 256-bit values held as eight little-endian int words,
 * reduced modulo the secp256k1 field prime.
 */
public final class Secp256k1Field {
   /**
    * The words are little-endian, so this is 2^256 - 2^32 - 977. Any value at or above it has an
    * all-ones top word, which is why every check tests z[7] == -1 before the full comparison.
    */
   static final int[] PRIME = new int[]{-977, -2, -1, -1, -1, -1, -1, -1};
   static final int[] PRIME_SQUARED = new int[]{954529, 1954, 1, 0, 0, 0, 0, 0, -1954, -3, -1, -1, -1, -1, -1, -1};
   /**
    * These are the low ten words of 2^512 - PRIME_SQUARED, whose higher words are zero. Adding it
    * to a 16-word value at or above PRIME_SQUARED subtracts PRIME_SQUARED modulo 2^512.
    */
   private static final int[] PRIME_SQUARED_COMPLEMENT = new int[]{-954529, -1955, -2, -1, -1, -1, -1, -1, 1953, 2};

   public static int[] fromBigInteger(BigInteger value) {
      int[] z = BigIntUtil.toIntArray(value);
      // One conditional subtraction brings a 256-bit input below PRIME, since 2^256 is less than
      // twice PRIME.
      if (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigIntUtil.subtractFrom(PRIME, z);
      }

      return z;
   }

   /**
    * This adds value * 2^256 modulo p, that is value * 977 at word 0 and value at word 1. It
    * serves to fold a carry word back in. For example, value 1 adds 2^32 + 977.
    */
   public static void addSmall(int value, int[] z) {
      if (value != 0) {
         long v = value & 4294967295L;
         long c = v * 977L + (z[0] & 4294967295L);
         z[0] = (int)c;
         c = (c >>> 32) + (v + (z[1] & 4294967295L));
         z[1] = (int)c;
         c = (c >>> 32) + (z[2] & 4294967295L);
         z[2] = (int)c;
         if ((c >>> 32 != 0L ? BigNatMath.incrementFromIndex(8, z, 3) : 0) != 0) {
            BigNatMath.addWordWithCarry(8, 977, z);
            return;
         }
      }

      if (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigNatMath.addWordWithCarry(8, 977, z);
      }

   }

   /**
    * The first square is done unconditionally, so n below 1 still squares once. For example, n = 3
    * yields x^8.
    */
   public static void squareN(int[] x, int n, int[] z) {
      int[] wide = new int[16];
      BigIntUtil.squareWide(x, wide);
      reduceWide(wide, z);

      while(--n > 0) {
         BigIntUtil.squareWide(z, wide);
         reduceWide(wide, z);
      }

   }

   public static void twice(int[] x, int[] z) {
      // This doubles x by shifting every word left one bit. A bit shifted out of the top, or a
      // result at or above PRIME, triggers the same correction as add.
      if (BigNatMath.shiftLeftInto(8, x, 0, z) != 0 || z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigNatMath.addWordWithCarry(8, 977, z);
      }

   }

   public static void reduceWide(int[] xx, int[] z) {
      // Fold the upper eight words into the lower eight, using 2^256 = 2^32 + 977 (mod p)
      long x8 = xx[8] & 4294967295L;
      // For example, xx[8] = 1 with every other word zero gives z[0] = 977 and z[1] = 1, that is
      // 2^32 + 977.
      long c = x8 * 977L + (xx[0] & 4294967295L);
      z[0] = (int)c;
      long x9 = xx[9] & 4294967295L;
      c = (c >>> 32) + (x9 * 977L + x8 + (xx[1] & 4294967295L));
      z[1] = (int)c;
      long x10 = xx[10] & 4294967295L;
      c = (c >>> 32) + (x10 * 977L + x9 + (xx[2] & 4294967295L));
      z[2] = (int)c;
      long x11 = xx[11] & 4294967295L;
      c = (c >>> 32) + (x11 * 977L + x10 + (xx[3] & 4294967295L));
      z[3] = (int)c;
      long x12 = xx[12] & 4294967295L;
      c = (c >>> 32) + (x12 * 977L + x11 + (xx[4] & 4294967295L));
      z[4] = (int)c;
      long x13 = xx[13] & 4294967295L;
      c = (c >>> 32) + (x13 * 977L + x12 + (xx[5] & 4294967295L));
      z[5] = (int)c;
      long x14 = xx[14] & 4294967295L;
      c = (c >>> 32) + (x14 * 977L + x13 + (xx[6] & 4294967295L));
      z[6] = (int)c;
      long x15 = xx[15] & 4294967295L;
      c = (c >>> 32) + (x15 * 977L + x14 + (xx[7] & 4294967295L));
      z[7] = (int)c;
      // The overflow is the final carry plus x15's own 2^32 share, so it may exceed one word and
      // is split into low and high below.
      long overflow = (c >>> 32) + x15;

      // Fold the remaining overflow back in the same way
      long low = overflow & 4294967295L;
      c = low * 977L + (z[0] & 4294967295L);
      z[0] = (int)c;
      long high = overflow >>> 32;
      c = (c >>> 32) + (977L * high + low + (z[1] & 4294967295L));
      z[1] = (int)c;
      c = (c >>> 32) + (high + (z[2] & 4294967295L));
      z[2] = (int)c;
      c = (c >>> 32) + (z[3] & 4294967295L);
      z[3] = (int)c;
      if ((c >>> 32 != 0L ? BigNatMath.incrementFromIndex(8, z, 4) : 0) != 0 || z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigNatMath.addWordWithCarry(8, 977, z);
      }

   }

   public static void square(int[] x, int[] z) {
      int[] wide = new int[16];
      BigIntUtil.squareWide(x, wide);
      reduceWide(wide, z);
   }

   public static void addOne(int[] x, int[] z) {
      if (BigNatMath.incrementCopy(8, x, z) != 0 || z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigNatMath.addWordWithCarry(8, 977, z);
      }

   }

   public static void add(int[] x, int[] y, int[] z) {
      if (BigIntUtil.add(x, y, z) != 0 || z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, PRIME)) {
         BigNatMath.addWordWithCarry(8, 977, z);
      }

   }

   public static void multiplyAddToWide(int[] x, int[] y, int[] zz) {
      // The product is accumulated into 16 words. On a carry out, or a value at or above
      // PRIME_SQUARED, the 10-word PRIME_SQUARED_COMPLEMENT is added and its carry is run through
      // the higher words.
      if (BigIntUtil.multiplyAddTo(x, y, zz) != 0 || zz[15] == -1 && BigNatMath.isGreaterOrEqual(16, zz, PRIME_SQUARED)) {
         if (BigNatMath.addInPlace(PRIME_SQUARED_COMPLEMENT.length, PRIME_SQUARED_COMPLEMENT, zz) != 0) {
            BigNatMath.incrementFrom(16, zz, PRIME_SQUARED_COMPLEMENT.length);
         }
      }

   }

   public static void subtract(int[] x, int[] y, int[] z) {
      // A borrow out of the subtraction means the result wrapped below zero, and the 977-word
      // correction is applied.
      if (BigIntUtil.subtract(x, y, z) != 0) {
         BigNatMath.subtractWord(8, 977, z);
      }

   }

   public static void negate(int[] x, int[] z) {
      // Zero is handled apart so the result is 0 and not PRIME itself.
      if (BigIntUtil.isZero(x)) {
         BigIntUtil.setZero(z);
      } else {
         BigIntUtil.subtract(PRIME, x, z);
      }
   }

   public static void multiply(int[] x, int[] y, int[] z) {
      int[] wide = new int[16];
      BigIntUtil.multiplyWide(x, y, wide);
      reduceWide(wide, z);
   }
}
