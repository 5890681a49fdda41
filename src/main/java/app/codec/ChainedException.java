/*
 * A runtime exception that keeps the message and returns the given cause from getCause.
 */
package app.codec;

public final class ChainedException extends RuntimeException {
  private Throwable cause;

  public ChainedException(String message, Throwable cause) {
    super(message);
    this.cause = cause;
  }

  @Override
  public final Throwable getCause() {
    return this.cause;
  }
}
