/*
 * Carries only a message; it adds nothing to MetafileException.
 */
package app.codec;

public final class InvalidMetafileException extends MetafileException {

  public InvalidMetafileException(String message) {
    super(message);
  }
}
