/*
 * Holds package-private string constants; the class cannot be instantiated.
 */
package app.codec;

/**
 * Shared string values.
 */
final class StringConstants {
    /**
     * The empty string, for a value that is not there.
     */
    static final String DEFAULT = "";

    private StringConstants() {
    }
}
