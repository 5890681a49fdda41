/*
 * Holds a PANOSE classification as the byte array given to the constructor; getBytes returns that
 * same reference, with no copy or length check.
 */
package app.codec;

/**
 * A font's PANOSE classification: the 10 bytes of the OS/2 table (family kind, serif style,
 * weight, proportion, contrast, stroke variation, arm style, letterform, midline, x-height), or
 * none.
 */
public final class FontFamily {

    private final byte[] bytes;

    public FontFamily(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] getBytes() {
        return bytes;
    }
}
