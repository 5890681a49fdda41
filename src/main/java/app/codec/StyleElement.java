/*
 * Parse exception with a locator and a name field starting null.
 */
package app.codec;

public final class StyleElement extends ParseException2 {
        protected String name = null;

        public StyleElement(String message, ParseLocator locator) {
            super(message, locator);
        }
}
