/*
 * An IllegalStateException whose getCause returns the cause given to the package-private
 * constructor, which it keeps in its own field.
 */
package app.codec;

public final class CauseException extends IllegalStateException {
    private Throwable cause;

    CauseException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }
}
