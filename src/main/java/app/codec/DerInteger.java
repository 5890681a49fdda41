/*
 * Wraps an ASN.1 sequence and reads an unsigned integer from the octet string stored as its second
 * element, at index 1.
 */
package app.codec;

import java.math.BigInteger;

public final class DerInteger extends AbstractAsn1Object {
   private Asn1Sequence sequence;

   private DerInteger(Asn1Sequence sequence) {
      this.sequence = sequence;
   }

   /**
    * Returns the argument itself when it is already a DerInteger, null for null, and otherwise
    * wraps whatever Asn1Sequence.getInstance makes of it.
    */
   public static DerInteger getInstance(Object o) {
      if (o instanceof DerInteger) {
         return (DerInteger)o;
      } else {
         return o != null ? new DerInteger(Asn1Sequence.getInstance(o)) : null;
      }
   }

   @Override
   public final Asn1Object getObject() {
      return this.sequence;
   }

   public final BigInteger getValue() {
      Asn1OctetString octets = Asn1OctetString.getInstance(this.sequence.getObjectAt(1));
      // Signum 1 reads the octets as a non-negative big-endian magnitude, so a single 0xFF byte
      // gives 255 rather than -1.
      return new BigInteger(1, octets.getOctets());
   }
}
