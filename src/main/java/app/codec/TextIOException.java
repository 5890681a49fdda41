/*
 * Carries an IOException as a ParseException2; String.valueOf turns a null message into the text
 * "null".
 */
package app.codec;

import java.io.IOException;

/**
 * An I/O failure of an XML writer or reader, reported as a parse exception.
 */
public class TextIOException extends ParseException2 {
    public TextIOException(IOException cause) {
        super(String.valueOf(cause.getMessage()), cause);
    }
}
