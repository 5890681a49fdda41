package app.codec;

/**
 * Unchecked exception carrying a message.
 */
public class CodecException2 extends RuntimeException {

    /**
     * Constructs an exception with the given message.
     *
     * @param message diagnostic text describing the failure
     */
    public CodecException2(String message) {
        // This exception is unchecked, so callers need not declare it.
        super(message);
    }
}
