/*
 * Detects an ISO-2022 encoding by scanning a byte buffer for ESC bytes and checking each against a
 * caller-supplied list of escape sequences. The share of recognised escapes sets the base score,
 * and a short-text penalty then lowers it.
 */
package app.codec;

/**
 * Base of the ISO-2022 detectors, which recognise an encoding by its escape sequences.
 */
abstract class Iso2022Recognizer extends Labeled {

    /**
     * Scores 0..100 from the escape sequences found in the first length bytes: each ESC that
     * starts one of the given sequences is a hit, any other ESC a miss, and SO/SI shift bytes add
     * evidence. Text with fewer than five hits and shifts loses 10 per missing one.
     */
    static int score(byte[] text, int length, byte[][] escapeSequences) {
        int hits = 0;
        int misses = 0;
        int shifts = 0;
        for (int i = 0; i < length; i++) {
            if (text[i] == 0x1B) {
                byte[] found = null;
                for (byte[] seq : escapeSequences) {
                    // The sequences are tried in the given order and the first match wins, so a
                    // sequence that is a prefix of a later one hides that later one.
                    if (startsWith(text, length, i, seq)) {
                        found = seq;
                        break;
                    }
                }
                if (found != null) {
                    hits++;
                    // Skips the rest of the matched sequence; the loop's own increment covers its
                    // last byte.
                    i += found.length - 1;
                } else {
                    misses++;
                }
            } else if (text[i] == 0x0E || text[i] == 0x0F) {
                shifts++;
            }
        }
        if (hits == 0) {
            return 0;
        }
        // Example: 3 hits and 1 miss give (300 − 100) / 4 = 50; with no shifts, 3 < 5 costs 20
        // more, leaving 30.
        int quality = (100 * hits - 100 * misses) / (hits + misses);
        if (hits + shifts < 5) {
            quality -= (5 - (hits + shifts)) * 10;
        }
        return Math.max(quality, 0);
    }

    private static boolean startsWith(byte[] text, int length, int at, byte[] seq) {
        if (length - at < seq.length) {
            return false;
        }
        for (int j = 0; j < seq.length; j++) {
            if (text[at + j] != seq[j]) {
                return false;
            }
        }
        return true;
    }
}
