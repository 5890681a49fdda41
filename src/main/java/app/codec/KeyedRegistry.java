/*
 * Maps PdfName keys to PdfWriterBase values, keyed by each name's string value. Two PdfName
 * objects with equal values therefore hit the same entry.
 */
package app.codec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class KeyedRegistry {
    /**
     * A HashMap, so iteration order in values() is unspecified and a repeated put replaces the
     * earlier value.
     */
    private Map<String, PdfWriterBase> entries = new HashMap<>();
    
    /**
     * Returns the map's live values view, so later put, remove or clear calls show through it.
     */
    public final Collection<PdfWriterBase> values() {
        return this.entries.values();
    }
    
    public final void clear() {
        this.entries.clear();
    }
    
    public final int size() {
        return this.entries.size();
    }
    
    public final boolean contains(PdfName name) {
        return this.entries.containsKey(name.getValue());
    }
    
    public final PdfWriterBase get(PdfName name) {
        // A null name returns null here. contains, put, putEntry and remove call getValue on the
        // name, so null throws there.
        if (name == null) return null;
        return this.entries.get(name.getValue());
    }
    
    public final void put(PdfName name, PdfWriterBase value) {
        this.entries.put(name.getValue(), value);
    }
    
    /**
     * Behaves exactly like put.
     */
    public final void putEntry(PdfName name, PdfWriterBase value) {
        this.entries.put(name.getValue(), value);
    }

    public final void remove(PdfName name) {
        this.entries.remove(name.getValue());
    }
}
