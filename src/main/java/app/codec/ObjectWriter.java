/*
 * Encodes each item by turning its object into DER form and having that form encode into this
 * writer. Nested and collection writers are this same instance, so all output shares one stream.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class ObjectWriter extends TagLengthWriter {
   public ObjectWriter(OutputStream stream) {
      super(stream);
   }

   @Override
   public final void writeItem(HasPdfObject entry) throws IOException {
      if (entry == null) {
         throw new IOException("null object detected");
      }
      entry.getObject().toDerObject().encode(this);
   }

   @Override
   final TagLengthWriter newNestedWriter() {
      return this;
   }

   @Override
   final TagLengthWriter newCollectionWriter() {
      return this;
   }
}
