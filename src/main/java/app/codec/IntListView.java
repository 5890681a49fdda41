package app.codec;

/**
 * Public view of an int list that delegates every operation to its superclass.
 */
public final class IntListView extends IntList {

    /**
     * Returns the list contents as an array.
     *
     * @return int[] from the superclass
     */
    public int[] toIntArray() {
        // Only renames the superclass toArray; add, size and removeAt below just forward to
        // IntList, so this view always behaves exactly like the superclass.
        return super.toArray();
    }

    /**
     * Adds an integer value by delegating to the superclass.
     *
     * @param value int to append
     */
    @Override
    public void add(int value) {
        super.add(value);
    }

    /**
     * Returns the current size of the list.
     *
     * @return int size
     */
    @Override
    public int size() {
        return super.size();
    }

    /**
     * Removes the entry at the provided index.
     *
     * @param index int position to remove
     */
    @Override
    public void removeAt(int index) {
        super.removeAt(index);
    }
}
