/*
 * Maps char keys to values through prime-sized bucket heads whose entries link into parallel slot
 * arrays, where keyHashes, keys, values and chain share one slot index. Storage is allocated on
 * the first insert, so get on an untouched map returns absent without reading any array. put and
 * putNew share insert and differ only in whether an existing key is overwritten or rejected.
 */
package app.codec;

/* Hash map from char keys to objects, using chained buckets over parallel arrays. */
public final class CharHashMap2 {
    private static Object absent;
    private int[] keyHashes;
    private int[] buckets;
    private char[] keys;
    private int[] chain;
    private int size;
    private int freeHead;
    private int slotsUsed;
    private Object[] values;
    private int freeCount;

    public CharHashMap2() {
        this((byte) 0);
    }

    /**
     * Grows to MathUtils.nextPrime of twice the used slot count. Every slot keeps its index, and
     * only the bucket heads and chain links are rebuilt, so slot numbers stay valid.
     */
    private void rehash() {
        int newCap = MathUtils.nextPrime(2 * this.slotsUsed);
        int[] newBuckets = new int[newCap];
        fillEmpty(newBuckets);
        int[] newKeyHashes = new int[newCap];
        System.arraycopy(this.keyHashes, 0, newKeyHashes, 0, this.slotsUsed);
        int[] newChain = new int[newCap];
        char[] newKeys = new char[newCap];
        System.arraycopy(this.keys, 0, newKeys, 0, this.slotsUsed);
        Object[] newValues = new Object[newCap];
        System.arraycopy(this.values, 0, newValues, 0, this.slotsUsed);
        for (int i = 0; i < this.slotsUsed; i++) {
            // Each slot is pushed onto the head of its new bucket, so within a bucket higher slots
            // come first.
            int bucket = newKeyHashes[i] % newCap;
            newChain[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        this.buckets = newBuckets;
        this.keyHashes = newKeyHashes;
        this.chain = newChain;
        this.keys = newKeys;
        this.values = newValues;
    }

    private void insert(char c, Object o, boolean z) {
        if (this.buckets == null) {
            int cap = MathUtils.nextPrime(0);
            this.buckets = new int[cap];
            fillEmpty(this.buckets);
            this.keyHashes = new int[cap];
            this.chain = new int[cap];
            this.keys = new char[cap];
            this.values = new Object[cap];
            this.freeHead = -1;
        }
        // A char is never negative, so the mask leaves its value unchanged and the hash equals the
        // char code; for example 'A' gives 65, which in a 7-bucket table lands in bucket 2.
        int hash = 2147483647 & c;
        int[] bs = this.buckets;
        for (int idx = bs[hash % bs.length]; idx >= 0; idx = this.chain[idx]) {
            if (this.keyHashes[idx] == hash && sameKey(this.keys[idx], c)) {
                // put overwrites the value in place, while putNew rejects the duplicate with
                // IllegalStateException.
                if (!z) {
                    this.values[idx] = o;
                    this.size++;
                    return;
                }
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }
        int freeLeft = this.freeCount;
        int slot;
        // A slot from the free list, whose links live in chain, is reused before a fresh slot is
        // taken at slotsUsed.
        if (freeLeft > 0) {
            slot = this.freeHead;
            this.freeHead = this.chain[slot];
            freeLeft--;
            this.freeCount = freeLeft;
        } else {
            // Rehash runs just before a fresh slot would fall past the end of the slot arrays.
            if (this.slotsUsed == this.keyHashes.length) {
                rehash();
            }
            slot = this.slotsUsed;
            this.slotsUsed = slot + 1;
        }
        int[] table = this.buckets;
        int bucket = hash % table.length;
        this.keyHashes[slot] = hash;
        // The new slot becomes the bucket head and links to the previous head, or to -1 when the
        // bucket was empty.
        this.chain[slot] = table[bucket];
        this.keys[slot] = c;
        this.values[slot] = o;
        table[bucket] = slot;
        this.size++;
    }

    private static void fillEmpty(int[] is) {
        int length = is.length;
        for (int i = 0; i < length; i++) {
            is[i] = -1;
        }
    }

    public final void put(char c, Object o) {
        insert(c, o, false);
    }

    public final Object get(char c) {
        int idx;
        int[] bs = this.buckets;
        lookup: {
            if (bs != null) {
                int hash = 2147483647 & c;
                for (idx = bs[hash % bs.length]; idx >= 0; idx = this.chain[idx]) {
                    if (this.keyHashes[idx] == hash && sameKey(this.keys[idx], c)) {
                        break lookup;
                    }
                }
            }
            idx = -1;
        }
        if (idx >= 0) {
            return this.values[idx];
        }
        return absent;
    }

    public final void putNew(char c, Object o) {
        insert(c, o, true);
    }

    private CharHashMap2(byte marker) {
        Preconditions.checkNonNegative(0, "capacity");
    }

    private static boolean sameKey(char c, char c1) {
        return c == c1;
    }
}
