/*
 * Maps HashKey objects to int values by separate chaining in parallel arrays: buckets holds the
 * first entry index of each bucket (-1 for none), next links the entries of a bucket, and hashes,
 * keys and values hold each entry's data at the same index. The arrays are created on the first
 * put with MathUtils.nextPrime(0) slots and regrown once every slot is used. get returns a marker
 * value for a missing key, which callers test with isEmptyMarker.
 */
package app.codec;

/**
 * Hash map from keys to int values.
 * <p/>
 * NOTES:
 * <ul>
 * <li>Looking up a missing key returns a marker value, see {@link #isEmptyMarker(int)}.</li>
 * <li>Adding a key that is already present throws an {@link IllegalStateException}.</li>
 * <li>Values do not need to be unique.</li>
 * </ul>
 */
public final class IntObjectHashMap {
    /**
     * Returned by get for absent keys.
     */
    private static int EMPTY_MARKER = Integer.MIN_VALUE;
    private int[] buckets;
    private int[] hashes;
    private int[] next;
    private HashKey[] keys;
    private int[] values;
    /**
     * Slots handed out so far, counted from 0; rehash relinks exactly this many entries.
     */
    private int usedSlots;
    private int freeCount;
    private int freeHead;
    /**
     * Number of entries added.
     */
    private int count;

    public IntObjectHashMap() {
        this(0);
    }

    /**
     * Only checks that capacity is non-negative; storage is still created lazily by put.
     */
    private IntObjectHashMap(final int capacity) {
        Preconditions.checkNonNegative(capacity, "capacity");
    }

    public static boolean isEmptyMarker(final int x) {
        return x == EMPTY_MARKER;
    }

    /**
     * Grows every array to MathUtils.nextPrime(usedSlots * 2) entries, copies the used slots and
     * rebuilds all bucket chains, since bucket numbers depend on the array length. Entries are
     * relinked in index order, each pushed onto the front of its chain.
     */
    private void rehash() {
        final int newPrime = MathUtils.nextPrime(usedSlots * 2);
        final int[] newBuckets = new int[newPrime];
        fillMinusOne(newBuckets);
        final int[] newHashes = new int[newPrime];
        System.arraycopy(hashes, 0, newHashes, 0, usedSlots);
        final int[] newNext = new int[newPrime];
        final HashKey[] newKeys = new HashKey[newPrime];
        System.arraycopy(keys, 0, newKeys, 0, usedSlots);
        final int[] newValues = new int[newPrime];
        System.arraycopy(values, 0, newValues, 0, usedSlots);
        for (int i = 0; i < usedSlots; ++i) {
            final int bucket = newHashes[i] % newPrime;
            newNext[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        buckets = newBuckets;
        hashes = newHashes;
        next = newNext;
        keys = newKeys;
        values = newValues;
    }

    private static void fillMinusOne(final int[] x) {
        for (int i = 0, s = x.length; i < s; ++i) {
            x[i] = -1;
        }
    }

    public final int get(final HashKey key) {
        int index = -1;
        if (buckets != null) {
            // Clearing the sign bit keeps the modulo non-negative; a hash of -5, for example,
            // becomes 2147483643.
            final int hashCode = key.hashCode() & 0x7FFFFFFF;
            // Walks the chain until -1, comparing stored hashes before calling equals; index ends
            // at -1 when no entry matches.
            for (index = buckets[hashCode % buckets.length]; index >= 0; index = next[index]) {
                if (hashes[index] == hashCode && keys[index].equals(key)) {
                    break;
                }
            }
        }
        if (index >= 0) {
            return values[index];
        }
        return EMPTY_MARKER;
    }

    public final void put(final HashKey key, final int value) {
        if (buckets == null) {
            buckets = new int[MathUtils.nextPrime(0)];
            fillMinusOne(buckets);
            hashes = new int[buckets.length];
            next = new int[buckets.length];
            keys = new HashKey[buckets.length];
            values = new int[buckets.length];
            freeHead = -1;
        }
        final int hashCode = key.hashCode() & 0x7FFFFFFF;
        // A duplicate key throws IllegalStateException before anything is changed.
        for (int j = buckets[hashCode % buckets.length]; j >= 0; j = next[j]) {
            if (hashes[j] == hashCode && keys[j].equals(key)) {
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }
        int newIndex;
        if (freeCount > 0) {
            newIndex = freeHead;
            freeHead = next[newIndex];
            --freeCount;
        } else {
            // Grows only when every slot is taken.
            if (usedSlots == hashes.length) {
                rehash();
            }
            newIndex = usedSlots;
            ++usedSlots;
        }
        // Computed after any rehash, because rehash changes buckets.length.
        final int bucket = hashCode % buckets.length;
        hashes[newIndex] = hashCode;
        next[newIndex] = buckets[bucket];
        keys[newIndex] = key;
        values[newIndex] = value;
        buckets[bucket] = newIndex;
        ++count;
    }
}
