/*
 * Gives the UTF-16 and UTF-32 detectors two shared helpers: one builds a 16-bit code unit from two
 * bytes, the other raises or lowers a 0..100 confidence score for each unit sampled.
 */
package app.codec;

/**
 * Base of the UTF-16 and UTF-32 detectors: scores how plausible the sampled code units are as text.
 */
abstract class FormatDetector extends Labeled {

    /**
     * Joins a high byte and a low byte into one 16-bit code unit.
     */
    static int toCodeUnit(byte high, byte low) {
        // Masking with 0xFF stops sign extension: bytes 0xFF and 0x41 give 0xFF41, not a negative
        // number.
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * Moves the confidence by one code unit: NUL costs 10, a Latin-1 printable character or line
     * feed earns 10. The result stays in 0..100.
     */
    static int adjustConfidence(int codeUnit, int confidence) {
        if (codeUnit == 0) {
            confidence -= 10;
        } else if (codeUnit == 0x0A || (codeUnit >= 0x20 && codeUnit <= 0xFF)) {
            confidence += 10;
        }
        // The clamp keeps the score in range: 95 plus a printable unit is 105 and returns 100,
        // while 5 minus a NUL returns 0.
        return Math.max(0, Math.min(100, confidence));
    }
}
