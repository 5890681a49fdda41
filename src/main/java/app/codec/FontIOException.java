/*
 * IOException that keeps its own cause field and returns it from getCause, separate from the
 * message.
 */
package app.codec;

import java.io.IOException;

public class FontIOException extends IOException {
   private final Throwable cause;

   public FontIOException(String s, Throwable cause) {
      super(s);
      this.cause = cause;
   }

   @Override
   public Throwable getCause() {
      return this.cause;
   }
}
