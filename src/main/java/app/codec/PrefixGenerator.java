/*
 * Maps arbitrary identifiers to generated names by formatting the prefix pattern with the owner's
 * next id. The hash map answers repeat lookups, and a sorted map from each generated name back to
 * its identifier supplies the count and the iteration order.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

final class PrefixGenerator implements Iterable {

    private SvgDefsWriter owner;
    private String prefix;
    private HashMap map;
    private SortedArrayMap entries;

    PrefixGenerator(SvgDefsWriter id, String prefix) {
        this.entries = new SortedArrayMap();
        this.map = new HashMap();
        this.owner = id;
        this.prefix = prefix;
    }

    final String intern(Object ident) {
        String prefixed = (String) this.map.get(ident);
        // A repeated identifier returns its earlier name, so owner.nextId() is called only once
        // per new identifier.
        if (prefixed != null) {
            return prefixed;
        }
        prefixed = StringUtils4.format(this.prefix, this.owner.nextId());
        this.map.put(ident, prefixed);
        this.entries.put(prefixed, ident);
        return prefixed;
    }

    public final int getCount() {
        return this.entries.getCount();
    }

    @Override
    public final Iterator iterator() {
        return this.entries.iterator();
    }

}
