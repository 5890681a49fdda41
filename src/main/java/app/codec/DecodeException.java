/*
 * Unchecked exception with no message; its only constructor takes no arguments.
 */
package app.codec;

public final class DecodeException
        extends RuntimeException {


    public DecodeException() {


    }
}
