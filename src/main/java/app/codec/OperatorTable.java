package app.codec;

/**
 * Int-to-int hash map using separate chaining over parallel arrays; slot i addresses the same
 * entry in keys, nextLinks, originalKeys and values. Slots freed by remove are reused through a
 * free list threaded through nextLinks.
 */
public final class OperatorTable {

    private static int REMOVED_VALUE;
    private int freeListHead;
    private int[] keys;
    private int[] buckets;
    private static int REMOVED_KEY;
    private int[] nextLinks;
    private int version;
    /**
     * get returns this for absent keys, so a stored Integer.MIN_VALUE cannot be told apart from a
     * missing key; use containsKey for that.
     */
    private static int MISSING_VALUE = Integer.MIN_VALUE;
    private int freeCount;
    private int usedSlots;
    private int[] originalKeys;
    private int[] values;

    /// <summary>Initializes the hash table of size 'capacity' </summary>
    private void initialize(int capacity) {
        // All five arrays share this length, so one index addresses one entry in each.
        final int primeCapacity = MathUtils.nextPrime(capacity);
        this.buckets = new int[primeCapacity];
        // A bucket value of -1 ends the chain; lookup loops stop at any negative index.
        fillWithSentinel(this.buckets);
        this.keys = new int[primeCapacity];
        this.nextLinks = new int[primeCapacity];
        this.originalKeys = new int[primeCapacity];
        this.values = new int[primeCapacity];
        // -1 means the free list is empty.
        this.freeListHead = -1;
    }

    /// <summary>Returns the index to the pair associated with this key if present, -1 otherwise </summary>
    private int findEntry(final int key) {
        // Buckets stay null until the first insert when the map was built with capacity 0, so
        // nothing can be found.
        if (null != this.buckets) {
            // Clearing the sign bit keeps the hash non-negative, so the modulo below is a valid
            // bucket index; for example -5 (0xFFFFFFFB) becomes 2147483643.
            final int hashCode = 0x7fffffff & key;
            for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.nextLinks[i]) {
                // Keys differing only in the sign bit share a masked hash, so the original key
                // must also match.
                if (this.keys[i] == hashCode && keysEqual(this.originalKeys[i], key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /// <summary>Sets every element of the array to -1 </summary>
    private static void fillWithSentinel(final int[] a) {
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] = -1;
        }
    }

    /// <summary>Grows the hash table and redistributes existing values </summary>
    private void grow() {
        // Only reached when every slot is in use and the free list is empty, so all usedSlots
        // entries are live and can be copied as they are.
        int newPrimeSize = MathUtils.nextPrime(2 * this.usedSlots);
        final int[] newBuckets = new int[newPrimeSize];
        fillWithSentinel(newBuckets);
        final int[] newKeys = new int[newPrimeSize];
        System.arraycopy(this.keys, 0, newKeys, 0, this.usedSlots);
        final int[] newNextLinks = new int[newPrimeSize];
        final int[] newOriginalKeys = new int[newPrimeSize];
        System.arraycopy(this.originalKeys, 0, newOriginalKeys, 0, this.usedSlots);
        final int[] newValues = new int[newPrimeSize];
        System.arraycopy(this.values, 0, newValues, 0, this.usedSlots);
        // Chains are rebuilt from the stored masked hashes without rehashing the keys; order
        // within a bucket is reversed, and nothing depends on it.
        for (int i = 0; i < this.usedSlots; ++i) {
            int bucketId = newKeys[i] % newPrimeSize;
            newNextLinks[i] = newBuckets[bucketId];
            newBuckets[bucketId] = i;
        }
        this.buckets = newBuckets;
        this.keys = newKeys;
        this.nextLinks = newNextLinks;
        this.originalKeys = newOriginalKeys;
        this.values = newValues;
    }

    public static boolean isMissing(int value) {
        return valuesEqual(value, MISSING_VALUE);
    }

    /// <summary>
    /// Inserts the value associated with this key, overwrites if already exist and throws
    /// IllegalStateException instead if failIfExists is set to <c>true</c>
    /// </summary>
    private void insert(int key, int value, boolean failIfExists) {
        if (this.buckets == null) {
            // Storage is allocated lazily on the first insert.
            this.initialize(0);
        }
        final int hashCode = 0x7fffffff & key;
        for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.nextLinks[i]) {
            if (this.keys[i] == hashCode && keysEqual(this.originalKeys[i], key)) {
                if (failIfExists) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                } else {
                    this.values[i] = value;
                    // The version is bumped even on overwrite, so any open enumerator fails on its
                    // next moveNext.
                    ++this.version;
                    return;
                }
            }
        }
        int index;
        // Freed slots are reused before new ones are appended, so slot order does not follow
        // insertion order.
        if (this.freeCount > 0) {
            index = this.freeListHead;
            this.freeListHead = this.nextLinks[index];
            --this.freeCount;
        } else {
            // Grow only when no freed slot exists and every slot is taken.
            if (this.usedSlots == this.keys.length) {
                this.grow();
            }
            index = this.usedSlots;
            ++this.usedSlots;
        }
        // the bucket array may have been replaced by grow()
        final int targetBucket = hashCode % (this.buckets.length);
        this.keys[index] = hashCode;
        // The new entry is pushed onto the head of its bucket chain.
        this.nextLinks[index] = this.buckets[targetBucket];
        this.originalKeys[index] = key;
        this.values[index] = value;
        this.buckets[targetBucket] = index;
        ++this.version;
    }

    /// <summary>Gets the value associated with this key if present, MISSING_VALUE otherwise </summary>
    public final int get(int key) {
        final int index = this.findEntry(key);
        return index >= 0 ? this.values[index] : MISSING_VALUE;
    }

    /// <summary>
    /// Adds the value with this key to the dictionary; if the key already exists an exception is thrown
    /// </summary>
    public final void add(int key, int value) {
        insert(key, value, true);
    }

    /// <summary>Clears the values  from the dictionary </summary>
    public final void clear() {
        // Also covers a never-initialized map, where buckets is null and usedSlots is 0; capacity
        // is kept.
        if (this.usedSlots > 0) {
            fillWithSentinel(this.buckets);
            ArrayUtils2.clearInts(this.keys, 0, this.usedSlots);
            ArrayUtils2.clearInts(this.nextLinks, 0, this.usedSlots);
            ArrayUtils2.clearInts(this.originalKeys, 0, this.usedSlots);
            ArrayUtils2.clearInts(this.values, 0, this.usedSlots);
            this.usedSlots = 0;
            this.freeCount = 0;
            this.freeListHead = -1;
            ++this.version;
        }
    }

    /// <summary>Removes the value associated with this key if present </summary>
    public final boolean remove(int key) {
        if (this.buckets != null) {
            final int hashCode = 0x7fffffff & key;
            int targetBucket = hashCode % this.buckets.length;
            int prev = -1;
            int i = this.buckets[targetBucket];
            while (i >= 0) {
                if (this.keys[i] == hashCode && keysEqual(this.originalKeys[i], key)) {
                    // Unlink from the chain, either at the bucket head or after the predecessor.
                    if (prev < 0) {
                        this.buckets[targetBucket] = this.nextLinks[i];
                    } else {
                        this.nextLinks[prev] = this.nextLinks[i];
                    }
                    // A -1 in keys marks the slot as dead for containsValue and the enumerator;
                    // live masked hashes are never negative.
                    this.keys[i] = -1;
                    // The freed slot becomes the new head of the free list.
                    this.nextLinks[i] = this.freeListHead;
                    this.originalKeys[i] = OperatorTable.REMOVED_KEY;
                    this.values[i] = OperatorTable.REMOVED_VALUE;
                    this.freeListHead = i;
                    ++this.freeCount;
                    ++version;
                    return true;
                }
                prev = i;
                i = this.nextLinks[i];
            }
        }
        return false;
    }

    public final int size() {
        // Freed slots still count in usedSlots, so they are subtracted.
        return this.usedSlots - this.freeCount;
    }

    /// <summary>Creates an empty <see cref="OperatorTable"/>  </summary>
    public OperatorTable() {
        this(0);
    }

    /// <summary>Creates a <see cref="OperatorTable"/> with the 'capacity' </summary>
    public OperatorTable(int capacity) {
        // A negative capacity is rejected; 0 defers allocation to the first insert.
        Preconditions.checkNonNegative(capacity, "capacity");
        if (capacity > 0) {
            this.initialize(capacity);
        }
    }

    /// <summary>Returns <c>true</c> if the value is associated with this key </summary>
    public final boolean containsKey(int key) {
        return this.findEntry(key) >= 0;
    }

    /// <summary>Returns <c>true</c> if the value is present in this dictionary </summary>
    public final boolean containsValue(int value) {
        // Linear scan over all slots that skips removed ones.
        for (int i = 0; i < this.usedSlots; ++i) {
            if (this.keys[i] >= 0 && valuesEqual(this.values[i], value)) {
                return true;
            }
        }
        return false;
    }

    /// <summary>Creates and returns the enumerator </summary>
    public final IntIntMapEnumerator enumerator() {
        return new IntIntMapEnumerator(this);
    }

    /// <summary>Adds the 'value' with this 'key' to the map, replacing an existing value </summary>
    public final void put(int key, int value) {
        insert(key, value, false);
    }

    private static boolean valuesEqual(int x, int y) {
        return x == y;
    }

    private static boolean keysEqual(int x, int y) {
        return x == y;
    }

    /**
     * Walks slots in index order. Any add, put, remove or clear after creation makes moveNext
     * throw.
     */
    public static final class IntIntMapEnumerator {

        private OperatorTable m;
        private int version;
        private int i;

        IntIntMapEnumerator(OperatorTable m) {
            this.m = m;
            this.version = m.version;
            // -1 means not started or finished; currentKey and currentValue throw in that state.
            this.i = -1;
        }

        private void ensureStarted() {
            if (this.i == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        /// <summary>Gets the current key in the enumeration sequence </summary>
        public final int currentKey() {
            this.ensureStarted();
            return this.m.originalKeys[this.i];
        }

        /// <summary>Moves to the next pair if available </summary>
        public final boolean moveNext() {
            if (this.version != this.m.version) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            } else {
                // Skip slots marked removed.
                do {
                    ++this.i;
                } while (this.i < this.m.usedSlots && this.m.keys[this.i] < 0);
                if (this.i >= this.m.usedSlots) {
                    // After the end the position resets to -1, so another moveNext on an unchanged
                    // map restarts from slot 0.
                    this.i = -1;
                    return false;
                } else {
                    return true;
                }
            }
        }

        /// <summary>Gets the current value in enumeration sequence </summary>
        public final int currentValue() {
            this.ensureStarted();
            return this.m.values[this.i];
        }
    }
}
