/*
 * Represents integers modulo `modulus` as five 32-bit int limbs and implements the FieldElement
 * arithmetic on them. Each operation allocates a fresh five-int array and lets FieldMath3, Mod or
 * Nat160 compute the limbs into it. It then wraps that array in a new element, so no method here
 * writes into this.limbs. The protected array constructor stores its argument with no range check
 * or copy, so callers pass it a newly allocated array.
 */
package app.codec;

import java.math.BigInteger;

public final class Curve160FieldElement extends FieldElement {
   /**
    * Assigned from NistCurve.q in the static block; the public constructor's range check and
    * getFieldSize both read it.
    */
   public static final BigInteger modulus;
   protected int[] limbs;

   public Curve160FieldElement(BigInteger x) {
      // Null and negative values are rejected, as are values equal to or above modulus, so every
      // element built this way holds a value in [0, modulus).
      if (x != null && x.signum() >= 0 && x.compareTo(modulus) < 0) {
         this.limbs = FieldMath3.fromBigInteger(x);
      } else {
         throw new IllegalArgumentException("x value invalid for SecP160R1FieldElement");
      }
   }

   @Override
   public final boolean isZero() {
      return Nat160.isZero(this.limbs);
   }

   @Override
   public final FieldElement sqrt() {
      int[] x = this.limbs;
      // Zero and one are their own square roots, so they return this and skip the exponentiation.
      if (!Nat160.isZero(x) && !Nat160.isOne(x)) {
         // The chain raises x to a fixed power by squarings and multiplies: x^3, then x^15, x^255,
         // x^(2^16−1), x^(2^32−1), x^(2^64−1) and x^(2^128−1). One squaring and a multiply by x
         // give x^(2^129−1), and 29 more squarings give x^((2^129−1)·2^29).
         int[] first = new int[5];
         FieldMath3.square(x, first);
         FieldMath3.multiply(first, x, first);
         int[] second = new int[5];
         FieldMath3.squareN(first, 2, second);
         FieldMath3.multiply(second, first, second);
         FieldMath3.squareN(second, 4, first);
         FieldMath3.multiply(first, second, first);
         FieldMath3.squareN(first, 8, second);
         FieldMath3.multiply(second, first, second);
         FieldMath3.squareN(second, 16, first);
         FieldMath3.multiply(first, second, first);
         FieldMath3.squareN(first, 32, second);
         FieldMath3.multiply(second, first, second);
         FieldMath3.squareN(second, 64, first);
         FieldMath3.multiply(first, second, first);
         FieldMath3.square(first, second);
         FieldMath3.multiply(second, x, second);
         FieldMath3.squareN(second, 29, second);
         // The candidate is returned only if its square equals x; otherwise sqrt yields null,
         // which callers must check for.
         FieldMath3.square(second, first);
         if (Nat160.equals(x, first)) {
            return new Curve160FieldElement(second);
         }

         return null;
      }

      return this;
   }

   @Override
   public final int getFieldSize() {
      return modulus.bitLength();
   }

   @Override
   public final FieldElement negate() {
      int[] result = new int[5];
      FieldMath3.negate(this.limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final FieldElement divide(FieldElement other) {
      int[] result = new int[5];
      // Division is multiplication by the inverse of other, taken with Mod.invert against
      // FieldMath3.P; other must be a Curve160FieldElement or the cast throws.
      Mod.invert(FieldMath3.P, ((Curve160FieldElement)other).limbs, result);
      FieldMath3.multiply(result, this.limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final BigInteger toBigInteger() {
      return Nat160.toBigInteger(this.limbs);
   }

   @Override
   public final FieldElement addOne() {
      int[] result = new int[5];
      FieldMath3.addOne(this.limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final FieldElement subtract(FieldElement other) {
      int[] result = new int[5];
      FieldMath3.subtract(this.limbs, ((Curve160FieldElement)other).limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final FieldElement invert() {
      int[] result = new int[5];
      Mod.invert(FieldMath3.P, this.limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final boolean testBitZero() {
      return (this.limbs[0] & 1) == 1;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof Curve160FieldElement)) {
         return false;
      } else {
         Curve160FieldElement element = (Curve160FieldElement)other;
         return Nat160.equals(this.limbs, element.limbs);
      }
   }

   @Override
   public final int hashCode() {
      // Hashing the same five limbs that equals compares keeps equal elements at equal hash codes.
      return modulus.hashCode() ^ ArrayUtils5.intArrayHashPrefix(this.limbs, 5);
   }

   @Override
   public final FieldElement add(FieldElement other) {
      int[] result = new int[5];
      FieldMath3.add(this.limbs, ((Curve160FieldElement)other).limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final FieldElement square() {
      int[] result = new int[5];
      FieldMath3.square(this.limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final FieldElement multiply(FieldElement other) {
      int[] result = new int[5];
      FieldMath3.multiply(this.limbs, ((Curve160FieldElement)other).limbs, result);
      return new Curve160FieldElement(result);
   }

   @Override
   public final boolean isOne() {
      return Nat160.isOne(this.limbs);
   }

   public Curve160FieldElement() {
      // A new int[5] is all zeros, so this builds the element zero.
      this.limbs = new int[5];
   }

   protected Curve160FieldElement(int[] limbs) {
      this.limbs = limbs;
   }

   static {
      modulus = NistCurve.q;
   }
}
