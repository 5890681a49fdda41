/*
 * Turns the text-encoding number that a StarView metafile stores into a Windows code page through
 * one fixed switch, and returns the caller's fallback for every number without a case.
 */
package app.codec;

/**
 * Maps the text encoding number a StarView metafile stores to a Windows code page.
 */
final class CodePages {
    private CodePages() {
    }

    /**
     * The code page of the encoding; 0 (unknown) and encodings without one give the fallback.
     */
    static int resolveCodePage(int encoding, int fallback) {
        // The numbers are sparse, so gaps such as 9, 10 or 14 fall to default, as 0 does; e.g.
        // resolveCodePage(34, 1252) gives 1251, while resolveCodePage(9, 1252) gives 1252.
        switch (encoding) {
            case 1: return 1252;
            case 2: return 10000;
            case 3: return 437;
            case 4: return 850;
            case 5: return 860;
            case 6: return 861;
            case 7: return 863;
            case 8: return 865;
            case 11: return 20127;
            case 12: return 28591;
            case 13: return 28592;
            case 16: return 28595;
            case 18: return 28597;
            case 22: return 28605;
            case 25: return 852;
            case 30: return 866;
            case 32: return 874;
            case 33: return 1250;
            case 34: return 1251;
            case 35: return 1253;
            case 36: return 1254;
            case 37: return 1255;
            case 38: return 1256;
            case 39: return 1257;
            case 40: return 1258;
            case 60: return 932;
            case 61: return 936;
            case 62: return 949;
            case 63: return 950;
            case 76: return 65001;
            default: return fallback;
        }
    }
}
