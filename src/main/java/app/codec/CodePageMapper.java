/*
 * Turns a GDI character-set byte into a Windows code page number through one fixed switch, and
 * returns the caller's fallback for any set it has no case for.
 */
package app.codec;

/**
 * Maps a GDI character set (a LOGFONT's lfCharSet) to its Windows code page.
 */
final class CodePageMapper {
    private CodePageMapper() {
    }

    /**
     * The code page of the character set; DEFAULT_CHARSET (1) and unknown sets give the fallback.
     */
    static int resolve(int charSet, int fallback) {
        // Value 1 has no case, so it falls to default along with unknown sets; e.g. resolve(1,
        // 1252) gives 1252, while resolve(128, 1252) gives 932.
        switch (charSet) {
            case 0: return 1252;     // ANSI
            case 77: return 10000;   // Mac Roman
            case 128: return 932;    // Shift-JIS
            case 129: return 949;    // Hangul
            case 130: return 1361;   // Johab
            case 134: return 936;    // GB2312
            case 136: return 950;    // Big5
            case 161: return 1253;   // Greek
            case 162: return 1254;   // Turkish
            case 163: return 1258;   // Vietnamese
            case 177: return 1255;   // Hebrew
            case 178: return 1256;   // Arabic
            case 186: return 1257;   // Baltic
            case 204: return 1251;   // Russian
            case 222: return 874;    // Thai
            case 238: return 1250;   // Eastern Europe
            case 255: return 437;    // OEM
            default: return fallback;
        }
    }
}
