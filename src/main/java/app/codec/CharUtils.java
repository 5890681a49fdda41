/*
 * Character tests that keep the micro sign (U+00B5) unchanged when the case is changed, and that
 * widen whitespace beyond the Latin-1 control and space characters.
 */
package app.codec;

public final class CharUtils {
    public static boolean isWhitespace(char ch) {
        // Fast path for chars up to 255: space, tab through carriage return (9 to 13), no-break
        // space and next line.
        if (ch <= 255 && (ch == ' ' || ch >= '\t' && ch <= '\r' || ch == '\u00a0' || ch == '\u0085')) {
            return true;
        }

        // Types 12, 13 and 14 are Character.SPACE_SEPARATOR, LINE_SEPARATOR and
        // PARAGRAPH_SEPARATOR.
        switch (Character.getType(ch)) {
            case 12:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
    }


    public static char toUpper(char ch) {
        return ch == 181 ? ch : Character.toUpperCase(ch);
    }


    public static char toLower(char ch) {
        return ch == 181 ? ch : Character.toLowerCase(ch);
    }
}
