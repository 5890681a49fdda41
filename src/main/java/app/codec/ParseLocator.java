/*
 * A read-only view of where a parser is in a source; it has only getters and no way to change the
 * position.
 */
package app.codec;

/**
 * A position in a parsed source: line and column (both from 1), character offset (from 0) and the
 * source's public and system ids (null when unknown).
 */
public interface ParseLocator {
    int getLineNumber();

    int getColumnNumber();

    int getCharacterOffset();

    String getPublicId();

    String getSystemId();
}
