package app.codec;

/**
 * Carries only a message, with no constructor that takes a cause.
 */
public class ParseFailureException extends CodecException2 {

   /**
    * Initializes a new instance.
    * @param message The error message text.
    */
   public ParseFailureException(final String message) {
      super(message);
   }
}
