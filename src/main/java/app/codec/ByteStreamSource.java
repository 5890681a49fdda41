/*
 * Wraps a segment source so that its vector can be read as an ASN.1 object, built as a cached
 * sequence. getObject calls open and rethrows any IOException as an unchecked PdfStateException.
 */
package app.codec;

import java.io.IOException;

public final class ByteStreamSource implements MetricsSource {
   private SegmentSource source;

   ByteStreamSource(SegmentSource source) {
      this.source = source;
   }

   @Override
   public final Asn1Object getObject() {
      try {
         return this.open();
      } catch (IOException e) {
         // The IOException is kept as the cause, so its message and stack trace travel with the
         // unchecked exception.
         throw new PdfStateException(e.getMessage(), e);
      }
   }

   @Override
   public final Asn1Object open() throws IOException {
      // Every call reads the vector from the source again and builds a new CachedSequence, tagged
      // with the byte value 0.
      return new CachedSequence(this.source.readVector(), (byte) 0);
   }
}
