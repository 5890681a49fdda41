/*
 * Scans the pattern once, copying characters, collapsing doubled braces and replacing each {n}
 * with args[n] through StringBuilder.append.
 */
package app.codec;

/**
 * Fills numbered placeholders: {0} takes the first argument, {1} the second. Quotes are plain
 * text, so "'{0}'" gives the argument in quotes; "{{" and "}}" give single braces.
 */
final class MessageFormatter {

    private MessageFormatter() {
    }

    static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder(pattern.length() + 16);
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            // Doubled braces are checked first, so "{{0}}" yields the text {0} rather than an
            // argument.
            if ((c == '{' || c == '}') && i + 1 < pattern.length() && pattern.charAt(i + 1) == c) {
                sb.append(c);
                i += 2;
                continue;
            }
            if (c == '{') {
                int close = pattern.indexOf('}', i);
                if (close < 0) {
                    throw new IllegalArgumentException("Input string was not in a correct format.");
                }
                // The text up to the next } must be an integer after trimming; otherwise
                // Integer.parseInt throws NumberFormatException, as for "{a}".
                int index = Integer.parseInt(pattern.substring(i + 1, close).trim());
                if (index < 0 || index >= args.length) {
                    throw new IllegalArgumentException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                }
                // A null argument is appended as the word null.
                sb.append(args[index]);
                i = close + 1;
                continue;
            }
            // A lone } with no partner is copied as plain text.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
