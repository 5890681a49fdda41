/*
 * A string-to-string hash map chained through index arrays: buckets holds each bucket's first
 * entry index (-1 when empty) and next links the entries of a chain. hashCodes, keys and values
 * hold each entry's data at the same index. The arrays are allocated on the first insert and grow
 * through resize. version changes on every insert or overwrite, and Enumerator uses it to refuse
 * to continue after a change. The char constructor turns on case-insensitive hashing and
 * comparison.
 */
package app.codec;

import java.util.Objects;

public final class StringDictionary3 {
	/**
	 * Never assigned in this class, so get returns null for a missing key.
	 */
	private static String nullValue;
	private int[] hashCodes;
	private int[] buckets;
	private String[] keys;
	private int[] next;
	private int version;
	/**
	 * Head of a chain of reusable slots linked through next; freeCount counts them, and insert
	 * takes from this chain before growing slotCount.
	 */
	private int freeList;
	private int slotCount;
	private String[] values;
	private int freeCount;
	private boolean ignoreCase;

	public StringDictionary3(char unused) {
		this();
		this.ignoreCase = true;
	}

	public StringDictionary3() {
		this((byte) 0);
	}

	private StringDictionary3(byte unused) {
		Preconditions.checkNonNegative(0, "capacity");
	}

	private void insert(String key, String value, boolean throwOnExisting) {
		checkKey(key);
		// The first insert allocates all five arrays at size MathUtils.nextPrime(0).
		if (this.buckets == null) {
			int inilen = MathUtils.nextPrime(0);
			this.buckets = new int[inilen];
			fillWithMinusOne(this.buckets);
			this.hashCodes = new int[inilen];
			this.next = new int[inilen];
			this.keys = new String[inilen];
			this.values = new String[inilen];
			this.freeList = -1;
		}
		int hash = hashOf(key);
		int targetBucket = hash % this.buckets.length;
		int i = this.buckets[targetBucket];
		while (true) {
			int i2 = i;
			if (i2 < 0) {
				break;
			}
			// On a matching key, set overwrites the value and put throws; either way no new slot
			// is used.
			if (this.hashCodes[i2] == hash && keysEqual(this.keys[i2], key)) {
				if (throwOnExisting) {
					throw new IllegalStateException(
							"A value with the specified key has already been added.");
				}
				this.values[i2] = value;
				this.version++;
				return;
			}
			i = this.next[i2];
		}
		int index;
		if (this.freeCount > 0) {
			index = this.freeList;
			this.freeList = this.next[index];
			this.freeCount--;
		} else {
			// When every slot is used, resize grows the arrays, and the bucket is recomputed
			// because the modulus has changed.
			if (this.slotCount == this.hashCodes.length) {
				resize();
				targetBucket = hash % this.buckets.length;
			}
			index = this.slotCount;
			this.slotCount++;
		}
		this.hashCodes[index] = hash;
		// The new entry becomes the head of its bucket's chain.
		this.next[index] = this.buckets[targetBucket];
		this.keys[index] = key;
		this.values[index] = value;
		this.buckets[targetBucket] = index;
		this.version++;
	}

	private int findEntry(String key) {
		checkKey(key);
		if (this.buckets != null) {
			int hash = hashOf(key);
			int i = this.buckets[hash % this.buckets.length];
			while (true) {
				int i2 = i;
				if (i2 < 0) {
					break;
				}
				if (this.hashCodes[i2] == hash && keysEqual(this.keys[i2], key)) {
					return i2;
				}
				i = this.next[i2];
			}
		}
		return -1;
	}

	private int hashOf(String key) {
		// Clearing the sign bit keeps hash % buckets.length non-negative.
		return (this.ignoreCase ? CaseInsensitiveHash.hashIgnoreCase(key)
				: key.hashCode())
				& Integer.MAX_VALUE;
	}

	private static void checkKey(String key) {
		Objects.requireNonNull(key, "key");
	}

	private void resize() {
		// Entries keep their slot index and only the chains are rebuilt from the stored hashes,
		// with higher indices ending up nearer each chain's head.
		int prime = MathUtils.nextPrime(this.slotCount * 2);
		int[] newBuckets = new int[prime];
		fillWithMinusOne(newBuckets);
		int[] newHashCodes = new int[prime];
		System.arraycopy(this.hashCodes, 0, newHashCodes, 0, this.slotCount);
		int[] newNext = new int[prime];
		String[] str = new String[prime];
		System.arraycopy(this.keys, 0, str, 0, this.slotCount);
		String[] str2 = new String[prime];
		System.arraycopy(this.values, 0, str2, 0, this.slotCount);
		for (int i = 0; i < this.slotCount; i++) {
			int bucket = newHashCodes[i] % prime;
			newNext[i] = newBuckets[bucket];
			newBuckets[bucket] = i;
		}
		this.buckets = newBuckets;
		this.hashCodes = newHashCodes;
		this.next = newNext;
		this.keys = str;
		this.values = str2;
	}

	private static void fillWithMinusOne(int[] array) {
		int len = array.length;
		for (int i = 0; i < len; i++) {
			array[i] = -1;
		}
	}

	private boolean keysEqual(String a, String b) {
		return this.ignoreCase ? PdfUtils.equalsIgnoreCase(a, b) : a.equals(b);
	}

	public static final class Enumerator {
		private StringDictionary3 dictionary;
		private int index;
		private int version;

		Enumerator(StringDictionary3 dictionary) {
			this.dictionary = dictionary;
			this.version = dictionary.version;
			this.index = -1;
		}

		private void checkStarted() {
			if (this.index == -1) {
				throw new IllegalStateException(
						"An enumeration should be started before accessing current key or value.");
			}
		}

		public final String key() {
			checkStarted();
			return this.dictionary.keys[this.index];
		}

		public final boolean moveNext() {
			if (this.version != this.dictionary.version) {
				throw new IllegalStateException(
						"The dictionary has been changed, the enumeration can not proceed.");
			}
			while (true) {
				this.index++;
				// Walks slots 0..slotCount-1 in order, skipping slots whose stored hash is
				// negative. At the end index returns to -1, so key() and value() throw again.
				if (this.index >= this.dictionary.slotCount) {
					this.index = -1;
					return false;
				} else if (this.dictionary.hashCodes[this.index] >= 0) {
					return true;
				}
			}
		}

		public final String value() {
			checkStarted();
			return this.dictionary.values[this.index];
		}
	}

	public final boolean containsKey(String key) {
		return findEntry(key) >= 0;
	}

	public final int size() {
		// Slots ever used minus those on the free list.
		return this.slotCount - this.freeCount;
	}

	public final String get(String key) {
		int i = findEntry(key);
		return i >= 0 ? this.values[i] : nullValue;
	}

	public final void set(String key, String value) {
		insert(key, value, false);
	}

	public final void put(String key, String value) {
		insert(key, value, true);
	}
}
