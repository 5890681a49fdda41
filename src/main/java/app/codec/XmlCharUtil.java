/*
 * Tests characters and strings against NCName rules. ASCII letters and '_' may start a name, and
 * digits, '-' and '.' may follow; other characters are decided by XmlChars. isValidName is the
 * only string check, and the other string methods delegate to it.
 */
package app.codec;

/**
 * Checks names against the XML name rules used by schema components: NCNames (no colon) for
 * names and ids, and the name characters that an XPath step may hold.
 */
public final class XmlCharUtil {

    private XmlCharUtil() {
    }

    /** True for a character that may start an NCName. */
    static boolean isNameStart(char c) {
        // ASCII is tested directly before XmlChars is consulted.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' || XmlChars.isXmlNameStart(c);
    }

    /** True for a character that may stand inside an NCName (no colon). */
    public static boolean isNameChar(char c) {
        return isNameStart(c) || (c >= '0' && c <= '9') || c == '-' || c == '.' || XmlChars.isXmlNameChar(c);
    }

    /** True when the whole string is a non-empty NCName. */
    public static boolean isValidName(String name) {
        // Null and empty strings are rejected, and the first character must pass the stricter
        // start rule.
        if (name == null || name.length() == 0 || !isNameStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!isNameChar(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNcName(String name) {
        return isValidName(name);
    }

    public static boolean isXmlName(String name) {
        return isValidName(name);
    }

    /** An xs:ID value is an NCName. */
    public static boolean isValidId(String id) {
        return isValidName(id);
    }
}
