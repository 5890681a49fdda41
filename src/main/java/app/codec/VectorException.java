/*
 * Checked exception, so every caller must catch or declare it. The cause is kept for chaining.
 */
package app.codec;

/**
 * Thrown when an operator (signer, digest calculator) can't be created or run.
 */
public class VectorException extends Exception {
    public VectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
