/*
 * Maps a TIFF field type number to the byte size of one value.
 */
package app.codec;

/**
 * The TIFF field types 1 to 13 (BYTE, ASCII, SHORT, LONG, RATIONAL, SBYTE, UNDEFINED, SSHORT,
 * SLONG, SRATIONAL, FLOAT, DOUBLE, IFD).
 */
public final class TiffTypes {
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};

    private TiffTypes() {
    }

    /** Bytes of one value of the field type; unknown types take 0. */
    public static int sizeOf(int type) {
        // Example: sizeOf(5) is 8, while 0, negative numbers and 14 or above give 0.
        return type > 0 && type < SIZES.length ? SIZES[type] : 0;
    }
}
