package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
* Output stream that writes elements through their encoders.
*/
public final class ElementOutputStream extends TagLengthWriter {

   /**
    * Creates new instance of this class.
    *
    * @param output_stream Output stream.
    */
   public ElementOutputStream(OutputStream output_stream) {
      super(output_stream);
   }

   /**
    * Encodes item into the output stream.
    *
    * @param element Object.
    * @throws IOException on I/O errors or a null element.
    */
   @Override
   public final void writeItem(HasPdfObject element) throws IOException {
      // A null element is reported as IOException, the method's declared exception, instead of a
      // NullPointerException.
      if (element == null) {
         throw new IOException("null object detected");
      } else {
         // Encoding goes through the element's delegate, which writes into this stream.
         element.getObject().toDlObject().encode(this);
      }
   }

}
