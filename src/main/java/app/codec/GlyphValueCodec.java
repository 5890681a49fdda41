/*
 * Reads and writes single push values in a variable-length byte form. readValue takes a lead byte
 * and then, depending on it, a sign escape, one extra byte or a 16-bit word. writeCoord picks the
 * shortest of those forms for a value's magnitude.
 */
package app.codec;

/**
 * The signed 255Short form of MicroType Express push values: one byte for magnitudes below 250,
 * two bytes up to 749 (escape 255 adds 250, escape 254 adds 500), the escape 253 followed by the
 * 16-bit value otherwise; the escape 250 negates the value that follows. The bytes 251 and 252
 * are left to the repeat codes of the push stream.
 */
final class GlyphValueCodec {
    /**
     * LOWEST is the step each one-more-byte escape adds, and FLIP_SIGN is the lead byte that
     * negates. Both are 250, so a plain one-byte value always stays below 250.
     */
    private static final int LOWEST = 250;
    private static final int FLIP_SIGN = 250;
    private static final int WORD = 253;
    private static final int ONE_MORE_BYTE_2 = 254;
    private static final int ONE_MORE_BYTE_1 = 255;

    private GlyphValueCodec() {
    }

    static short readValue(BinaryReader reader) throws Exception {
        int code = reader.readFlag() & 0xFF;
        // The word escape carries its own sign, so it is tested before the sign escape.
        if (code == WORD) {
            return reader.readShort();
        }
        int sign = 1;
        if (code == FLIP_SIGN) {
            sign = -1;
            code = reader.readFlag() & 0xFF;
        }
        int value;
        if (code == ONE_MORE_BYTE_1) {
            value = (reader.readFlag() & 0xFF) + LOWEST;
        } else if (code == ONE_MORE_BYTE_2) {
            // Example: the bytes 254, 10 give 10 + 500 = 510.
            value = (reader.readFlag() & 0xFF) + LOWEST * 2;
        } else {
            value = code;
        }
        return (short) (value * sign);
    }

    static void writeCoord(short value, ByteWriter out) throws Exception {
        int magnitude = Math.abs((int) value);
        // Magnitudes of 750 and up are written as the word escape with the signed value itself, so
        // no sign escape comes before it. -32768 has magnitude 32768 in int arithmetic and also
        // takes this path.
        if (magnitude >= LOWEST * 3) {
            out.writeByte(WORD);
            out.writeShort(value);
            return;
        }
        if (value < 0) {
            out.writeByte(FLIP_SIGN);
        }
        if (magnitude < LOWEST) {
            out.writeByte(magnitude);
        } else if (magnitude < LOWEST * 2) {
            out.writeByte(ONE_MORE_BYTE_1);
            // Example: -300 writes 250, then 255, then 50.
            out.writeByte(magnitude - LOWEST);
        } else {
            out.writeByte(ONE_MORE_BYTE_2);
            out.writeByte(magnitude - LOWEST * 2);
        }
    }
}
