/*
 * Maps non-null object keys to int values with a chained hash table spread across parallel arrays.
 * buckets holds the first entry index for each bucket, next links entries that share a bucket, and
 * hashes, keys and values are indexed by entry. The arrays are created on the first insert and
 * rebuilt by resize when every slot is used. Each change bumps modCount, which Cursor2 and the
 * entry iterator check so that iteration fails with an exception once the map changes.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public final class ObjectIntDictionary
{
    private int[] buckets;
    private Object[] keys;
    private int[] values;
    private int[] hashes;
    private int[] next;
    private int count;
    /**
     * freeCount and freeHead describe a list of reusable slots threaded through next; size
     * subtracts freeCount from count.
     */
    private int freeCount;
    private int freeHead;
    private EntryIterable entryIterable;
    private int modCount;
    // Returned by get() when the key is absent.
    private static int NO_VALUE = Integer.MIN_VALUE;

    public ObjectIntDictionary() {
        this(0);
    }

    private ObjectIntDictionary(final int capacity) {
        super();
        Preconditions.checkNonNegative(capacity, "capacity");
    }

    /**
     * Sizes the new arrays to the prime that MathUtils.nextPrime returns for twice count, copies
     * the first count entries, and relinks each into bucket hash % newSize. For example, hash 17
     * with 7 buckets lands in bucket 3. Relinking prepends to the chain, so the order within a
     * chain can change.
     */
    private void resize() {
        final int newSize = MathUtils.nextPrime(this.count * 2);
        final int[] newBuckets = new int[newSize];
        clearBuckets(newBuckets);
        final int[] newHashCodes = new int[newSize];
        System.arraycopy(this.hashes, 0, newHashCodes, 0, this.count);
        final int[] newNext = new int[newSize];
        final Object[] newKeys = new Object[newSize];
        System.arraycopy(this.keys, 0, newKeys, 0, this.count);
        final int[] newValues = new int[newSize];
        System.arraycopy(this.values, 0, newValues, 0, this.count);
        for (int i = 0; i < this.count; ++i) {
            final int bucket = newHashCodes[i] % newSize;
            newNext[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        this.buckets = newBuckets;
        this.hashes = newHashCodes;
        this.next = newNext;
        this.keys = newKeys;
        this.values = newValues;
    }

    /**
     * A stored Integer.MIN_VALUE reads the same as a missing key, so a true result here cannot
     * tell the two apart.
     */
    public static boolean isNoValue(final int value) {
        return value == ObjectIntDictionary.NO_VALUE;
    }

    private static void clearBuckets(final int[] buckets) {
        for (int i = 0, length = buckets.length; i < length; ++i) {
            buckets[i] = -1;
        }
    }

    private int indexOf(final Object key) {
        requireKey(key);
        if (this.buckets != null) {
            // Masking off the sign bit keeps the hash non-negative, so % always gives a valid
            // bucket; for example, -5 becomes 2147483643. The stored hash is compared first, which
            // avoids most equals calls.
            final int hashCode = key.hashCode() & Integer.MAX_VALUE;
            for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.next[i]) {
                if (this.hashes[i] == hashCode && this.keys[i].equals(key)) {
                    return i;
                }
            }
        }
        // Returns -1 both before the first insert, while buckets is still null, and when the chain
        // holds no equal key.
        return -1;
    }

    /**
     * Keeps the arrays at their current length but empties them. An already empty map returns
     * early without bumping modCount, so open cursors stay valid.
     */
    public final void clear() {
        if (this.count == 0) {
            return;
        }
        clearBuckets(this.buckets);
        ArrayUtils2.clearInts(this.hashes, 0, this.count);
        ArrayUtils2.clearInts(this.next, 0, this.count);
        ArrayUtils2.clearObjects(this.keys, this.count);
        ArrayUtils2.clearInts(this.values, 0, this.count);
        this.freeHead = -1;
        this.count = 0;
        this.freeCount = 0;
        ++this.modCount;
    }

    public final boolean containsKey(final Object key) {
        return this.indexOf(key) >= 0;
    }

    /**
     * throwOnExisting picks putNew's behaviour, which rejects a duplicate key, over put's, which
     * overwrites the value in place. In both cases modCount changes, which invalidates open
     * cursors.
     */
    private void insert(final Object key, final int value, final boolean throwOnExisting) {
        requireKey(key);
        // Arrays are allocated lazily, sized by MathUtils.nextPrime(0), so a map that is never
        // written holds no arrays.
        if (this.buckets == null) {
            final int size = MathUtils.nextPrime(0);
            this.buckets = new int[size];
            clearBuckets(this.buckets);
            this.hashes = new int[size];
            this.next = new int[size];
            this.keys = new Object[size];
            this.values = new int[size];
            this.freeHead = -1;
        }
        final int hashCode = key.hashCode() & Integer.MAX_VALUE;
        for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.next[i]) {
            if (this.hashes[i] == hashCode && this.keys[i].equals(key)) {
                if (throwOnExisting) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                this.values[i] = value;
                ++this.modCount;
                return;
            }
        }
        final int index;
        if (this.freeCount > 0) {
            // Reuse a slot from the free list.
            index = this.freeHead;
            this.freeHead = this.next[index];
            --this.freeCount;
        }
        else {
            if (this.count == this.hashes.length) {
                this.resize();
            }
            index = this.count++;
        }
        final int bucket = hashCode % this.buckets.length;
        this.hashes[index] = hashCode;
        // The new entry becomes the head of its bucket chain and points at the previous head, or
        // at -1.
        this.next[index] = this.buckets[bucket];
        this.keys[index] = key;
        this.values[index] = value;
        this.buckets[bucket] = index;
        ++this.modCount;
    }

    private static void requireKey(final Object key) {
        Objects.requireNonNull(key, "key");
    }

    public final void put(final Object key, final int value) {
        this.insert(key, value, false);
    }

    public final void putNew(final Object key, final int value) {
        this.insert(key, value, true);
    }

    public final int get(final Object key) {
        final int index = this.indexOf(key);
        if (index >= 0) {
            return this.values[index];
        }
        return ObjectIntDictionary.NO_VALUE;
    }

    public final int size() {
        return this.count - this.freeCount;
    }

    /**
     * One EntryIterable is cached per map. Each of its iterators opens a fresh Cursor2, which
     * captures modCount at that moment.
     */
    public final Iterable entries() {
        if (this.entryIterable == null) {
            this.entryIterable = new EntryIterable(this);
        }
        return this.entryIterable;
    }

    public final Cursor2 cursor() {
        return new Cursor2(this);
    }

    public static final class Cursor2
    {
        private ObjectIntDictionary map;
        private int expectedModCount;
        /**
         * -1 means the cursor has not started or has already finished; currentKey and currentValue
         * throw in that state.
         */
        private int currentIndex;

        Cursor2(final ObjectIntDictionary map) {
            super();
            this.map = map;
            this.expectedModCount = map.modCount;
            this.currentIndex = -1;
        }

        private void checkCurrent() {
            if (this.currentIndex == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        public final int currentValue() {
            this.checkCurrent();
            return this.map.values[this.currentIndex];
        }

        public final Object currentKey() {
            this.checkCurrent();
            return this.map.keys[this.currentIndex];
        }

        public final boolean moveNext() {
            if (this.expectedModCount != this.map.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            // Walks entry slots in index order, not bucket order, and skips any slot whose stored
            // hash is negative. After the last slot it resets to -1 and returns false.
            while (++this.currentIndex < this.map.count) {
                if (this.map.hashes[this.currentIndex] >= 0) {
                    return true;
                }
            }
            this.currentIndex = -1;
            return false;
        }
    }

    private static final class EntryIterable implements Iterable
    {
        private ObjectIntDictionary map;

        EntryIterable(final ObjectIntDictionary map) {
            super();
            this.map = map;
        }

        @Override
        public final Iterator iterator() {
            return new EntryIterator(this.map);
        }

        private static final class EntryIterator implements Iterator
        {
            private Cursor2 cursor;

            EntryIterator(final ObjectIntDictionary map) {
                super();
                this.cursor = map.cursor();
            }

            /**
             * hasNext advances the cursor and next only reads the current key, so exactly one
             * hasNext call must come before each next, as in a for-each loop. Calling next first
             * throws IllegalStateException.
             */
            @Override
            public final boolean hasNext() {
                return this.cursor.moveNext();
            }

            @Override
            public final Object next() {
                return this.cursor.currentKey();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }
}
