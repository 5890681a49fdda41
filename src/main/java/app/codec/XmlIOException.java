package app.codec;

import java.io.IOException;

public final class XmlIOException extends IOException {

   /**
    * Initializes a new instance.
    * @param message   The error message that explains the reason for the
    *                  exception.
    * @param exception The exception that is the cause of the current
    *                  exception.
    */
   public XmlIOException(final String message, final Throwable exception) {
      // Only the message goes to super. The cause is kept in a field and returned through
      // getCause.
      super(message);
      this.cause = exception;
   }

   /**
    * Returns the exception that is the cause of the current exception.
    * @return A reference to the exception that was caught.
    */
   @Override
   public final Throwable getCause() {
      return this.cause;
   }

   private Throwable cause;
}
