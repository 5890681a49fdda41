package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConverterRegistry {
    private GlyphBounds fallback;
    private IntObjectMap table = new IntObjectMap();
    private ArrayList providers;

    /**
     * Provider order sets lookup priority: the built-ins when requested, then SpaceCharMap always.
     * SymbolMapping is added only without kernOnly, and only off Windows and off Android.
     */
    public ConverterRegistry(boolean builtinProviders, boolean kernOnly) {
        providers = new ArrayList<>();
        if (builtinProviders) {
            Lists.addAndGetIndex(providers, new SymbolFontMapper());
            Lists.addAndGetIndex(providers, new MappedEncoding());
            Lists.addAndGetIndex(providers, new SymbolFontEncoding());
        }
        ArrayList list = providers;
        Lists.addAndGetIndex(list, new SpaceCharMap());
        if (!kernOnly && PlatformUtils.isNotWindows() && !PlatformUtils.isAndroid()) {
            Lists.addAndGetIndex(providers, new SymbolMapping());
        }
    }

    public final Iterable values() {
        return table.values();
    }

    public final GlyphBounds getFallback() {
        return fallback;
    }

    public final boolean contains(int i, boolean z) {
        // true runs the full lookup through providers; false checks the table only.
        GlyphBounds range = z ? lookup(i) : (GlyphBounds) table.get(i);
        return range != null;
    }

    public final GlyphBounds getOrFallback(int i) {
        GlyphBounds range = lookup(i);
        return range != null ? range : fallback;
    }

    /**
     * Linear scan for bounds whose YMin equals the id. If none matches, the fallback is returned,
     * and that may be null.
     */
    public final GlyphBounds findById(int i) {
        Iterator it = table.values().iterator();
        GlyphBounds range;
        do {
            if (!it.hasNext()) {
                return fallback;
            }
            range = (GlyphBounds) it.next();
        } while (range.getYMin() != i);
        return range;
    }

    public final void register(GlyphBounds range) {
        // Entries are keyed by XMin, so lookups use the X minimum.
        table.put(range.getXMin(), range);
    }

    public final void setFallback(GlyphBounds range) {
        fallback = range;
    }

    /**
     * A direct table hit wins. Otherwise every provider adds candidate keys, and the first
     * candidate present in the table is returned. Null when none matches.
     */
    public final GlyphBounds lookup(int i) {
        GlyphBounds range = (GlyphBounds) table.get(i);
        if (range != null) {
            return range;
        }
        IntList IntList = new IntList();
        Iterator it = providers.iterator();
        while (it.hasNext()) {
            ((NodeVisitor) it.next()).visit(i, IntList);
        }
        for (int i2 = 0; i2 < IntList.size(); i2++) {
            GlyphBounds range2 = (GlyphBounds) table.get(IntList.get(i2));
            if (range2 != null) {
                return range2;
            }
        }
        return null;
    }

    /** The entry of a code, or null: {@link #lookup}. */
    public final GlyphBounds get(int code) {
        return lookup(code);
    }

    /** The entry of a code, or null: {@link #lookup}. */
    public final GlyphBounds getGlyphBounds(int code) {
        return lookup(code);
    }

    /** The entry of a code, else the fallback: {@link #getOrFallback}. */
    public final GlyphBounds getGlyph(int code) {
        return getOrFallback(code);
    }

    /** The entry of a code, else the fallback: {@link #getOrFallback}. */
    public final GlyphBounds getFallbackBounds(int code) {
        return getOrFallback(code);
    }

    /** The entry of a glyph id: {@link #findById}. */
    public final GlyphBounds findMetric(int glyphId) {
        return findById(glyphId);
    }

    /** The fallback (glyph 0) entry. */
    public final GlyphBounds getCharacterSet() {
        return fallback;
    }

    /** The fallback (glyph 0) entry. */
    public final GlyphBounds getDefaultBounds() {
        return fallback;
    }

    /** Whether a code has an entry: {@link #contains}. */
    public final boolean supports(int code, boolean withProviders) {
        return contains(code, withProviders);
    }

    /** Every registered entry. */
    @SuppressWarnings("unchecked")
    public final Iterable<GlyphBounds> getGlyphs() {
        return (Iterable<GlyphBounds>) values();
    }
}
