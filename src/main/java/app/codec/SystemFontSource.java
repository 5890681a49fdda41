/*
 * Finds installed fonts by name and style, reading the font list and each font's data lazily.
 * getFonts collects the list on first use and keeps it. lookup scans the list in order using
 * matches, and load reads a chosen font's descriptor and caches it in loaded. getFonts and load
 * both synchronize on the instance, so concurrent lookups share one list and one cache.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The fonts installed on the system (the files {@link FontLoader} lists), found by family or full
 * name and style. The font files are read once, on the first lookup; each font found is loaded
 * once.
 */
public final class SystemFontSource {
    private ArrayList<ParamSet> fonts;
    private final HashMap<ParamSet, FontDescriptor> loaded = new HashMap<>();

    private synchronized ArrayList<ParamSet> getFonts() {
        if (fonts == null) {
            // Filled once under the instance lock; later calls return the same list.
            fonts = new ArrayList<>(Arrays.asList(ResultCollector.collect(new ListBase[] {new FontLoader()})));
        }
        return fonts;
    }

    private static boolean hasName(DeviceColorSpace names, String name) {
        for (Object key : names.getKeys()) {
            // Each key of a name collection is cast to String before it is compared.
            if (PdfUtils.sameText((String) key, name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ParamSet font, String name) {
        // A match on the short name, the full name, or any listed family or full name counts.
        return PdfUtils.sameText(font.getName(), name) || PdfUtils.sameText(font.getFullName(), name)
                || hasName(font.getFamilyNames(), name) || hasName(font.getFullNames(), name);
    }

    private synchronized FontDescriptor load(ParamSet font) {
        FontDescriptor descriptor = loaded.get(font);
        if (descriptor == null) {
            // A failure is not stored in loaded, so the same font is read again on the next
            // request.
            try {
                descriptor = new TrueTypeSubsetter2().readFont(font.getOwner(), font.getFullName());
            } catch (Exception e) {
                // an unreadable font is not offered
                return null;
            }
            loaded.put(font, descriptor);
        }
        return descriptor;
    }

    /**
     * The font of that family (or full) name whose bold and italic bits (1, 2) equal the style's;
     * else the first of that name; null when no font has the name.
     */
    public final FontDescriptor lookup(String name, int style) {
        // When PdfUtils.hasText rejects the name, nothing is scanned.
        if (!PdfUtils.hasText(name)) {
            return null;
        }
        ParamSet first = null;
        for (ParamSet font : getFonts()) {
            if (!matches(font, name)) {
                continue;
            }
            // Only bits 1 and 2 are compared. Example: style 3 accepts a font whose flags are 7,
            // but not one whose flags are 1.
            if ((font.getStyleFlags() & 3) == (style & 3)) {
                return load(font);
            }
            if (first == null) {
                first = font;
            }
        }
        // With no exact style match, the first font of that name in list order stands in.
        return first == null ? null : load(first);
    }

    /** The first installed font that can be read; null when there is none. */
    public final FontDescriptor firstAvailable() {
        for (ParamSet font : getFonts()) {
            // A font that fails to load is passed over, and the next one in list order is tried.
            FontDescriptor descriptor = load(font);
            if (descriptor != null) {
                return descriptor;
            }
        }
        return null;
    }
}
