/*
 * An IOException for ASN.1 coding failures, so callers catching IOException also catch it.
 */
package app.codec;

import java.io.IOException;

/**
 * Thrown when an ASN.1 value can't be encoded or decoded.
 */
public class ElementException extends IOException {
    public ElementException(String message) {
        super(message);
    }

    public ElementException(String message, Throwable cause) {
        super(message, cause);
    }
}
