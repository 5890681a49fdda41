/*
 * Provides character tests for XML-style names. Static checks decide whether a character can open
 * or continue a name and find the first bad character in a string. Instance checks refuse colons
 * and choose their rule for non-ASCII characters from the unicodeChars flag. Characters up to 'z'
 * are decided inline, and higher ones are passed to XmlChars. The instance fields hold a reading
 * position over a char buffer, which copyFrom carries from one instance to another.
 */
package app.codec;

public class TokenRules {

    // 1 marks characters that may start a name, -1 characters that may only follow
    private static final byte[] TOKEN_CHAR_TABLE = new byte[256];
    // 1 marks the accepted ASCII characters
    private static final byte[] URI_CHAR_TABLE;

    static {
        // Start characters are underscore, the ASCII letters, and the range from À up to 255
        // without × and ÷. The follow-only entries set below do not overlap these.
        TOKEN_CHAR_TABLE["_".charAt(0)] = 1;
        for (int i = 0; i <= 25; i++) {
            TOKEN_CHAR_TABLE[i + "A".charAt(0)] = 1;
            TOKEN_CHAR_TABLE[i + "a".charAt(0)] = 1;
        }
        for (int i = "À".charAt(0); i < 256; i++) {
            TOKEN_CHAR_TABLE[i] = 1;
        }
        TOKEN_CHAR_TABLE["×".charAt(0)] = 0;
        TOKEN_CHAR_TABLE["÷".charAt(0)] = 0;

        TOKEN_CHAR_TABLE["-".charAt(0)] = -1;
        TOKEN_CHAR_TABLE[".".charAt(0)] = -1;
        TOKEN_CHAR_TABLE["·".charAt(0)] = -1;
        for (int m = 0; m <= 9; m++) {
            TOKEN_CHAR_TABLE[m + "0".charAt(0)] = -1;
        }

        // ASCII letters, digits, CR, LF, space and the listed punctuation are marked, and every
        // other entry stays 0.
        URI_CHAR_TABLE = new byte[128];
        for (int i = 0; i <= 25; i++) {
            URI_CHAR_TABLE[i + "A".charAt(0)] = 1;
            URI_CHAR_TABLE[i + "a".charAt(0)] = 1;
        }
        for (int i = 0; i <= 9; i++) {
            URI_CHAR_TABLE[i + "0".charAt(0)] = 1;
        }
        URI_CHAR_TABLE["\n".charAt(0)] = 1;
        URI_CHAR_TABLE["\r".charAt(0)] = 1;
        URI_CHAR_TABLE[" ".charAt(0)] = 1;
        URI_CHAR_TABLE["-".charAt(0)] = 1;
        URI_CHAR_TABLE["'".charAt(0)] = 1;
        URI_CHAR_TABLE["(".charAt(0)] = 1;
        URI_CHAR_TABLE[")".charAt(0)] = 1;
        URI_CHAR_TABLE["+".charAt(0)] = 1;
        URI_CHAR_TABLE[",".charAt(0)] = 1;
        URI_CHAR_TABLE[".".charAt(0)] = 1;
        URI_CHAR_TABLE["/".charAt(0)] = 1;
        URI_CHAR_TABLE[":".charAt(0)] = 1;
        URI_CHAR_TABLE["=".charAt(0)] = 1;
        URI_CHAR_TABLE["?".charAt(0)] = 1;
        URI_CHAR_TABLE[";".charAt(0)] = 1;
        URI_CHAR_TABLE["!".charAt(0)] = 1;
        URI_CHAR_TABLE["*".charAt(0)] = 1;
        URI_CHAR_TABLE["#".charAt(0)] = 1;
        URI_CHAR_TABLE["@".charAt(0)] = 1;
        URI_CHAR_TABLE["$".charAt(0)] = 1;
        URI_CHAR_TABLE["_".charAt(0)] = 1;
        URI_CHAR_TABLE["%".charAt(0)] = 1;
    }

    protected TokenRules() { }


    // // // Generic low-level methods for validation

    /**
     * @param c A single character to be checked
     * @return True if given character is a whitespace or control character
     */
    public static final boolean isWhitespace(final char c) {
        // Every code from 0 to 0x20 counts, so NUL, tab, CR, LF and the other C0 controls pass,
        // while DEL and non-ASCII spaces do not.
        return (int) c <= 0x0020;
    }

    /**
     * Checks whether the character may start a name.
     */
    public static final boolean isTokenChar(char c, boolean ns, boolean xml11) {
        // For c up to 'z', lowercase is accepted at once. Below 'A' only a colon passes, and only
        // when ns is false. Then uppercase and '_' pass, while the five signs between 'Z' and 'a'
        // other than '_' fall through to false.
        if (c <= 'z') {
            if (c >= 'a') return true;
            if (c < 'A') { return (c == ':') ? !ns : false; }
            if ((c <= 'Z') || (c == '_')) return true;
        } else {
            // Above 'z' the decision goes to XmlChars, with xml11 choosing isXmlNameChar over
            // isLetterChar.
            if (xml11) {
                return XmlChars.isXmlNameChar(c);
            }
            return XmlChars.isLetterChar(c);
        }
        return false;
    }

    /**
     * Checks whether the character may appear after the first character of a name.
     */
    public static final boolean isIdentChar(char c, boolean ns, boolean xml11) {
        if (c <= 'z') {
            if (c >= 'a') return true;
            // Below 'A', digits, '.' and '-' are also allowed, which sets follow characters apart
            // from start characters. A colon still needs ns false.
            if (c <= 'Z') {
                if (c < 'A') {
                    return (c >= '0' && c <= '9') || c == '.' || c == '-' || ((c == ':') ? !ns : false);
                }
                return true;
            }
            return (c == '_');
        }
        if (xml11) {
            return XmlChars.isXmlNameStart(c);
        }
        return XmlChars.isCombinedNameChar(c);
    }

    /**
     * Returns the index of the first character after the first one that may not
     * appear in a name, or -1 if there is none.
     */
    public static final int indexOfInvalidToken(String s, boolean ns, boolean xml11) {
        int len = s.length();

        // The loop starts at 1, so the first character is never checked and an empty or
        // one-character string returns -1. Example: "a1:b" returns 2 with ns true and -1 with ns
        // false.
        for (int i = 1; i < len; ++i) {
            char c = s.charAt(i);

            if (c <= 'z') {
                if (c >= 'a') continue;
                if (c <= 'Z') {
                    if (c < 'A') {
                        // Applies the same per-character rule as isIdentChar, written inline.
                        if ((c < '0' || c > '9')
                                && (c != '.') && (c != '-')) {
                            if (c != ':' || ns) {
                                return i;
                            }
                        }
                    }
                } else if (c != '_') {
                    return i;
                }
            } else {
                if (xml11) {
                    if (!XmlChars.isXmlNameStart(c)) {
                        return i;
                    }
                } else {
                    if (!XmlChars.isCombinedNameChar(c)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first character that may not appear at its place
     * in a name, or -1 if the name is empty or valid.
     */
    public static final int findInvalidChar(String s, boolean ns, boolean xml11) {
        int len = s.length();
        // An empty name returns -1, the same result as a valid one, so callers must test for
        // emptiness themselves where it matters.
        if (len <= 0) {
            return -1;
        }

        char first = s.charAt(0);
        // The first character follows isTokenChar's rule. For example, "1ab" returns 0 because '1'
        // is below 'A' and is not a colon, while "_x" goes on to the loop.
        if (first <= 'z') {
            if (first < 'a') {
                if (first < 'A') {
                    if (first != ':' || ns) {
                        return 0;
                    }
                } else if (first > 'Z' && first != '_') {
                    return 0;
                }
            }
        } else if (xml11) {
            if (!XmlChars.isXmlNameChar(first)) {
                return 0;
            }
        } else if (!XmlChars.isLetterChar(first)) {
            return 0;
        }

        // From index 1 on, this loop is the same as the one in indexOfInvalidToken.
        for (int i = 1; i < len; ++i) {
            char c = s.charAt(i);

            if (c <= 'z') {
                if (c >= 'a') continue;
                if (c <= 'Z') {
                    if (c < 'A') {
                        if ((c < '0' || c > '9')
                                && (c != '.') && (c != '-')) {
                            if (c != ':' || ns) {
                                return i;
                            }
                        }
                    }
                } else if (c != '_') {
                    return i;
                }
            } else {
                if (xml11) {
                    if (!XmlChars.isXmlNameStart(c)) {
                        return i;
                    }
                } else {
                    if (!XmlChars.isCombinedNameChar(c)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    public static String describeChar(final char c) {
        // ISO control characters show only their decimal code. Above 0xFF the hex code is added,
        // so 'Ā' gives 'Ā' (code 256 / 0x100).
        if (Character.isISOControl(c)) {
            return "(CTRL-CHAR, code " + (int) c + ")";
        }
        if (c > '\u00ff') {
            return "'" + c + "' (code " + (int) c + " / 0x" + Integer.toHexString(c) + ")";
        }
        return "'" + c + "' (code " + (int) c + ")";
    }

    /**
     * Checks whether the character may start a name without a colon.
     */
    protected final boolean isLocalTokenChar(char c) {
        // There is no ns flag, so a colon is refused like any other character below 'A'. The
        // instance field unicodeChars picks the XmlChars test for characters above 'z'.
        if (c <= 'z') {
            if (c >= 'a') return true;
            if (c < 'A') return false;
            return (c <= 'Z') || (c == '_');
        }
        if (unicodeChars) {
            return XmlChars.isXmlNameChar(c);
        }
        return XmlChars.isLetterChar(c);
    }

    /**
     * Checks whether the character may follow the first character of a name without a colon.
     */
    protected final boolean isLocalIdentChar(char c) {
        // Matches isIdentChar except that a colon is always refused.
        if (c <= 'z') {
            if (c >= 'a') return true;
            if (c <= 'Z') {
                if (c >= 'A') return true;
                return (c >= '0' && c <= '9') || c == '.' || c == '-';
            }
            return c == '_';
        }
        if (unicodeChars) {
            return XmlChars.isXmlNameStart(c);
        }
        return XmlChars.isCombinedNameChar(c);
    }

    /**
     * The local checks use unicodeChars to pick their rule for characters above 'z'. index, mark,
     * bits, bitCount and offset are reading state that copyFrom carries over.
     */
    protected char[] chars;
    protected boolean unicodeChars = false;

    protected int index = 0;
    protected int mark = 0;

    protected long bits = 0L;
    protected int bitCount = 1;

    protected int offset = 0;


    /**
     * Copies the positions and bit state from other. chars is assigned by reference, so both
     * instances then read the same array and changes to its contents show in both.
     */
    public final void copyFrom(TokenRules other) {
        this.chars = other.chars;
        this.index = other.index;
        this.mark = other.mark;

        this.bits = other.bits;
        this.bitCount = other.bitCount;
        this.offset = other.offset;
    }
}
