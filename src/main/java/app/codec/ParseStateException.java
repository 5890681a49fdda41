/*
 * Package-private IllegalStateException subtype that carries only a message string.
 */
package app.codec;

final class ParseStateException extends IllegalStateException {
    ParseStateException(String msg) {
        super(msg);
    }
}
