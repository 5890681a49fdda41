/*
 * Rewrites a pattern so that backslash escapes get Unicode-aware meanings. A two-state scan copies
 * ordinary characters as they are. After a backslash, a second backslash becomes an escaped
 * backslash, w becomes a Unicode word-character class, and any other character is emitted again as
 * backslash plus that character.
 */
package app.codec;

public final class RegexEscaper {
    public static final String escapeForRegex(String pattern) {
        int patternLength = pattern.length();
        // Every backslash reserves 100 extra characters, enough for the longest replacement, the
        // word class.
        int capacity = patternLength;
        for(int i = 0; i < pattern.length(); i++)
            if(pattern.charAt(i) == '\\')
                capacity += 100;
        StringBuffer result = new StringBuffer(capacity);


        final int NORMAL = 0;

        final int ESCAPED = 1;

        int state = NORMAL;
        int codePoint;


        for(int i = 0; i < pattern.length(); i++) {
            codePoint = pattern.codePointAt(i);

            // A supplementary code point spans two chars, so its low surrogate is skipped.
            if(pattern.codePointAt(i) > 0xFFFF) {
                i++;
            }

            switch(state) {
                case NORMAL:
                {
                    if(codePoint == '\\') {
                        state = ESCAPED;
                    } else {
                        result.append(Character.toChars(codePoint));
                    }
                    break;
                }
                case ESCAPED:
                {
                    switch(codePoint) {


                        case '\\':
                            result.append("\\\\");
                            break;


                        case 'w':
                            // Letters, marks, decimal digits, letter numbers and connector
                            // punctuation, plus symbols from the enclosed-alphanumerics block;
                            // "a\w" becomes "a" followed by this class.
                            result.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");

                            break;


                        default:
                            result.append('\\');
                            result.append(Character.toChars(codePoint));
                            break;
                    }
                    state = NORMAL;
                    break;
                }
            }
        }



        // A lone trailing backslash is kept as written rather than dropped.
        if(state == ESCAPED) {
            result.append('\\');
        }

        return result.toString();
    }
}
