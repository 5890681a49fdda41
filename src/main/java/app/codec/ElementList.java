/*
 * Ordered list of DOM elements that other code can read by index, count and iterate, while only
 * code in this package can add to it; duplicates and nulls are kept.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import org.w3c.dom.Element;

public final class ElementList implements Iterable<Element> {
    private ArrayList<Element> items = new ArrayList<>();

    public final Element get(int i) {
        return items.get(i);
    }

    final void add(Element element) {
        items.add(element);
    }

    public final int getCount() {
        return items.size();
    }

    @Override
    public final Iterator<Element> iterator() {
        return items.iterator();
    }
}
