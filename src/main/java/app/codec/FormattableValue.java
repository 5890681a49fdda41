/*
 * Lets a value format itself from the format text after the colon of a composite-format item.
 */
package app.codec;

/**
 * A value that formats itself for a composite-format item such as {0:X2}; StringAppender.appendFormat
 * hands it the text after the colon.
 */
public interface FormattableValue {

    String toString(String format);
}
