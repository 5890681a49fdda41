/*
 * Keeps a growable array of strings that works both as a stack, through add, pop, peekLast and
 * truncate, and as a list of key and value pairs, through addPair and the two lookups. size counts
 * the used slots, and pop and truncate set freed slots back to null. When space runs out, the
 * array is replaced by one three times as long.
 */
package app.codec;

public final class StringVector {
    private String[] items;
    private int size;

    public StringVector(int capacity) {
        items = new String[capacity];
    }

    public final int getSize() {
        return this.size;
    }

    public final String get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IllegalArgumentException("Index " + index + " out of valid range; current size: " + this.size + ".");
        }
        return this.items[index];
    }

    /**
     * Drops the last count entries and sets each freed slot to null; a count of 0 or less leaves
     * the vector unchanged.
     */
    public final void truncate(int count) {
        while (true) {
            count--;
            if (count >= 0) {
                this.items[--this.size] = null;
            } else {
                return;
            }
        }
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    // Keys sit at even positions with their values after them; keys are compared by reference here.
    public final String findValueIdentity(String key) {
        // The search starts at the most recently added pair, so for a key added twice the later
        // value is returned.
        int index = this.size;
        while (true) {
            index -= 2;
            if (index < 0) {
                return null;
            }
            if (this.items[index] == key) {
                return this.items[index + 1];
            }
        }
    }

    public final String findValue(String key) {
        int index = this.size;
        while (true) {
            index -= 2;
            if (index < 0) {
                return null;
            }
            String value = this.items[index];
            // Unlike findValueIdentity, this matches equal strings even when they are distinct
            // objects, and a null key matches a null key slot.
            if (value == key || (value != null && value.equals(key))) {
                return this.items[index + 1];
            }
        }
    }

    public final String pop() {
        this.size--;
        String item = this.items[this.size];
        this.items[this.size] = null;
        return item;
    }

    public final String[] toArray() {
        // Returns the backing array itself, whose length can exceed size and whose tail holds
        // nulls.
        return this.items;
    }

    public final void addPair(String key, String value) {
        if (this.size + 2 > this.items.length) {
            // A capacity of 4 grows to 12, the old length plus twice the old length.
            String[] grown = new String[this.items.length + (this.items.length << 1)];
            System.arraycopy(this.items, 0, grown, 0, this.items.length);
            this.items = grown;
        }
        this.items[this.size] = key;
        this.items[this.size + 1] = value;
        this.size += 2;
    }

    public final void add(String item) {
        if (this.size == this.items.length) {
            String[] grown = new String[this.items.length + (this.items.length << 1)];
            System.arraycopy(this.items, 0, grown, 0, this.items.length);
            this.items = grown;
        }
        String[] target = this.items;
        int newSize;
        this.size = newSize = this.size + 1;
        target[newSize - 1] = item;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.size * 16);
        builder.append("[(size = ");
        builder.append(this.size);
        builder.append(" ) ");
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append('\"');
            builder.append(this.items[i]);
            builder.append('\"');
            builder.append(" == ");
            // Each entry is shown with its identity hash in hex, so equal strings held as separate
            // objects can be told apart.
            builder.append(Integer.toHexString(System.identityHashCode(this.items[i])));
        }
        builder.append(']');
        return builder.toString();
    }

    public final String peekLast() {
        if (this.size <= 0) {
            throw new IllegalStateException("getLastString() called on empty StringVector.");
        }
        return this.items[this.size - 1];
    }
}
