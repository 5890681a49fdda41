/*
 * Holds a fixed list of font-family aliases, each paired with the system families that replace it.
 * Callers get the whole list through entries and read each pair's alias and targets. The list is
 * built once when the class loads and is shared by every caller.
 */
package app.codec;

import java.util.Arrays;
import java.util.List;

/**
 * The font family aliases an Android system declares (its fonts.xml): common desktop family
 * names and the system families that stand for them.
 */
final class SystemFontTable {
    /**
     * Each entry here maps to a single target family. Arrays.asList yields a fixed-size list, so
     * adding or removing elements through the list from entries() throws.
     */
    private static final List<FontMapping> ENTRIES = Arrays.asList(
            new FontMapping("arial", "sans-serif"),
            new FontMapping("helvetica", "sans-serif"),
            new FontMapping("tahoma", "sans-serif"),
            new FontMapping("verdana", "sans-serif"),
            new FontMapping("times", "serif"),
            new FontMapping("times new roman", "serif"),
            new FontMapping("palatino", "serif"),
            new FontMapping("georgia", "serif"),
            new FontMapping("baskerville", "serif"),
            new FontMapping("goudy", "serif"),
            new FontMapping("fantasy", "serif"),
            new FontMapping("ITC Stone Serif", "serif"),
            new FontMapping("courier", "monospace"),
            new FontMapping("courier new", "monospace"),
            new FontMapping("monaco", "serif-monospace"));

    private SystemFontTable() {
    }

    static List<FontMapping> entries() {
        return ENTRIES;
    }

    /**
     * One alias and the families it stands for, in order of preference.
     */
    static final class FontMapping {
        private final String alias;
        private final String[] targets;

        FontMapping(String alias, String... targets) {
            this.alias = alias;
            this.targets = targets;
        }

        String getAlias() {
            return alias;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes the mapping for
         * everyone.
         */
        String[] getTargets() {
            return targets;
        }
    }
}
