/*
 * Maps non-null object keys to double values in a chained hash table stored in parallel arrays.
 * buckets holds the head slot of each chain, or -1 for an empty chain. For each slot, nextIndex
 * links to the next slot in its chain and hashCodes, keyArray and values hold the entry. The
 * arrays are created on the first insert and grown by resize. get returns missingValue for absent
 * keys instead of throwing. modCount lets Enumerator and the key iterator detect a change made
 * during iteration.
 */
package app.codec;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class ObjectDoubleMap {
    // Returned by get() when the key is absent.
    private static double missingValue;

    private int usedSlots;
    private int[] buckets;
    private int[] hashCodes;
    private int[] nextIndex;
    private int freeHead;
    private int freeSlots;
    private int modCount;
    private KeyIterable keyView;

    private Object[] keyArray;
    private double[] values;

    static {
        missingValue = - 1.7976931348623157E308;
    }

    public ObjectDoubleMap() {
        this((byte) 0);
    }

    private void resize() {
        // Every slot is full at this point, so the new capacity is the prime that
        // MathUtils.nextPrime returns for twice the current count.
        int newSize = MathUtils.nextPrime(this.usedSlots * 2);
        int[] newBuckets = new int[newSize];
        fillEmpty(newBuckets);

        int[] newHashCodes = new int[newSize];
        System.arraycopy(hashCodes, 0, newHashCodes, 0, usedSlots);

        int[] newNextIndex = new int[newSize];
        Object[] newKeyArray = new Object[newSize];
        System.arraycopy(keyArray, 0, newKeyArray, 0, usedSlots);

        double[] newValues = new double[newSize];
        System.arraycopy(values, 0, newValues, 0, usedSlots);

        // Chains are rebuilt because bucket positions depend on the array length. A hash of 23
        // lands in bucket 2 with length 7 and in bucket 10 with length 13.
        for (int i = 0; i < this.usedSlots; ++i) {
            int bucketIndex = newHashCodes[i] % newSize;
            newNextIndex[i] = newBuckets[bucketIndex];
            newBuckets[bucketIndex] = i;
        }
        buckets = newBuckets;
        hashCodes = newHashCodes;
        nextIndex = newNextIndex;
        keyArray = newKeyArray;
        values = newValues;
    }

    private int findIndex(Object key) {
        checkKey(key);
        if (buckets != null) {
            // Masking the sign bit keeps the hash non-negative, so the % bucket index is always
            // within range.
            int hash = key.hashCode() & 0x7FFFFFFF;
            // Walks one chain from its head until it reaches the -1 terminator.
            for (int i = buckets[hash % buckets.length]; i >= 0; i = nextIndex[i]) {
                if (hashCodes[i] == hash && keyArray[i].equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void checkKey(Object key) {
        Objects.requireNonNull(key, "key");
    }

    private void insert(Object key, double value, boolean omitIfExists) {
        checkKey(key);
        // The arrays are created lazily, so an empty map holds no storage and findIndex returns -1
        // while buckets is null.
        if (this.buckets == null) {
            int newSize = MathUtils.nextPrime(0);
            this.buckets = new int[newSize];
            fillEmpty(this.buckets);

            this.hashCodes = new int[newSize];
            this.nextIndex = new int[newSize];
            this.keyArray = new Object[newSize];
            this.values = new double[newSize];
            this.freeHead = -1;
        }
        int hash = key.hashCode() & 0x7FFFFFFF;
        // A matching key either throws (add) or overwrites the value in place (put), and no new
        // slot is used.
        for (int i = buckets[hash % buckets.length]; i >= 0; i = nextIndex[i]) {
            if (hashCodes[i] == hash && keyArray[i].equals(key)) {
                if (omitIfExists)
                    throw new IllegalStateException("A value with the specified key has already been added.");
                values[i] = value;
                ++modCount;
                return;
            }
        }
        int index;
        // A slot on the free chain is reused before a fresh slot is taken at usedSlots.
        if (this.freeSlots > 0) {
            index = this.freeHead;
            this.freeHead = nextIndex[index];
            --this.freeSlots;
        } else {
            // Growing before taking the slot keeps usedSlots no greater than the array length.
            if (this.usedSlots == hashCodes.length) {
                resize();
            }
            index = this.usedSlots;
            this.usedSlots++;
        }
        // The bucket is computed after any resize, because resize changes buckets.length.
        int entryBucketIndex = hash % buckets.length;
        hashCodes[index] = hash;
        // The new entry is placed at the head of its chain, in front of the old head.
        nextIndex[index] = buckets[entryBucketIndex];
        keyArray[index] = key;
        values[index] = value;
        buckets[entryBucketIndex] = index;

        ++modCount;
    }

    public static boolean isMissing(double value) {
        return value == missingValue;
    }

    private static void fillEmpty(int[] array) {
        for (int i = 0, n = array.length; i < n; ++i) {
            array[i] = -1;
        }
    }

    public final double get(Object key) {
        int index = findIndex(key);
        if (index >= 0) {
            return values[index];
        }
        return missingValue;
    }

    /**
     * Resets the bucket heads to -1 and zeroes only the used slots, keeping the capacity. Bumping
     * modCount makes any open enumerator fail on its next step.
     */
    public final void clear() {
        if (this.usedSlots == 0)
            return;
        fillEmpty(this.buckets);

        ArrayUtils2.clearInts(this.hashCodes, 0, this.usedSlots);
        ArrayUtils2.clearInts(this.nextIndex, 0, this.usedSlots);
        ArrayUtils2.clearObjects(this.keyArray, this.usedSlots);
        Arrays.fill(this.values, 0, 0 + this.usedSlots, 0.0);

        this.freeHead = -1;
        this.usedSlots = this.freeSlots = 0;
        modCount++;
    }

    public final boolean containsKey(Object key) {
        int index = this.findIndex(key);
        return index >= 0;
    }

    public final void add(Object key, double value) {
        this.insert(key, value, true);
    }

    public final Enumerator enumerator() {
        return new Enumerator(this);
    }

    public final void put(Object key, double value) {
        this.insert(key, value, false);
    }

    /**
     * The same key view is built once and returned from then on.
     */
    public final Iterable keys() {
        return keyView != null
                ? keyView
                : (keyView = new KeyIterable(this));
    }

    /**
     * Allocates nothing; storage waits for the first insert.
     */
    private ObjectDoubleMap(byte unused) {
        Preconditions.checkNonNegative(0, "capacity");
    }

    private static final class KeyIterable implements Iterable {
        private ObjectDoubleMap map;

        KeyIterable(ObjectDoubleMap map)
        {
            this.map = map;
        }

        @Override
        public final Iterator iterator() {
            return new KeyIterator(map);
        }

        private static final class KeyIterator implements Iterator {
            private Enumerator enumerator;

            KeyIterator(ObjectDoubleMap map)
            {
                this.enumerator = map.enumerator();
            }

            @Override
            public final boolean hasNext() {
                // Each hasNext call moves the enumerator forward. Callers must call it exactly
                // once before each next, or entries are skipped.
                return this.enumerator.moveNext();
            }

            @Override
            public final Object next() {
                return this.enumerator.currentKey();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Enumerator {
        private ObjectDoubleMap map;
        private int index;
        private int expectedModCount;

        /**
         * Takes a snapshot of modCount. Any later add, put or clear makes moveNext throw.
         */
        Enumerator(ObjectDoubleMap map) {
            this.map = map;
            this.expectedModCount = map.modCount;
            this.index = -1;
        }

        private void checkStarted() {
            if (index == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        public final Object currentKey() {
            checkStarted();
            return map.keyArray[index];
        }

        /**
         * Goes through slots 0 to usedSlots-1 in order. At the end it resets index to -1, so later
         * currentKey or currentValue calls throw.
         */
        public final boolean moveNext() {
            if (this.expectedModCount != this.map.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            for (; index + 1 < map.usedSlots; ++index) {
                if (map.hashCodes[index + 1] >= 0) {
                    ++index;
                    return true;
                }
            }
            this.index = -1;
            return false;
        }

        public final double currentValue() {
            checkStarted();
            return map.values[index];
        }
    }
}
