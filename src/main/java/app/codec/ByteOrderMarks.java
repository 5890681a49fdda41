/*
 * Holds the byte order marks as static arrays, declared FIRST to SIXTH; since FOURTH begins with
 * the two bytes of SECOND, a matcher that keeps the last match found in this order ends with the
 * longer mark.
 */
package app.codec;

/**
 * The byte order marks a text stream may start with, ordered so that a mark that extends an
 * earlier one (UTF-32LE after UTF-16LE) comes later.
 */
final class ByteOrderMarks {

    /** UTF-16, big-endian. */
    static final byte[] FIRST = { (byte) 0xFE, (byte) 0xFF };
    /** UTF-16, little-endian. */
    static final byte[] SECOND = { (byte) 0xFF, (byte) 0xFE };
    /** UTF-32, big-endian. */
    static final byte[] THIRD = { 0, 0, (byte) 0xFE, (byte) 0xFF };
    /** UTF-32, little-endian. */
    static final byte[] FOURTH = { (byte) 0xFF, (byte) 0xFE, 0, 0 };
    /** UTF-8. */
    static final byte[] FIFTH = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
    /** UTF-7. */
    static final byte[] SIXTH = { 0x2B, 0x2F, 0x76 };

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private ByteOrderMarks() {
    }
}
