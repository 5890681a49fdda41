/*
 * Checked exception whose cause sits in its own field; getCause returns it, or null when the
 * exception is built from a message only.
 */
package app.codec;

public class CodecException extends Exception {
    Throwable cause;

    public CodecException(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

    public CodecException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }
}
