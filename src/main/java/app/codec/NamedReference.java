/*
 * Exception that passes its message and parse locator unchanged to PdfException.
 */
package app.codec;

public class NamedReference extends PdfException {

  public NamedReference(String message, ParseLocator locator) {
    super(message, locator);
  }
}
