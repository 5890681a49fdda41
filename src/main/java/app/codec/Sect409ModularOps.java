/*
 * Modular arithmetic on 7-word numbers, stored as little-endian 32-bit words, modulo modulusWords.
 * Products and squares are built as 14 words and folded back down by reduce. Every operation ends
 * with the same step: if a carry left the top word, or the result is at least the modulus,
 * addWordWithCarry is applied. Callers pass the output array z, and the inputs are expected to be
 * already reduced.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect409ModularOps {
   /**
    * The top word is all ones, so any 7-word value at or above the modulus has z[6] == -1. That is
    * why each check tests this cheaply before the full comparison.
    */
   static final int[] modulusWords = new int[]{ -6803, -2, -1, -1, -1, -1, -1 };

   /**
    * This is the 14-word bound used by multiplyAddToWide. Adding the 9-word
    * primeSquaredComplementWords is the correction applied there once that bound is reached.
    */
   static final int[] primeSquaredWords = new int[] { 46280809, 13606, 1, 0, 0, 0, 0, -13606, -3, -1, -1, -1, -1, -1 };
   private static final int[] primeSquaredComplementWords = new int[]{ -46280809, -13607, -2, -1, -1, -1, -1, 13605, 2 };

   public static int[] fromBigInteger(final BigInteger x) {
      int[] r = IntArrayOps.fromBigInteger(x);
      // Only one correction is applied after the conversion.
      if (r[6] == -1 && IntArrayOps.isGreaterOrEqual(r, modulusWords)) {
         BigNatMath.addWordWithCarry(7, 6803, r);
      }
      return r;
   }

   public static void addSmall(int x, int[] z) {
      boolean carry = false;
      if (x != 0) {
         // x is treated as a word just above the seven words and folded in by the same rule as
         // reduce. For x = 1, 6803 is added to z[0] and 1 to z[1], and the carry then ripples
         // upward.
         long value = 6803L * ((long) x & 4294967295L) + ((long) z[0] & 4294967295L) + 0;
         z[0] = (int) value;
         value = (value >>> 32) + ((long) x & 4294967295L) + ((long) z[1] & 4294967295L);
         z[1] = (int) value;
         value = (value >>> 32) + ((long) z[2] & 4294967295L);
         z[2] = (int) value;
         carry = (value >>> 32) != 0;
         if (carry) {
            carry = BigNatMath.incrementFromIndex(7, z, 3) != 0;
         }
      }
      if (carry || (z[6] == -1 && IntArrayOps.isGreaterOrEqual(z, modulusWords))) {
         BigNatMath.addWordWithCarry(7, 6803, z);
      }
   }

   /**
    * count must be at least 1. For count 3, the first square runs before the loop, and the loop
    * then runs with count 2 and 1, giving three squarings. Zero or a negative count still squares
    * once.
    */
   public static void squareRepeated(int[] x, int count, int[] z) {
      int[] zz = new int[14];
      IntArrayOps.squareWide(x, zz);
      reduce(zz, z);
      while (--count > 0) {
         IntArrayOps.squareWide(z, zz);
         reduce(zz, z);
      }
   }

   public static void twice(int[] x, int[] z) {
      // Doubling is a one-bit left shift. A bit shifted out of word 6, or a result at or above the
      // modulus, triggers the correction.
      if (BigNatMath.shiftLeftInto(7, x, 0, z) != 0 || (z[6] == -1 && IntArrayOps.isGreaterOrEqual(z, modulusWords))) {
         BigNatMath.addWordWithCarry(7, 6803, z);
      }
   }

   // Folds a 14-word value into 7 words, using 2^224 = 2^32 + 6803 modulo modulusWords
   public static void reduce(int[] xx, int[] z)
   {
      long xx07 = ((long) xx[7]) & 0xFFFFFFFFL;
      long cc = xx07 * 6803L + (((long) xx[0]) & 0xFFFFFFFFL);
      z[0] = (int) cc;

      long xx08 = ((long) xx[8]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx08 * 6803L + xx07 + (((long) xx[1]) & 0xFFFFFFFFL));
      z[1] = (int) cc;

      long xx09 = ((long) xx[9]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx09 * 6803L + xx08 + (((long) xx[2]) & 0xFFFFFFFFL));
      z[2] = (int) cc;

      long xx10 = ((long) xx[10]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx10 * 6803L + xx09 + (((long) xx[3]) & 0xFFFFFFFFL));
      z[3] = (int) cc;

      long xx11 = ((long) xx[11]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx11 * 6803L + xx10 + (((long) xx[4]) & 0xFFFFFFFFL));
      z[4] = (int) cc;

      long xx12 = ((long) xx[12]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx12 * 6803L + xx11 + (((long) xx[5]) & 0xFFFFFFFFL));
      z[5] = (int) cc;

      long xx13 = ((long) xx[13]) & 0xFFFFFFFFL;
      cc = (cc >>> 32) + (xx13 * 6803L + xx12 + (((long) xx[6]) & 0xFFFFFFFFL));
      z[6] = (int) cc;

      // The carry plus xx13 sits at weight 2^224 and can exceed 32 bits. It is split into u0 and
      // u1, and both are folded again by the same rule.
      long overflow = (cc >>> 32) + xx13;
      long u0 = overflow & 0xFFFFFFFFL;
      long u1 = overflow >>> 32;

      cc = u0 * 6803L + (((long) z[0]) & 0xFFFFFFFFL);
      z[0] = (int) cc;
      cc = (cc >>> 32) + (6803L * u1 + u0 + (((long) z[1]) & 0xFFFFFFFFL));
      z[1] = (int) cc;
      cc = (cc >>> 32) + (u1 + (((long) z[2]) & 0xFFFFFFFFL));
      z[2] = (int) cc;
      cc = (cc >>> 32) + (((long) z[3]) & 0xFFFFFFFFL);
      z[3] = (int) cc;

      // Only a carry out of z[3] needs to travel further, so the increment starts at index 4.
      boolean carry = ((cc >>> 32) != 0);
      if (carry) {
         carry = BigNatMath.incrementFromIndex(7, z, 4) != 0;
      }
      if (carry || (z[6] == -1 && IntArrayOps.isGreaterOrEqual(z, modulusWords))) {
         BigNatMath.addWordWithCarry(7, 6803, z);
      }
   }

   public static void square(int[] x, int[] z) {
      int[] zz = new int[14];
      IntArrayOps.squareWide(x, zz);
      reduce(zz, z);
   }

   public static void addOne(int[] x, int[] z) {
      boolean carry = BigNatMath.incrementCopy(7, x, z) != 0;
      if (carry || (z[6] == -1 && IntArrayOps.isGreaterOrEqual(z, modulusWords))) {
         BigNatMath.addWordWithCarry(7, 6803, z);
      }
   }

   public static void add(int[] x, int[] y, int[] z) {
      boolean carry = IntArrayOps.add(x, y, z) != 0;
      if (carry || (z[6] == -1 && IntArrayOps.isGreaterOrEqual(z, modulusWords))) {
         BigNatMath.addWordWithCarry(7, 6803, z);
      }
   }

   public static void multiplyAddToWide(int[] x, int[] y, int[] z) {
      boolean carry = IntArrayOps.multiplyAddTo(x, y, z) != 0;
      // A carry or a product at least primeSquaredWords (pre-screened by z[13] == -1) triggers adding
      // primeSquaredComplementWords, with the carry pushed past its 9 words.
      if (carry || (z[13] == -1 && BigNatMath.isGreaterOrEqual(14, z, primeSquaredWords))) {
         carry = BigNatMath.addInPlace(primeSquaredComplementWords.length, primeSquaredComplementWords, z) != 0;
         if (carry) {
            BigNatMath.incrementFrom(14, z, primeSquaredComplementWords.length);
         }
      }
   }

   public static void subtract(int[] x, int[] y, int[] z) {
      boolean carry = IntArrayOps.subtract(x, y, z) != 0;
      if (carry) {
         BigNatMath.subtractWord(7, 6803, z);
      }
   }

   public static void negate(int[] x, int[] z) {
      // Zero is handled apart, because modulus minus zero would be the modulus itself rather than
      // a reduced 0.
      if (IntArrayOps.isZero(x)) {
         IntArrayOps.setZero(z);
         return;
      }

      IntArrayOps.subtract(modulusWords, x, z);
   }

   public static void multiply(int[] x, int[] y, int[] z) {
      int[] zz = new int[14];
      IntArrayOps.multiplyWide(x, y, zz);
      reduce(zz, z);
   }
}
