/*
 * Keeps namespace bindings as prefix/URI pairs in one flat array: each prefix sits at an even
 * index and its URI at the next odd index. Entries below base come from the enclosing scope, and
 * entries from base up to top are local. copy opens a new scope that shares the same array, with
 * base set to the current top, so put replaces only local bindings. Lookups scan from top
 * downward, so newer bindings hide older ones. create seeds the xml and xmlns bindings.
 */
package app.codec;

public final class NamespaceStack {
    /**
     * May be shared with copies made by copy.
     */
    String[] entries;
    final int base;
    int top;

    @Override
    public final String toString() {
        // Shifting right by one turns slot counts into pair counts; with top 10 and base 6 this
        // prints 5 entries, of which 2 are local.
        return "[" + NamespaceStack.class.toString() + "; " + (this.top >> 1) + " entries; of which " + ((this.top - base) >> 1) + " local" + "]";
    }

    private NamespaceStack(int initialSize, String[] stack) {
        this.entries = stack;
        this.top = this.base = initialSize;
    }

    public final String put(String prefix, String uri) {
        String[] entries = this.entries;
        final int hash = prefix.hashCode();
        final int end = this.top;

        // Only the local range is searched, so an inherited binding gets shadowed by a new pair
        // rather than overwritten.
        for(int i = this.base; i < end; i += 2) {
            String key = entries[i];
            // An identity match is tried first; otherwise the hash is compared before equals.
            if(key == prefix || key.hashCode() == hash && key.equals(prefix)) {
                String oldUri = entries[++i];
                entries[i] = uri;
                return oldUri;
            }
        }


        if(this.top >= entries.length) {
            entries = ArrayUtils3.growStringArray(entries, entries.length);
            this.entries = entries;
        }

        entries[this.top++] = prefix;
        entries[this.top++] = uri;
        return null;
    }

    public final String getPrefix(String uri) {
        String[] entries = this.entries;
        final int hash = uri.hashCode();

        // Walks the odd URI slots from the top down; i > 0 stops before any even slot.
        outer:
        for(int i = this.top - 1; i > 0; i -= 2) {
            String key = entries[i];

            if(key == uri || key.hashCode() == hash && key.equals(uri)) {

                String prefix = entries[i - 1];
                // An inherited binding counts only if no later entry redefines its prefix.
                if(i < this.base) {
                    final int prefixHash = prefix.hashCode();
                    final int end = this.top;

                    // Starting at i + 1 lands on the next prefix slot, and each later pair is
                    // checked for a redefinition of that prefix.
                    for(int j = i + 1; j < end; j += 2) {
                        key = entries[j];

                        if(key == prefix || key.hashCode() == prefixHash && key.equals(prefix)) {
                            continue outer;
                        }
                    }
                }
                return prefix;
            }
        }
        return null;
    }

    public final String getURI(String prefix) {
        String[] entries = this.entries;
        final int hash = prefix.hashCode();

        // Walks the even prefix slots from the newest pair down, so the innermost binding wins.
        for(int i = this.top - 2; i >= 0; i -= 2) {
            String key = entries[i];
            if(key == prefix || key.hashCode() == hash && key.equals(prefix)) {
                return entries[i + 1];
            }
        }

        return null;
    }

    public final NamespaceStack copy() {
        // The new scope starts with base at the current top, so every existing pair counts as
        // inherited there.
        return new NamespaceStack(this.top, this.entries);
    }

    /**
     * localPrefix is an in/out counter: numbering resumes from it, and the next unused number is
     * stored back. For example, with prefix "ns", a counter of 0 and "ns0" already bound, "ns1" is
     * tried next; if it is free, "ns1" is bound to uri, returned, and the counter becomes 2.
     */
    public final String generatePrefix(String prefix, NamespaceResolver resolver, String uri, int[] localPrefix) {
        String[] entries = this.entries;
        int i = localPrefix[0];
        String candidate;


        // Try prefix0, prefix1, ... until one is bound neither here nor in the resolver.
        generate:
        while(true) {
            // Interning lets the identity check find equal prefixes cheaply.
            candidate = (prefix + i).intern();
            i++;

            int hash = candidate.hashCode();
            for(int j = this.top - 2; j >= 0; j -= 2) {
                String key = entries[j];

                if(key == candidate || key.hashCode() == hash && key.equals(candidate)) {
                    continue generate;
                }
            }

            // With a null resolver, only this stack decides whether a candidate is free.
            if(null == resolver || null == resolver.getNamespaceURI(candidate)) break;
        }

        localPrefix[0] = i;


        if(this.top >= entries.length) {
            entries = ArrayUtils3.growStringArray(entries, entries.length);
            this.entries = entries;
        }

        entries[this.top++] = candidate;
        entries[this.top++] = uri;
        return candidate;
    }

    public static NamespaceStack create() {
        // Room for 16 pairs before the first growth.
        String[] stack = new String[32];
        stack[0] = "xml";
        stack[1] = "http://www.w3.org/XML/1998/namespace";
        stack[2] = "xmlns";
        stack[3] = "http://www.w3.org/2000/xmlns/";
        return new NamespaceStack(4, stack);
    }
}
