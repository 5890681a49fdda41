/*
 * Checked exception raised when a value is requested from a state that can't supply it.
 */
package app.codec;

/**
 * Thrown when a value is asked for in a state that can't give it.
 */
public class CodecStateException extends Exception {
    public CodecStateException(String message) {
        super(message);
    }
}
