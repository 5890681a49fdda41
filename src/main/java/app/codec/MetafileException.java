/*
 * An unchecked exception carrying a message, so metafile failures need no throws clauses.
 */
package app.codec;

/**
 * Failure while reading or rendering a metafile (EMF, EMF+, WMF).
 */
public class MetafileException extends RuntimeException {

    public MetafileException(String message) {
        super(message);
    }
}
