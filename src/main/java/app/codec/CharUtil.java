/*
 * Classifies single characters for bidirectional text handling. The neutral and strong tests come
 * from BidiClass lookups, while the Hebrew, Arabic and CJK tests use fixed decimal code point
 * ranges. isRightToLeft is the union of the Hebrew and Arabic tests.
 */
package app.codec;

public final class CharUtil {
    public static boolean isNeutralScript(char c) {
        // Only classes 0 and 1 count as neutral.
        switch (BidiClass.classOf(c)) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    public static boolean isRightToLeft(char c) {
        return isHebrew(c) || isArabic(c);
    }

    public static boolean isSeparator(char c, boolean includeSigns) {
        // With includeSigns false, only the comma, period, colon and the Arabic separators
        // qualify; true adds percent, plus, minus and slash.
        return c == ',' || c == '.' || c == ':' || isArabicSeparator(c) || includeSigns && (c == '%' || c == '+' || c == '-' || c == '/');
    }

    public static boolean isStrongScript(char c) {
        switch (BidiClass.scriptOf(c)) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    public static boolean isArabicSeparator(char c) {
        return c == 1548 || c == 1643 || c == 1644;
    }

    public static boolean isCjk(char c) {
        return c >= 11904 && c <= 42191 || c >= 43360 && c <= 43391 || c >= 44032 && c <= 55295 || c >= 63744 && c <= '\ufaff' || c >= 65072 && c <= '\ufe4f' || c >= 65280 && c <= 65519;
    }

    public static boolean isHebrew(char c) {
        return c >= 1424 && c <= 1535 || c >= 64285 && c <= 64335;
    }

    /**
     * Takes an int, so char arguments widen, and any value above the char range returns false.
     */
    public static boolean isArabic(int codePoint) {
        return codePoint >= 1536 && codePoint <= 1791 || codePoint >= 1872 && codePoint <= 1919 || codePoint >= 64336 && codePoint <= '\ufdff' || codePoint >= 65136 && codePoint <= 65279;
    }

    public static boolean isAsciiDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
