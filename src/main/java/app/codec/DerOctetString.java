/*
 * A DER value that keeps raw bytes, encodes them under tag 19, compares and hashes by content, and
 * reads them back as a Latin-1 string.
 */
package app.codec;

import java.io.IOException;

public final class DerOctetString extends Asn1Object implements StringSource2 {
   private final byte[] bytes;

   DerOctetString(byte[] bytes) {
      this.bytes = bytes;
   }

   @Override
   final boolean isConstructed() {
      return false;
   }

   @Override
   final void encode(TagLengthWriter output) throws IOException {
      // The bytes are written as they were given to the constructor, without any conversion.
      output.writeTaggedValue(19, this.bytes);
   }

   @Override
   final boolean asn1Equals(Asn1Object other) {
      if (!(other instanceof DerOctetString)) {
         return false;
      } else {
         DerOctetString that = (DerOctetString)other;
         return ArrayUtils5.byteArrayEquals(this.bytes, that.bytes);
      }
   }

   @Override
   final int encodedLength() {
      // This is one tag byte, plus the size of the length field for this content length, plus the
      // content.
      return 1 + SizeUtils.tagLength(this.bytes.length) + this.bytes.length;
   }

   @Override
   public final int hashCode() {
      return ArrayUtils5.byteArrayHash(this.bytes);
   }

   @Override
   public final String getString() {
      return StringUtils2.fromLatin1(this.bytes);
   }

   @Override
   public final String toString() {
      return this.getString();
   }
}
