/*
 * An exception type whose only content is the message it passes up to ParseException2.
 */
package app.codec;

/**
 * Thrown when no implementation of a factory can be loaded.
 */
public class InitException extends ParseException2 {

    public InitException(String message) {
        super(message);
    }
}
