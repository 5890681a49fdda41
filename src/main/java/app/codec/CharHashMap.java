package app.codec;

import java.util.Objects;

/**
 * Hash map from string keys to primitive {@code char} values, backed by parallel arrays with
 * chained buckets. A sentinel value stands for "no value present."
 */
public final class CharHashMap {
    private static char NO_VALUE = '\uffff';

    private int[] buckets;

    private int[] hashes;

    private int[] nextIndex;

    private String[] keys;

    private char[] values;

    private int freeCount;

    private int freeHead;

    private int usedSlots;

    private boolean ignoreCase;

    private int modCount;

    /**
     * Creates an empty map using case-sensitive string keys.
     */
    public CharHashMap() {
        this((byte) 0);
    }

    /**
     * Grows bucket, chain, key, and value storage and rehashes the used entries into the new
     * buckets.
     */
    private void resize() {
        // The new capacity comes from MathUtils.nextPrime of twice the used slot count.
        int size = MathUtils.nextPrime(usedSlots * 2);
        int[] numArray = new int[size];
        fillEmpty(numArray);
        int[] numArray1 = new int[size];
        System.arraycopy(hashes, 0, numArray1, 0, usedSlots);
        int[] numArray2 = new int[size];
        String[] strArray = new String[size];
        System.arraycopy(keys, 0, strArray, 0, usedSlots);
        char[] values = new char[size];
        System.arraycopy(this.values, 0, values, 0, usedSlots);
        // Bucket indices depend on the array length, so every chain is rebuilt, and each entry is
        // pushed onto the head of its bucket.
        for (int i = 0; i < usedSlots; i++) {
            // Stored hashes are non-negative, so the remainder is always a valid bucket index.
            int num1 = numArray1[i] % size;
            numArray2[i] = numArray[num1];
            numArray[num1] = i;
        }
        buckets = numArray;
        hashes = numArray1;
        nextIndex = numArray2;
        keys = strArray;
        this.values = values;
    }

    /**
     * Compares two non-null keys using case-sensitive or case-insensitive equality.
     *
     * @param key1 first string
     * @param key2 second string
     * @return true if the keys match under the active comparison rules
     */
    private boolean keysMatch(String key1, String key2) {
        if (ignoreCase) {
            // This comparison must agree with the hashing in hashOf, or equal keys would fall into
            // different buckets.
            return PdfUtils.equalsIgnoreCase(key1, key2);
        }
        return key1.equals(key2);
    }

    /**
     * Tests whether {@code value} equals the sentinel that means "no value
     * stored" for {@link #get(String)}.
     *
     * @param value character to compare with {@link #NO_VALUE}
     * @return true when {@code value} is the sentinel
     */
    public static boolean isNoValue(char value) {
        return value == NO_VALUE;
    }

    /**
     * Inserts or overwrites {@code key} with {@code value}, allocating storage on first use
     * and resizing when full. When {@code add} is true, rejects duplicate keys instead of
     * replacing the mapped value.
     *
     * @param key    key string
     * @param value  mapped character to store
     * @param add true to throw on duplicate key; false to update an
     *            existing entry
     * @throws IllegalStateException if {@code add} is true and the key is already present
     */
    private void insert(String key, char value, boolean add) {
        checkKey(key);
        // Storage is allocated on the first insert, not in the constructor.
        if (buckets == null) {
            int size = MathUtils.nextPrime(0);
            buckets = new int[size];
            fillEmpty(buckets);
            hashes = new int[size];
            nextIndex = new int[size];
            keys = new String[size];
            values = new char[size];
            // -1 ends the free list, the same marker that ends a chain.
            freeHead = -1;
        }
        int hash = hashOf(key);
        int bucket = buckets[hash % buckets.length];
        for (int i = bucket; i >= 0; i = nextIndex[i]) {
            if (hashes[i] == hash && keysMatch(keys[i], key)) {
                if (add) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }

                values[i] = value;
                // Overwriting an existing value also counts as a modification.
                modCount++;
                return;
            }
        }
        int newIndex;
        // A freed slot is reused before the arrays are allowed to grow.
        if (freeCount > 0) {
            newIndex = freeHead;
            freeHead = nextIndex[newIndex];
            freeCount--;
        } else {
            if (usedSlots == hashes.length) {
                resize();
            }
            newIndex = usedSlots;
            usedSlots++;
        }
        // The bucket is recomputed here because a resize may have changed the array length.
        int newBucket = hash % buckets.length;
        hashes[newIndex] = hash;
        // The new entry is linked in at the head of its bucket's chain.
        nextIndex[newIndex] = buckets[newBucket];
        keys[newIndex] = key;
        values[newIndex] = value;
        buckets[newBucket] = newIndex;
        modCount++;
    }

    /**
     * Rejects null keys with {@link NullPointerException} before hashing or probing.
     *
     * @param key candidate key to validate
     * @throws NullPointerException if {@code key} is null
     */
    private static void checkKey(String key) {
        Objects.requireNonNull(key, "key");
    }

    /**
     * Computes a non-negative hash for use with bucket indices, using case-insensitive
     * hashing when {@link #ignoreCase} is enabled.
     *
     * @param key string to hash
     * @return non-negative hash value derived from {@code key}
     */
    private int hashOf(String key) {
        int hash = ignoreCase ? CaseInsensitiveHash.hashIgnoreCase(key) : key.hashCode();
        // Clearing the sign bit keeps the % results non-negative. For example, -5 becomes
        // 2147483643.
        return hash & 0x7FFFFFFF;
    }

    /**
     * Marks every slot of {@code array} as empty (-1).
     *
     * @param array array to fill
     */
    private static void fillEmpty(int[] array) {
        for (int i = 0, len = array.length; i < len; i++) {
            array[i] = -1;
        }
    }

    /**
     * Returns the value stored for {@code key}, or the sentinel recognized by
     * {@link #isNoValue(char)} when the key is absent.
     *
     * @param key key string
     * @return found mapped character, or {@link #NO_VALUE} when missing
     * @throws NullPointerException if {@code key} is null
     */
    public final char get(String key) {
        checkKey(key);
        int index = -1;
        // Before the first insert there are no buckets, so every lookup misses.
        if (buckets != null) {
            int hash = hashOf(key);
            for (int i = buckets[hash % buckets.length]; i >= 0; i = nextIndex[i]) {
                if (hashes[i] == hash && keysMatch(keys[i], key)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            return values[index];
        }
        return NO_VALUE;
    }

    /**
     * Associates {@code value} with {@code key}, inserting a new entry or replacing an
     * existing value.
     *
     * @param key   key string
     * @param value character value to store
     * @throws NullPointerException if {@code key} is null
     */
    public final void put(String key, char value) {
        insert(key, value, false);
    }

    /**
     * Adds a new entry, rejecting keys that are already present.
     *
     * @param key   key string
     * @param value character value to store
     * @throws IllegalStateException if the key is already present
     */
    public final void putNew(String key, char value) {
        insert(key, value, true);
    }

    /**
     * Internal constructor; bucket arrays are allocated on the first
     * {@link #insert} call.
     *
     * @param ignored ignored placeholder used to select this overload
     */
    private CharHashMap(byte ignored) {
        // A capacity of 0 passes this check. The arrays are only created by insert.
        Preconditions.checkNonNegative(0, "capacity");
    }
}
