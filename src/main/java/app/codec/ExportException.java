package app.codec;

/**
 * Exception carrying a message and the underlying cause.
 */
public final class ExportException extends VectorException {
  /**
   * The message and cause are passed to VectorException unchanged.
   */
  public ExportException(String m, Throwable cause) { super(m, cause); }
}
