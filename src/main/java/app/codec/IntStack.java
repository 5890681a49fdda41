/*
 * Wraps an IntList, pushing onto its end and popping from its end, so the top of the stack is
 * always the last element of the list.
 */
package app.codec;

/**
 * A last-in first-out stack of ints (the saved override states of bidi embeddings).
 */
final class IntStack {
    private final IntList items = new IntList();

    final void push(int value) {
        this.items.add(value);
    }

    /** Removes and returns the top value. */
    final int pop() {
        int last = this.items.size() - 1;
        // Popping an empty stack throws instead of returning a marker value.
        if (last < 0) {
            throw new IllegalStateException("Stack empty.");
        }
        int value = this.items.get(last);
        this.items.removeAt(last);
        return value;
    }

    final void clear() {
        this.items.clear();
    }
}
