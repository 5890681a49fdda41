/*
 * Keeps an ordered, growable list of PdfWriterBase items for adding, indexed lookup, membership
 * tests, clearing, counting and iteration, each call delegating straight to one ArrayList.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ComponentList implements Iterable<PdfWriterBase>{
    private List<PdfWriterBase> components;

    {
        // The list is created in an instance initializer, so it is non-null whichever constructor
        // runs.
        components = new ArrayList<>();
    }

    public final void add(final PdfWriterBase o) {
        components.add(o);
    }

    public final PdfWriterBase get(final int index) {
        return components.get(index);
    }

    public final boolean contains(final PdfWriterBase o) {
        // Membership is decided by the elements' equals method.
        return components.contains(o);
    }

    public final void clear() {
        components.clear();
    }

    public final int getCount() {
        return components.size();
    }

    @Override
    public Iterator<PdfWriterBase> iterator() {
        return components.iterator();
    }

}
