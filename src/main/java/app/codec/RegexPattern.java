/*
 * Compiles the restriction's regular expression once at construction, with Java's default Pattern
 * flags.
 */
package app.codec;

import java.util.regex.Pattern;

/**
 * A compiled pattern facet of a simple type restriction. A pattern that is not a valid regular
 * expression throws PatternSyntaxException when constructed.
 */
public final class RegexPattern {

    private final Pattern pattern;

    public RegexPattern(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
