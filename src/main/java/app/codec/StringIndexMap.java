/*
 * Maps each key given to the constructor to its position in that array, using an open-addressed
 * hash table built once. indexOf returns that position, or -1 for a null or absent key, and
 * toString lists every key with its looked-up index.
 */
package app.codec;

public final class StringIndexMap {
    /**
     * This constant is true, so the null-key and size assertions below never fire.
     */
    private static final boolean assertionsOff = true;
    private final StringIndexMap.Entry[] buckets;
    /**
     * Equals capacity - 1; because capacity is a power of two, hash & mask is the hash modulo
     * capacity.
     */
    private final int mask;
    /**
     * Kept in constructor order for toString.
     */
    private final String[] keys;

    public StringIndexMap(String... keys) {
        this.keys = keys;
        int count = keys.length;
        int capacity;
        if (count < 536870912) {
            // Capacity is four times the highest power of two not above count (taken as at least
            // one), so the table stays under half full: 5 keys give 16 slots.
            capacity = Integer.highestOneBit(Math.max(count, 1)) << 2;
        } else if (assertionsOff || count < 1073741824) {
            capacity = 1073741824;
        }else {
            throw new AssertionError("collection too large");
        }
        this.buckets = new StringIndexMap.Entry[capacity];
        this.mask = capacity - 1;
        for(int index = 0; index < this.keys.length; ++index) {
            String key = this.keys[index];
            if (!assertionsOff && key == null) {
                throw new AssertionError("The map doesn't accept null keys.");
            } else {
                int hash = spreadHash(key.hashCode());

                // open addressing with linear probing
                while(true) {
                    int slot = hash & this.mask;
                    if (this.buckets[slot] == null) {
                        this.buckets[slot] = new StringIndexMap.Entry(key, index);
                        break;
                    }

                    if (this.buckets[slot].key.equals(key)) {
                        // A duplicate key is rejected when its second copy reaches the slot
                        // holding the first.
                        throw new IllegalArgumentException("duplicate key: " + key);
                    }

                    // Moves on to the next slot; the mask wraps it back to 0 past the end.
                    ++hash;
                }
            }
        }

    }

    public final int indexOf(String key) {
        if (key == null) {
            return -1;
        } else {
            int hash = spreadHash(key.hashCode());

            // An empty slot ends the probe; the constructor keeps the table under half full for
            // ordinary sizes, so such a slot exists and the loop ends.
            while(true) {
                int slot = hash & this.mask;
                if (this.buckets[slot] == null) {
                    return -1;
                }

                if (this.buckets[slot].key.equals(key)) {
                    return this.buckets[slot].index;
                }

                ++hash;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.keys.length * 16);
        builder.append('{');
        String[] allKeys = this.keys;
        int count = allKeys.length;

        for(int i = 0; i < count; ++i) {
            String key = allKeys[i];
            builder.append(key);
            builder.append(" : ");
            builder.append(this.indexOf(key));
            builder.append("\r\n");
        }

        builder.append('}');
        return builder.toString();
    }

    /**
     * Slots use only the low bits, so the high bits of String.hashCode are folded down with shifts
     * and XORs before masking.
     */
    private static int spreadHash(int hash) {
        hash ^= hash >>> 20 ^ hash >>> 12;
        return hash ^ hash >>> 7 ^ hash >>> 4;
    }


    /**
     * Holds a key and its constructor index in one table slot.
     */
    static final class Entry {
        private static final boolean assertionsOff = true;
        final String key;
        final int index;

        Entry(String key, int index) {
            if (assertionsOff || key != null) {
                this.key = key;
                this.index = index;
            } else {
                throw new AssertionError();
            }
        }
    }
}
