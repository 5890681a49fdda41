/*
 * Stores the 16 GUID bytes in stored order and converts to and from the hyphenated text form by
 * reversing the first three groups. toBytes returns a clone, and equals and hashCode both compare
 * the array contents.
 */
package app.codec;

import java.util.Arrays;

/**
 * A GUID as compound files store it: the class identifier (CLSID) of a storage, or the format id
 * (FMTID) of a property set. Data1, Data2 and Data3 are little-endian, Data4 in order. NONE is all
 * zeros.
 */
public final class ClassId {
    public static final ClassId NONE = new ClassId(new byte[16]);

    private final byte[] bytes;

    public ClassId() {
        this(new byte[16]);
    }

    /**
     * From the text form, e.g. "F29F85E0-4FF9-1068-AB91-08002B27B3D9".
     */
    public ClassId(String text) {
        // Hyphens are dropped wherever they appear, leaving 32 hex digits; shorter text makes
        // substring throw, and non-hex digits make parseInt throw NumberFormatException.
        String hex = text.replace("-", "");
        byte[] b = new byte[16];
        for (int i = 0; i < 16; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The text is in display order; the first three groups (4, 2 and 2 bytes) are reversed to
        // little-endian, so the text 01020304 is stored as 04 03 02 01.
        this.bytes = new byte[] {b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6],
            b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]};
    }

    public ClassId(byte[] bytes) {
        // Copied to exactly 16 bytes: a shorter array is padded with zeros, a longer one is
        // truncated, and later changes to the caller's array do not reach it.
        this.bytes = Arrays.copyOf(bytes, 16);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassId && Arrays.equals(bytes, ((ClassId) other).bytes);
    }

    @Override
    public String toString() {
        // The byte index for each output pair, with -1 for a hyphen; this reverses the first three
        // groups back to display order, undoing the string constructor.
        int[] order = {3, 2, 1, 0, -1, 5, 4, -1, 7, 6, -1, 8, 9, -1, 10, 11, 12, 13, 14, 15};
        StringBuilder sb = new StringBuilder(36);
        for (int i : order) {
            if (i < 0) {
                sb.append('-');
            } else {
                // Masking with 0xFF avoids sign extension, so the byte -1 prints as FF.
                sb.append(String.format("%02X", bytes[i] & 0xFF));
            }
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
