/*
 * Three unrelated static helpers with no shared state: hex formatting of one byte, a null-or-empty
 * string check, and an operating-system test read from the os.name system property.
 */
package app.codec;

import java.util.Locale;

/**
 * Small helpers of the file and dump code: a byte as two hex digits, a non-empty check and the
 * host platform.
 */
public final class HexFormatter {

    private HexFormatter() {
    }

    /** Two upper-case hex digits, e.g. 0x0A gives "0A". */
    public static String toHexByte(byte value) {
        // Masking to 0–255 first keeps a negative byte from printing sign-extended. For example,
        // (byte) -1 gives "FF".
        return String.format("%02X", value & 0xFF);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** Whether the program runs on Windows, where file URIs carry drive letters and UNC hosts. */
    public static boolean isWindows() {
        // A missing property counts as an empty name, so the answer is then false.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }
}
