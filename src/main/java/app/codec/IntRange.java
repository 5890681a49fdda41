/*
 * Integer bounds with a default and current value; some getters may throw checked exceptions.
 */
package app.codec;

public interface IntRange {
    int getMinimum() throws IllegalStateException, CodecStateException;

    int getMaximum();

    int getDefault();

    int getCurrent() throws ParseFailureException;
}
