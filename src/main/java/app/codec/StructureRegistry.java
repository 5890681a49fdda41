/*
 * Collects what pages and annotations of a tagged document register, for reading back when the
 * structure tree is output. Each createStructureTree call and each onBinding call takes the next
 * value of nextKey, so pages and annotations share one numbering, in call order. Marked-content
 * positions and bindings arrive through the ItemListener callbacks, and the registry hands itself
 * to every EntryRegistry it creates.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * What a tagged document's pages record for its structure tree: one {@link EntryRegistry} per
 * page, the marked-content items by their node's index, and the annotations bound to structure
 * elements by their target index. Pages and annotations take their parent tree keys from one
 * counter, so every key is unique.
 */
final class StructureRegistry implements ItemListener {
    private final ArrayList<EntryRegistry> entries = new ArrayList<EntryRegistry>();
    private final HashMap<Integer, SourcePosition> positions = new HashMap<Integer, SourcePosition>();
    /**
     * Insertion order is kept, so getBindings yields bindings in the order they were bound; a
     * second binding with the same index replaces the value but keeps the first one's place.
     */
    private final LinkedHashMap<Integer, NamedBinding> bindings = new LinkedHashMap<Integer, NamedBinding>();
    private int nextKey;

    /** The registry of one page; its index is the page's /StructParents key. */
    final EntryRegistry createStructureTree(String name) {
        // Example: a page, then an annotation, then a page get keys 0, 1 and 2.
        EntryRegistry registry = new EntryRegistry(name, nextKey++, this);
        entries.add(registry);
        return registry;
    }

    @Override
    public final void onAdded(SourcePosition position) {
        // Keyed by the position's column, so a later position with the same column replaces the
        // earlier one.
        positions.put(position.getColumn(), position);
    }

    @Override
    public final void onBinding(NamedBinding binding) {
        // The key is assigned before the binding is stored, so even a binding that replaces an
        // index uses up a key.
        binding.getType().setStructParent(nextKey++);
        bindings.put(binding.getIndex(), binding);
    }

    final SourcePosition findPosition(int index) {
        return positions.get(index);
    }

    final NamedBinding findBinding(int index) {
        return bindings.get(index);
    }

    /** The number of parent tree keys handed out. */
    final int getPageCount() {
        // Counts annotation keys as well as pages: two pages and one binding give 3.
        return nextKey;
    }

    final List<EntryRegistry> getEntries() {
        // Returns the live list, not a copy, in page creation order.
        return entries;
    }

    final Iterable<NamedBinding> getBindings() {
        return bindings.values();
    }
}
