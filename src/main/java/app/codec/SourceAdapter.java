/*
 * Presents a StringDictionary2's keys as an ObjectCollection and answers contains and iterator
 * from the dictionary on each call.
 */
package app.codec;

import java.util.Iterator;

/**
 * Read-only view of a dictionary's keys.
 */
final class SourceAdapter implements ObjectCollection {
    private StringDictionary2 dictionary;

    SourceAdapter(StringDictionary2 dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException("WrapperSet collection cannot be modified.");
    }

    @Override
    public final boolean contains(Object element) {
        // Elements that are not Strings fail the cast with ClassCastException.
        return dictionary.containsKey((String) element);
    }

    @Override
    public final Iterator iterator() {
        return dictionary.keys().iterator();
    }
}
