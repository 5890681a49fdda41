/*
 * Hash map from non-null keys to values, built on parallel arrays: each slot holds a cached hash,
 * a key, a value and the index of the next slot in its bucket's chain, and each bucket holds the
 * index of its head slot or -1. put and putNew both go through insert, which allocates the arrays
 * on first use, overwrites or rejects an existing key, and otherwise links a new slot at the head
 * of its bucket's chain. get walks the same chain. When every slot is in use, grow reallocates the
 * arrays and relinks all slots.
 */
package app.codec;

import java.util.Objects;

public final class ChainedMap {
    private static Object defaultValue = null;
    private int[] hashes;    // cached hash values per slot
    private int[] buckets;   // bucket head index per bucket (-1 = empty)
    private Object[] keys;    // key per slot
    private int[] nextIndex;  // chain next index per slot
    private int modCount;
    private int freeHead;    // head of free slot list (-1 = none)
    private int slotCount;   // number of slots used
    private Object[] values;  // value per slot
    private int freeCount;

    private ChainedMap(byte capacity) {
        Preconditions.checkNonNegative(0, "capacity");
    }

    public ChainedMap() {
        this((byte) 0);
    }

    private static void checkKey(Object key) {
        Objects.requireNonNull(key, "key");
    }

    /**
     * unique is true only for putNew, where an existing equal key throws IllegalStateException
     * instead of having its value overwritten.
     */
    private void insert(Object key, Object value, boolean unique) {
        checkKey(key);
        if (buckets == null) {
            int capacity = 0;
            int primeCapacity = MathUtils.nextPrime(capacity);
            fillEmpty(buckets = new int[primeCapacity]);
            hashes = new int[primeCapacity];
            nextIndex = new int[primeCapacity];
            keys = new Object[primeCapacity];
            values = new Object[primeCapacity];
            freeHead = -1;
        }
        // Clearing the sign bit keeps the hash non-negative, so hash % length is a valid bucket
        // index; a hashCode of -1, for example, becomes 0x7FFFFFFF.
        int hash = key.hashCode() & 0x7FFFFFFF;
        int[] bk = buckets;
        for (int slot = bk[hash % bk.length]; slot >= 0; slot = nextIndex[slot]) {
            // The cached hashes are compared first, so equals runs only on slots whose hash
            // already matches.
            if (hashes[slot] == hash && keys[slot].equals(key)) {
                if (unique) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                values[slot] = value;
                modCount++;
                return;
            }
        }
        int newSlot;
        int free = freeCount;
        if (free > 0) {
            newSlot = freeHead;
            freeHead = nextIndex[newSlot];
            free--;
            freeCount = free;
        } else {
            // Slots are handed out in index order, so the arrays are full exactly when slotCount
            // reaches their length.
            if (slotCount == hashes.length) {
                grow();
            }
            newSlot = slotCount;
            slotCount = newSlot + 1;
        }
        int[] table = buckets;
        int bucket = hash % table.length;
        hashes[newSlot] = hash;
        // The new slot becomes the head of its chain and links to the previous head, so a chain
        // holds its most recent insert first.
        nextIndex[newSlot] = table[bucket];
        keys[newSlot] = key;
        values[newSlot] = value;
        table[bucket] = newSlot;
        modCount++;
    }

    private static void fillEmpty(int[] buckets) {
        int len = buckets.length;
        for (int i = 0; i < len; i++) {
            buckets[i] = -1;
        }
    }

    private void grow() {
        // Slots keep their indices and only the chains are rebuilt, because hash % newCap usually
        // picks a different bucket than the old length did. The new size is the prime that
        // MathUtils.nextPrime returns for twice the slot count.
        int newCap = MathUtils.nextPrime(slotCount * 2);
        int[] newBuckets = new int[newCap];
        fillEmpty(newBuckets);
        int[] newHashes = new int[newCap];
        System.arraycopy(hashes, 0, newHashes, 0, slotCount);
        int[] newNext = new int[newCap];
        Object[] newKeys = new Object[newCap];
        System.arraycopy(keys, 0, newKeys, 0, slotCount);
        Object[] newValues = new Object[newCap];
        System.arraycopy(values, 0, newValues, 0, slotCount);
        for (int i = 0; i < slotCount; i++) {
            int bucket = newHashes[i] % newCap;
            newNext[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        buckets = newBuckets;
        hashes = newHashes;
        nextIndex = newNext;
        keys = newKeys;
        values = newValues;
    }

    public final Object get(Object key) {
        checkKey(key);
        int slot = -1;
        if (buckets != null) {
            int hash = key.hashCode() & 0x7FFFFFFF;
            int[] bk = buckets;
            int candidate = bk[hash % bk.length];
            while (candidate >= 0) {
                if (hashes[candidate] != hash || !keys[candidate].equals(key)) {
                    candidate = nextIndex[candidate];
                } else {
                    slot = candidate;
                    break;
                }
            }
        }
        // A missing key yields defaultValue, which is null, so a missing key and a key stored with
        // a null value look the same to the caller.
        return slot >= 0 ? values[slot] : defaultValue;
    }

    public final void put(Object key, Object value) {
        insert(key, value, false);
    }

    public final void putNew(Object key, Object value) {
        insert(key, value, true);
    }
}
