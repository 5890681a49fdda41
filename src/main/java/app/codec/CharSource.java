/*
 * Gives the ParseLocator offset and ids the defaults -1 and null, and derives the offset, file
 * name and source name from them, so an implementer overrides the ParseLocator methods and the
 * aliases follow.
 */
package app.codec;

/**
 * A located position in a source. The offset, file and source names default to the character
 * offset, system id and public id.
 */
public interface CharSource extends ParseLocator {
    @Override
    default int getCharacterOffset() {
        return -1;
    }

    @Override
    default String getPublicId() {
        return null;
    }

    @Override
    default String getSystemId() {
        return null;
    }

    default int getOffset() {
        return getCharacterOffset();
    }

    default String getFileName() {
        return getSystemId();
    }

    default String getSourceName() {
        return getPublicId();
    }
}
