package app.codec;

/**
 * This exception is unchecked, so callers need not declare it.
 */
public final class ReaderStateException extends IllegalStateException {

   /**
    * Initializes a new instance.
    * @param message The error message that explains the reason for the
    *                exception.
    */
   public ReaderStateException(final String message) {
      super(message);
   }
}
