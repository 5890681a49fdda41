/*
 * Maps byte keys to int values with a chained hash table kept in parallel arrays: buckets holds
 * each chain's first entry index, next links entries, and hashes, keys and values store an entry
 * at the same index. put allocates the arrays on first use, rejects a key already present, then
 * takes a free-list slot or appends at count, calling resize when the arrays are full. get and
 * containsKey walk a single chain through findIndex.
 */
package app.codec;

public final class ByteIntMap {

    /**
     * Private and never assigned in this class, so get reports 0 for an absent key.
     */
    private static int defaultValue;

    private int[] buckets, hashes, next;

    private byte[] keys;

    private int[] values;

    private int size, freeList, freeCount, count;

    public ByteIntMap() {
        this((byte) 0);
    }

    private ByteIntMap(byte capacity) {
        Preconditions.checkNonNegative(0, "capacity");
    }

    private static boolean keysEqual(byte k1, byte k2) {
        return k1 == k2;
    }

    private int findIndex(byte key) {
        if (buckets != null) {
            // Masking the sign bit keeps the hash non-negative so the modulo gives a valid bucket;
            // key -1 widens to -1 and masks to 2147483647.
            int hashCode = key & Integer.MAX_VALUE;
            for (int i = buckets[hashCode % buckets.length]; i >= 0; i = next[i]) {
                if (hashes[i] == hashCode && keysEqual(keys[i], key)) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void resize() {
        int prime = MathUtils.nextPrime(count * 2);

        var buckets = new int[prime];
        fillWithEmpty(buckets);

        var hashes = new int[prime];
        // Only the first count slots hold entries, so only those are copied.
        System.arraycopy(this.hashes, 0, hashes, 0, count);

        var next = new int[prime];

        var keys = new byte[prime];
        System.arraycopy(this.keys, 0, keys, 0, count);

        var values = new int[prime];
        System.arraycopy(this.values, 0, values, 0, count);

        // Rebuild the bucket chains for the new table size
        for (int i = 0; i < count; i++) {
            // Bucket positions depend on the table length, so every entry is re-linked; each goes
            // to the head of its new chain.
            int bucketIndex = hashes[i] % prime;
            next[i] = buckets[bucketIndex];
            buckets[bucketIndex] = i;
        }

        this.buckets = buckets;
        this.hashes = hashes;
        this.next = next;
        this.keys = keys;
        this.values = values;
    }

    // -1 marks an empty bucket / end of chain
    private static void fillWithEmpty(int[] array) {
        for (int i = 0, n = array.length; i < n; i++) {
            array[i] = -1;
        }
    }

    public final boolean containsKey(byte key) {
        return findIndex(key) >= 0;
    }

    public final int get(byte key) {
        int index = findIndex(key);
        return index >= 0 ? values[index] : defaultValue;
    }

    public final void put(byte key, int value) {
        if (buckets == null) {
            int prime = MathUtils.nextPrime(0);
            buckets = new int[prime];
            fillWithEmpty(buckets);
            hashes = new int[prime];
            next = new int[prime];
            keys = new byte[prime];
            values = new int[prime];
            freeList = -1;
        }

        int hashCode = key & Integer.MAX_VALUE;
        int targetBucket = hashCode % buckets.length;
        for (int i = buckets[targetBucket]; i >= 0; i = next[i]) {
            if (hashes[i] == hashCode && keysEqual(keys[i], key)) {
                // Duplicates fail instead of overwriting the stored value.
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }

        int index;
        if (freeCount > 0) {
            index = freeList;
            freeList = next[index];
            freeCount--;
        }

        else {
            // Equal lengths mean every slot up to the array end is used.
            if (count == hashes.length) {
                resize();
            }

            index = count;
            count++;
        }

        // Recomputed because resize may have changed buckets.length since the earlier lookup.
        targetBucket = hashCode % buckets.length;
        hashes[index] = hashCode;
        // Links the new entry in front of the bucket's current head.
        next[index] = buckets[targetBucket];
        keys[index] = key;
        values[index] = value;
        buckets[targetBucket] = index;
        size++;
    }
}
