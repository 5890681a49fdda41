/*
 * An IllegalStateException that stores its cause in its own field and returns it from getCause.
 */
package app.codec;

public final class WrappedStateException extends IllegalStateException {
   private Throwable cause;

   WrappedStateException(String message, Throwable cause) {
      super(message);
      this.cause = cause;
   }

   @Override
   public final Throwable getCause() {
      return cause;
   }
}
