/*
 * Gives item-list subclasses one shared ArrayList, created empty or with a starting capacity.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Base of the typed item lists: subclasses read and store their items in the shared list.
 */
abstract class ElementList4 {
    protected final ArrayList<Object> items;

    protected ElementList4() {
        this(0);
    }

    protected ElementList4(int capacity) {
        items = new ArrayList<>(capacity);
    }
}
