/*
 * An IOException that carries a message together with an underlying cause, and reports that cause
 * through getCause.
 */
package app.codec;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    /**
     * Holds the cause itself because super(message) does not set one. getCause therefore returns
     * this field, which may be null.
     */
    private Throwable cause;
    
    @Override
    public final Throwable getCause() {
        return this.cause;
    }
    
    public WrappedIOException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }
}
