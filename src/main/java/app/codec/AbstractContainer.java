/*
 * Collects a structure node's child entries in insertion order and writes them out. Each add
 * method wraps its argument in an ObjectWriter2 whose handler is this container. writeObject
 * passes the appearance context to every entry, and writeArray writes the entries as a /K array.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class AbstractContainer extends Container {
    private ArrayList items = new ArrayList();

    @Override
    protected void writeObject(final AppearanceContext appearanceContext) throws Exception {
        for (Iterator<ObjectWriter2> iterator = items.iterator(); iterator.hasNext(); ) {
            iterator.next().read(appearanceContext);
        }
    }

    protected final void writeArray(final PdfWriter pdfWriter) throws Exception {
        // An empty container writes nothing at all, so no /K key appears rather than an empty
        // array.
        if (items.size() == 0) return;
        pdfWriter.writeString("/K [");
        for (Iterator<ObjectWriter2> iterator = items.iterator(); iterator.hasNext(); ) {
            iterator.next().write(pdfWriter);
            // Each entry is followed by a space, so two entries give "/K [a b ]".
            pdfWriter.writeSpace();
        }
        pdfWriter.writeString("]");
    }

    protected AbstractContainer(final FormContext formContext) {
        super(formContext);
    }

    public final void addLeaf(final int mcid, final String ref) {
        final ObjectWriter2 entry = new MarkedContentTag(mcid, ref);
        entry.setHandler(this);
        Lists.addAndGetIndex(items, entry);
    }

    public final void addChild(final Container container, final String ref) {
        final ObjectWriter2 entry = new ObjectReferenceAction(container, ref);
        entry.setHandler(this);
        Lists.addAndGetIndex(items, entry);
    }

    public final void addReference(final StructElement element) {
        // Only this adder also records this container as the added element's parent.
        element.setParent(this);
        final ObjectWriter2 entry = new ForwardingVisitor2(element);
        entry.setHandler(this);
        Lists.addAndGetIndex(items, entry);
    }
}
