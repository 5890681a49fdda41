/*
 * Deduplicates strings in a power-of-two hash table. Each string sits in its primary slot in
 * symbols or, on a clash, in a Bucket chain in collisions, where slots 2k and 2k+1 share chain k.
 * A lookup checks the slot and then the chain, and a miss inserts, doubling the table once count
 * reaches rehashThreshold. snapshot and copyFrom let instances reference the same arrays, and the
 * shared flag decides whether arrays are copied before the next insert.
 */
package app.codec;

public final class StringInterner {
    /**
     * When true, new strings are replaced by their String.intern() result.
     */
    protected boolean interned;
    protected int version;
    /**
     * True while this instance owns its arrays. While false, another instance may reference them,
     * so an insert without rehash copies them first.
     */
    protected boolean shared;
    protected String[] symbols;
    protected Bucket[] collisions;
    protected int mask;
    protected int count;
    /**
     * Entry count at which the next insert doubles the table, such as 96 for 128 slots.
     */
    protected int rehashThreshold;

    /**
     * The char argument is not used; this builds the default 128-slot table.
     */
    public StringInterner(char c) {
        this((short) 0);
    }

    /**
     * Doubles the slot array, the chain array and the threshold, then reinserts every string from
     * the old slots and old chains under the new mask. Because new arrays are allocated, arrays
     * another instance may reference stay untouched. A count mismatch afterwards throws
     * IllegalStateException.
     */
    private void rehash() {
        String[] strArr = this.symbols;
        int length = strArr.length;
        int i2 = length + length;
        int i3 = 0;
        Bucket[] bucketArr = this.collisions;
        this.symbols = new String[i2];
        this.collisions = new Bucket[(i2 >> 1)];
        this.mask = i2 - 1;
        int i4 = this.rehashThreshold;
        this.rehashThreshold = i4 + i4;
        for (int i5 = 0; i5 < length; i5++) {
            String str = strArr[i5];
            if (str != null) {
                i3++;
                int hashString = hashString(str) & this.mask;
                if (this.symbols[hashString] == null) {
                    this.symbols[hashString] = str;
                } else {
                    Bucket[] bucketArr2 = this.collisions;
                    int i6 = hashString >> 1;
                    bucketArr2[i6] = new Bucket(str, bucketArr2[i6]);
                }
            }
        }
        int i7 = length >> 1;
        for (int i8 = 0; i8 < i7; i8++) {
            for (Bucket bucket = bucketArr[i8]; bucket != null; bucket = bucket.getNext()) {
                i3++;
                String symbol = bucket.getSymbol();
                int hashString2 = hashString(symbol) & this.mask;
                if (this.symbols[hashString2] == null) {
                    this.symbols[hashString2] = symbol;
                } else {
                    Bucket[] bucketArr3 = this.collisions;
                    int i9 = hashString2 >> 1;
                    bucketArr3[i9] = new Bucket(symbol, bucketArr3[i9]);
                }
            }
        }
        if (i3 != this.count) {
            throw new IllegalStateException("Internal error on SymbolTable.rehash(): had " + this.count + " entries; now have " + i3 + ".");
        }
    }

    /**
     * Matches String.hashCode() for non-empty input: "ab" gives 97 * 31 + 98 = 3105. An empty
     * string would throw at charAt(0), so callers return "" before hashing.
     */
    private static int hashString(String str) {
        int charAt = str.charAt(0);
        int length = str.length();
        for (int i = 1; i < length; i++) {
            charAt = (charAt * 31) + str.charAt(i);
        }
        return charAt;
    }

    /**
     * Buckets are immutable, so only the two arrays need copying to keep inserts from showing
     * through to another instance.
     */
    private void copyArrays() {
        String[] strArr = this.symbols;
        String[] strArr2 = new String[strArr.length];
        System.arraycopy(strArr, 0, strArr2, 0, strArr.length);
        this.symbols = strArr2;
        Bucket[] bucketArr = this.collisions;
        Bucket[] bucketArr2 = new Bucket[bucketArr.length];
        System.arraycopy(bucketArr, 0, bucketArr2, 0, bucketArr.length);
        this.collisions = bucketArr2;
    }

    public final int size() {
        return this.count;
    }

    public final boolean isShared() {
        return this.shared;
    }

    public final void enableInterning() {
        this.interned = true;
    }

    public final int getVersion() {
        return this.version;
    }

    /**
     * Adopts the other table's arrays only when it holds more entries. Clearing shared on both
     * makes each copy its arrays before its next insert.
     */
    public final synchronized void copyFrom(StringInterner stringInterner) {
        int i = stringInterner.count;
        if (i > this.count) {
            this.symbols = stringInterner.symbols;
            this.collisions = stringInterner.collisions;
            this.count = i;
            this.rehashThreshold = stringInterner.rehashThreshold;
            this.mask = stringInterner.mask;
            this.version++;
            this.shared = false;
            stringInterner.shared = false;
        }
    }

    /**
     * The copy references the same arrays with shared false and a version one higher, so its first
     * insert copies or rehashes instead of writing into this table.
     */
    public final StringInterner snapshot() {
        StringInterner stringInterner;
        synchronized (this) {
            stringInterner = new StringInterner(this.interned, this.symbols, this.collisions, this.count, this.rehashThreshold, this.mask, this.version + 1);
        }
        return stringInterner;
    }

    /**
     * cArr[i..i+i2) is the text and i3 its hash, which must equal hashString over those chars or
     * the lookup misses and the text can be added twice. A length of zero or less returns ""
     * without adding.
     */
    public final String findOrAddChars(char[] cArr, int i, int i2, int i3) {
        if (i2 <= 0) {
            return "";
        }
        // Masking also maps negative hashes to a valid slot: with 128 slots, hash -1 lands in slot
        // 127.
        int i4 = this.mask & i3;
        String str = this.symbols[i4];
        if (str != null) {
            if (str.length() == i2) {
                int i5 = 0;
                while (true) {
                    if (str.charAt(i5) != cArr[i + i5]) {
                        break;
                    }
                    i5++;
                    if (i5 >= i2) {
                        i5 = i2;
                        break;
                    }
                }
                if (i5 == i2) {
                    return str;
                }
            }
            Bucket bucket = this.collisions[i4 >> 1];
            if (bucket != null) {
                String matchChars = bucket.matchChars(cArr, i, i2);
                if (matchChars != null) {
                    return matchChars;
                }
            }
        }
        // Rehashing changes the mask, so the hash is recomputed from the chars and masked again.
        if (this.count >= this.rehashThreshold) {
            rehash();
            int i6 = cArr[i];
            for (int i7 = 1; i7 < i2; i7++) {
                i6 = (i6 * 31) + cArr[i + i7];
            }
            i4 = this.mask & i6;
        } else if (!this.shared) {
            copyArrays();
            this.shared = true;
        }
        this.count++;
        String str2 = new String(cArr, i, i2);
        if (this.interned) {
            str2 = str2.intern();
        }
        String[] strArr = this.symbols;
        if (strArr[i4] == null) {
            strArr[i4] = str2;
        } else {
            Bucket[] bucketArr = this.collisions;
            int i8 = i4 >> 1;
            bucketArr[i8] = new Bucket(str2, bucketArr[i8]);
        }
        return str2;
    }

    public final boolean isNextVersionOf(StringInterner stringInterner) {
        return this.version == stringInterner.version + 1;
    }

    /**
     * Same lookup-then-insert path, but the hash is computed here and the chain is searched with
     * equals. A new string is returned as stored, possibly interned.
     */
    public final String findOrAddString(String str) {
        int length = str.length();
        if (length <= 0) {
            return "";
        }
        int hashString = hashString(str) & this.mask;
        String str2 = this.symbols[hashString];
        if (str2 != null) {
            if (str2.length() == length) {
                int i = 0;
                while (i < length && str2.charAt(i) == str.charAt(i)) {
                    i++;
                }
                if (i == length) {
                    return str2;
                }
            }
            Bucket bucket = this.collisions[hashString >> 1];
            if (bucket != null) {
                String findSymbol = bucket.findSymbol(str);
                if (findSymbol != null) {
                    return findSymbol;
                }
            }
        }
        if (this.count >= this.rehashThreshold) {
            rehash();
            hashString = this.mask & hashString(str);
        } else if (!this.shared) {
            copyArrays();
            this.shared = true;
        }
        this.count++;
        if (this.interned) {
            str = str.intern();
        }
        String[] strArr = this.symbols;
        if (strArr[hashString] == null) {
            strArr[hashString] = str;
        } else {
            Bucket[] bucketArr = this.collisions;
            int i2 = hashString >> 1;
            bucketArr[i2] = new Bucket(str, bucketArr[i2]);
        }
        return str;
    }

    /**
     * Starts at 4 and doubles to 128, giving 64 chains, mask 127 and threshold (int)(96.0 + 0.5) =
     * 96.
     */
    private StringInterner(short s) {
        this.interned = true;
        this.version = 1;
        this.shared = true;
        int i = 4;
        while (i < 128) {
            i += i;
        }
        this.symbols = new String[i];
        this.collisions = new Bucket[(i >> 1)];
        this.mask = i - 1;
        this.count = 0;
        this.rehashThreshold = (int) ((((float) i) * 0.75f) + 0.5d);
    }

    private StringInterner(boolean z, String[] strArr, Bucket[] bucketArr, int i, int i2, int i3, int i4) {
        this.interned = z;
        this.symbols = strArr;
        this.collisions = bucketArr;
        this.count = i;
        this.rehashThreshold = i2;
        this.mask = i3;
        this.version = i4;
        this.shared = false;
    }

    /**
     * Immutable chain node. Inserts prepend, so the newest colliding string is checked first.
     */
    static final class Bucket {
        private final String symbol;
        private final Bucket next;

        public Bucket(String str, Bucket bucket) {
            this.symbol = str;
            this.next = bucket;
        }

        public final String matchChars(char[] cArr, int i, int i2) {
            String str = this.symbol;
            Bucket bucket = this.next;
            while (true) {
                if (str.length() == i2) {
                    int i3 = 0;
                    while (true) {
                        if (str.charAt(i3) != cArr[i + i3]) {
                            break;
                        }
                        i3++;
                        if (i3 >= i2) {
                            i3 = i2;
                            break;
                        }
                    }
                    if (i3 == i2) {
                        return str;
                    }
                }
                if (bucket == null) {
                    return null;
                }
                str = bucket.symbol;
                bucket = bucket.next;
            }
        }

        public final String getSymbol() {
            return this.symbol;
        }

        public final String findSymbol(String str) {
            String str2 = this.symbol;
            Bucket bucket = this.next;
            while (!str2.equals(str)) {
                if (bucket == null) {
                    return null;
                }
                str2 = bucket.symbol;
                bucket = bucket.next;
            }
            return str2;
        }

        public final Bucket getNext() {
            return this.next;
        }
    }
}
