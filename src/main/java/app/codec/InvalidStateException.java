/*
 * Unchecked exception, visible only inside the package, that passes its message to
 * IllegalStateException.
 */
package app.codec;

final class InvalidStateException extends IllegalStateException {
    InvalidStateException(String message) {
        super(message);
    }
}
