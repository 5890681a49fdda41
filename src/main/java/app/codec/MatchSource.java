/*
 * Holds a matcher together with the result of its first find, so the search runs once and the
 * matcher stays positioned on that match.
 */
package app.codec;

import java.util.regex.Matcher;

/**
 * The outcome of searching with a regular expression: the matcher, positioned on its first match,
 * and whether there was one.
 */
public final class MatchSource {
    private final Matcher matcher;
    private final boolean matched;

    /**
     * Runs the first search of the matcher.
     */
    public MatchSource(Matcher matcher) {
        this.matcher = matcher;
        // find advances the matcher, so a later find on matcher() moves to the second match.
        this.matched = matcher.find();
    }

    public Matcher matcher() {
        return matcher;
    }

    public boolean isMatched() {
        return matched;
    }
}
