/*
 * Records, for one page, which structure element owns each marked-content id, and writes them as
 * the page key followed by an array in id order. Ids may be added in any order. Ids that are never
 * added stay null and are written as the PDF null object.
 */
package app.codec;

import java.util.ArrayList;

/**
 * One page's entry of the structure parent tree: the page's /StructParents key and an array whose
 * slot n holds the structure element that owns marked content n.
 */
final class TreeGroup extends TaggedItem {
    private final ArrayList<AbstractContainer> parents = new ArrayList<>();

    TreeGroup(int key) {
        super(key);
    }

    /** Makes the element the owner of the marked content id. */
    final void add(int mcid, AbstractContainer parent) {
        // Pads with nulls until slot mcid exists. For example, size 2 and mcid 4 adds three nulls,
        // and the set then fills slot 4. Adding the same id again replaces its owner.
        while (parents.size() <= mcid) {
            parents.add(null);
        }
        parents.set(mcid, parent);
    }

    @Override
    public final void visit(PdfWriter writer) throws Exception {
        // The key is the integer value this item holds, written without a fractional part.
        writer.writeKey(FloatFormatter.toIntString(getValue()));
        writer.writeString("[");
        for (AbstractContainer parent : parents) {
            writer.writeString(parent == null ? "null" : parent.getReference());
            writer.writeSpace();
        }
        writer.writeString("]");
    }
}
