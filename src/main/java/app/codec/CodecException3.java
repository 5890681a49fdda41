/*
 * Signals input that a cipher can't process, such as bad final-block padding, and can carry the
 * underlying cause.
 */
package app.codec;

/**
 * Thrown when data handed to a cipher can't be processed, e.g. bad padding in the last block.
 */
public class CodecException3 extends CodecException {
    public CodecException3(String message) {
        super(message);
    }

    public CodecException3(String message, Throwable cause) {
        super(message, cause);
    }
}
