/*
 * Holds three BigInteger values that are compared by value: equals needs all three to match, and
 * hashCode combines them so that equal triples hash alike. Only the first and second values have
 * getters.
 */
package app.codec;

import java.math.BigInteger;

public final class BigTriple implements Marker {

   private BigInteger third;
   private BigInteger first;
   private BigInteger second;

   public BigTriple(BigInteger first, BigInteger second, BigInteger third) {
      this.third = third;
      this.first = first;
      this.second = second;
   }

   public final BigInteger getFirst() {
      return this.first;
   }

   public final BigInteger getSecond() {
      return this.second;
   }

   @Override
   public final boolean equals(Object o) {
      if (!(o instanceof BigTriple)) {
         return false;
      } else {
         BigTriple triple = (BigTriple)o;
         // Compares first, then second, then third, and stops at the first mismatch; a null field
         // on the argument triple throws NullPointerException.
         return !triple.first.equals(this.first) ? false : !triple.second.equals(this.second) ? false : triple.third.equals(this.third);
      }
   }

   @Override
   public final int hashCode() {
      // XOR ignores position, so (1,2,3) and (3,2,1) get the same hash, and two equal values
      // cancel each other out.
      return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode();
   }
}
