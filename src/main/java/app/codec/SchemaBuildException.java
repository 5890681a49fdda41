/*
 * An unchecked exception that carries a message and the underlying cause of a failed attribute
 * table build.
 */
package app.codec;

/**
 * Thrown when an attribute table can't be built from the given parameters.
 */
public class SchemaBuildException extends RuntimeException {
    public SchemaBuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
