/*
 * Wraps an Iterator so the last element fetched by advance stays readable through getCurrent.
 */
package app.codec;

import java.util.Iterator;

public final class IteratorCursor {
    private Object current;
    private final Iterator source;

    public IteratorCursor(Iterator iterator) {
        source = iterator;
    }

    public final Object getCurrent() {
        return current;
    }

    public final boolean advance() {
        if (source.hasNext()) {
            current = source.next();
            return true;
        } else {
            // Once the source is exhausted, getCurrent returns null, as it does before the first
            // advance.
            current = null;
            return false;
        }
    }
}
