package app.codec;

import java.util.regex.Matcher;

/// <summary>A regular expression group collection </summary>
public final class MatchGroups {

    private MatchSource matchSource;
    public int groupCount2() {
        // Matcher.groupCount excludes group 0, the whole match, so one is added.
        return this.matchSource.matcher().groupCount() + 1;
    }

    /// <summary>Creates an instance of the <see cref="MatchGroups"/> class </summary>
    MatchGroups(final MatchSource match) {
        this.matchSource = match;
    }

    /// <summary>Gets the group with desired index if present by the index. Use 0 to get the whole match value </summary>
    /// <returns> The group instance</returns>
    public final TextToken group(int index) {
        final String val;
        final int valIndex;
        // Unmatched sources, out-of-range indexes and groups that took no part in the match, where
        // Matcher.group returns null, all yield the empty token.
        if (this.matchSource.isMatched() && index >= 0 && index < this.groupCount2()) {
            Matcher matcher = this.matchSource.matcher();
            val = matcher.group(index);
            valIndex = matcher.start(index);
        } else {
            val = null;
            valIndex = 0;
        }
        return (val == null) ? TextToken.EMPTY : new TextToken(val, valIndex, true);
    }
}
