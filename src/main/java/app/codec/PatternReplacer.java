/*
 * Compiles the regex once in the constructor, which throws PatternSyntaxException if it is
 * invalid, and reuses it for each replace.
 */
package app.codec;

import java.util.regex.Pattern;

/**
 * Replaces every match of a regular expression.
 */
public final class PatternReplacer {
    private final Pattern pattern;

    public PatternReplacer(String regex) {
        pattern = Pattern.compile(regex);
    }

    /**
     * The input with each match replaced by the literal replacement text.
     */
    public String replace(String input, String replacement) {
        // quoteReplacement makes $ and backslash literal, so $1 is inserted as the text $1.
        return pattern.matcher(input).replaceAll(java.util.regex.Matcher.quoteReplacement(replacement));
    }
}
