/*
 * Wraps 16 bytes as a value object for equality and hashing, and formats them as GUID text. derive
 * works on a copy of the bytes, reversing the first three fields into big-endian order before
 * printing lower-case hex digits.
 */
package app.codec;

import java.util.Arrays;

/**
 * A 16-byte key laid out as a GUID: a little-endian int, two little-endian shorts, then eight
 * bytes. Keys are equal when their bytes are; derive formats them as GUID text.
 */
public final class HashKey {
    private final byte[] bytes;

    public HashKey(byte[] bytes) {
        // copyOf truncates longer input and pads shorter input with zeros, so every key holds
        // exactly 16 bytes and never shares the caller's array.
        this.bytes = Arrays.copyOf(bytes, 16);
    }

    /**
     * The all-zero key.
     */
    public static HashKey empty() {
        return new HashKey(new byte[16]);
    }

    /**
     * "D": 32 hex digits in groups 8-4-4-4-12; "N": the same digits without hyphens. The first
     * three groups read their bytes in reverse (little-endian) order.
     */
    public String derive(String format) {
        // Cloned so the reversal never changes the key's own bytes, which equals and hashCode
        // depend on.
        byte[] ordered = bytes.clone();
        ArrayUtils2.reverseBytesRange(ordered, 0, 4);
        ArrayUtils2.reverseBytesRange(ordered, 4, 2);
        ArrayUtils2.reverseBytesRange(ordered, 6, 2);
        StringBuilder text = new StringBuilder(36);
        for (int i = 0; i < 16; i++) {
            // Hyphens go before bytes 4, 6, 8 and 10, giving groups of 8, 4, 4, 4 and 12 digits.
            // Any format other than "D" prints no hyphens.
            if ("D".equals(format) && (i == 4 || i == 6 || i == 8 || i == 10)) {
                text.append('-');
            }
            // The mask after the shift keeps a negative byte's high nibble in 0 to 15. For
            // example, byte -1 gives "ff".
            text.append(Character.forDigit((ordered[i] >> 4) & 0xF, 16)).append(Character.forDigit(ordered[i] & 0xF, 16));
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HashKey && Arrays.equals(bytes, ((HashKey) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
