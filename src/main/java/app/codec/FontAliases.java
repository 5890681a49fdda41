/*
 * Builds a table from a requested font family name to an ordered list of fallback family names,
 * chosen by platform when the object is constructed. On Linux it maps common desktop names to
 * freely available families, and on Android it copies the entries of SystemFontTable. On other
 * platforms it maps regional and legacy variant names onto their base families. Callers can extend
 * or replace entries afterwards, and findFont walks a name's fallbacks in order, asking a
 * SystemFontSource for each until one resolves.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class FontAliases {
    /**
     * Maps a font name to its String[] of fallbacks; values come back as Object and are cast to
     * String[] on every read.
     */
    private StringDictionary2 aliases;
    /**
     * Fallback groups shared by several Linux entries. The static initializer at the end of the
     * class fills them, and it runs before any constructor can.
     */
    private static String[] SERIF_FONTS;
    private static String[] SANS_FONTS;
    private static String[] MONO_FONTS;

    public FontAliases() {
        super();
        this.aliases = new StringDictionary2(false);
        // Only one platform branch runs. The Linux and Android branches return early, so the
        // generic table below is built only when neither check matches.
        if (PlatformUtils.isLinux()) {
            // Passing a group array through the varargs parameter hands over that array itself.
            // When the name has no entry yet, addAlias passes that same array reference to set.
            this.addAlias("Arial", FontAliases.SANS_FONTS);
            this.addAlias("Charcoal", "FreeSerif");
            this.addAlias("Comic Sans MS", "DejaVu Sans");
            this.addAlias("Courier New", FontAliases.MONO_FONTS);
            this.addAlias("Georgia", "Norasi");
            this.addAlias("Helvetica", "FreeSans");
            this.addAlias("Lucida Grande", "Garuda");
            this.addAlias("Lucida Sans Unicode", "Garuda");
            this.addAlias("Lucida Console", "Garuda");
            this.addAlias("New York", "DejaVu Serif");
            this.addAlias("Tahoma", "Kalimati");
            this.addAlias("Times New Roman", FontAliases.SERIF_FONTS);
            this.addAlias("Palatino Linotype", "FreeSerif");
            this.addAlias("Verdana", "DejaVu Sans Mono");
            this.addAlias("Trebuchet MS", "Garuda");
            this.addAlias("Impact", "Rekha");
            this.addAlias("Arabic Transparent", "KacstArt");
            this.addAlias("Arial Baltic", FontAliases.SANS_FONTS);
            this.addAlias("Arial CE", FontAliases.SANS_FONTS);
            this.addAlias("Arial Cyr", FontAliases.SANS_FONTS);
            this.addAlias("Arial Greek", FontAliases.SANS_FONTS);
            this.addAlias("Arial TUR", FontAliases.SANS_FONTS);
            this.addAlias("Courier New Baltic", FontAliases.MONO_FONTS);
            this.addAlias("Courier New CE", FontAliases.MONO_FONTS);
            this.addAlias("Courier New Cyr", FontAliases.MONO_FONTS);
            this.addAlias("Courier New Greek", FontAliases.MONO_FONTS);
            this.addAlias("Courier New TUR", FontAliases.MONO_FONTS);
            this.addAlias("Courier", FontAliases.MONO_FONTS);
            this.addAlias("Tahoma Armenian", "Garuda");
            this.addAlias("Times", FontAliases.SERIF_FONTS);
            this.addAlias("Times New Roman Baltic", FontAliases.SERIF_FONTS);
            this.addAlias("Times New Roman CE", FontAliases.SERIF_FONTS);
            this.addAlias("Times New Roman Cyr", FontAliases.SERIF_FONTS);
            this.addAlias("Times New Roman Greek", FontAliases.SERIF_FONTS);
            this.addAlias("Times New Roman TUR", FontAliases.SERIF_FONTS);
            this.addAlias("Microsoft Sans Serif", "DejaVu Sans");
            this.addAlias("MS UI Gothic", "TakaoPGothic");
            this.addAlias("PMingLiU-ExtB", "FreeSerif");
            this.addAlias("Cambria Math", "FreeSerif Italic");
            this.addAlias("Calibri", "Liberation Sans");
            this.addAlias("MS PGothic", "TakaoPGothic");
            this.addAlias("Arial Unicode MS", "TakaoPGothic");
            this.addAlias("Microsoft YaHei", "MSungGB18030C-Medium");
            return;
        }
        if (PlatformUtils.isAndroid()) {
            // Each table entry goes through addAlias, so an alias listed more than once ends up
            // with the union of its targets, in first-seen order.
            for (final SystemFontTable.FontMapping mapping : SystemFontTable.entries()) {
                this.addAlias(mapping.getAlias(), mapping.getTargets());
            }
            return;
        }
        this.addAlias("Arabic Transparent", "Arial");
        this.addAlias("Arial Baltic", "Arial");
        this.addAlias("Arial CE", "Arial");
        this.addAlias("Arial Cyr", "Arial");
        this.addAlias("Arial Greek", "Arial");
        this.addAlias("Arial TUR", "Arial");
        this.addAlias("TakaoPGothic", "Arial");
        this.addAlias("Courier New Baltic", "Courier New");
        this.addAlias("Courier New CE", "Courier New");
        this.addAlias("Courier New Cyr", "Courier New");
        this.addAlias("Courier New Greek", "Courier New");
        this.addAlias("Courier New TUR", "Courier New");
        this.addAlias("Courier", "Courier New");
        this.addAlias("David Transparent", "David");
        this.addAlias("FangSong_GB2312", "FangSong");
        this.addAlias("Fixed Miriam Transparent", "Miriam Fixed");
        this.addAlias("Helvetica", "Arial");
        this.addAlias("KaiTi_GB2312", "KaiTi");
        this.addAlias("Miriam Transparent", "Miriam");
        this.addAlias("MS Shell Dlg", "Microsoft Sans Serif");
        this.addAlias("MS Shell Dlg 2", "Tahoma");
        this.addAlias("Rod Transparent", "Rod");
        this.addAlias("Tahoma Armenian", "Tahoma");
        this.addAlias("Times", "Times New Roman");
        this.addAlias("Times New Roman Baltic", "Times New Roman");
        this.addAlias("Times New Roman CE", "Times New Roman");
        this.addAlias("Times New Roman Cyr", "Times New Roman");
        this.addAlias("Times New Roman Greek", "Times New Roman");
        this.addAlias("Times New Roman TUR", "Times New Roman");
    }

    // Merges the given fallbacks into any existing ones, skipping duplicates.
    public final void addAlias(final String fontName, final String... fontFallbacks) {
        // Null or empty fallbacks leave the table untouched.
        if (fontFallbacks != null && fontFallbacks.length != 0) {
            final String[] currentFontFallbacks = (String[]) this.aliases.get(fontName);

            if (currentFontFallbacks != null && currentFontFallbacks.length != 0) {
                final StringDictionary2 aliases = this.aliases;
                // Existing names go first, then any new ones not already present. For example,
                // existing [A, B] plus [B, C] yields [A, B, C]. Duplicates within the existing
                // list are dropped too.
                final List<String> currentFallbacksList = new ArrayList<>(currentFontFallbacks.length + fontFallbacks.length);
                for (final String existingFont : currentFontFallbacks) {
                    if (!currentFallbacksList.contains(existingFont)) {
                        Lists.addAndGetIndex(currentFallbacksList, existingFont);
                    }
                }
                for (final String newFont : fontFallbacks) {
                    if (!currentFallbacksList.contains(newFont)) {
                        Lists.addAndGetIndex(currentFallbacksList, newFont);
                    }
                }
                aliases.set(fontName, Lists.toTypedArray(currentFallbacksList, String.class));
                return;
            }
            // With no current entry, or an empty one, the given array goes to set without
            // deduplication, so repeats within it are kept.
            this.aliases.set(fontName, fontFallbacks);
        }
    }

    /**
     * Replaces the fallback list for fontName outright instead of merging the way addAlias does.
     */
    public final void putAliases(final String fontName, final String... fallbackFonts) {
        if (fallbackFonts == null || fallbackFonts.length == 0) {
            this.aliases.remove5(fontName);
        }
        this.aliases.set(fontName, fallbackFonts);
    }

    /**
     * Tries only the alias's fallbacks, in stored order, passing style through unchanged; the
     * requested name itself is never looked up here. Returns null when the name has no entry or no
     * fallback resolves.
     */
    public final FontDescriptor findFont(final String fontName, final int style, final SystemFontSource lookup) {
        final String[] fallbackFonts = (String[]) this.aliases.get(fontName);

        if (fallbackFonts != null) {
            for (final String fallbackFont : fallbackFonts) {
                final FontDescriptor font = lookup.lookup(fallbackFont, style);
                if (font != null) {
                    // Every descriptor returned through an alias has markSubstituted called on it
                    // first.
                    font.markSubstituted();
                    return font;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored fallback list for fontName, read from the dictionary and cast to
     * String[].
     */
    public final String[] getAliases(final String fontName) {
        return (String[]) this.aliases.get(fontName);
    }

    static {
        // The order within each group sets lookup priority in findFont: the first name in each
        // array is tried first.
        FontAliases.SERIF_FONTS = new String[] { "FreeSerif", "Liberation Serif", "DejaVu Serif" };
        FontAliases.SANS_FONTS = new String[] { "Garuda", "FreeSans", "Liberation Sans", "DejaVu Sans" };
        FontAliases.MONO_FONTS = new String[] { "FreeMono", "Liberation Mono", "DejaVu Sans Mono" };
    }
}
