/*
 * A hash map from int keys to object values, using separate chaining kept in parallel arrays:
 * buckets holds the first entry index of each chain, nextIndex links entries within a chain, and
 * hashes, keys and values hold the entry data. Removed slots go on a free list threaded through
 * nextIndex and are reused before fresh slots; a freed slot has hash -1. Array lengths come from
 * MathUtils.nextPrime, and the arrays grow only when every slot is in use. modCount counts changes
 * so that IntMapEnumerator, and the values() iterable built on it, stop with an exception when the
 * map changes mid-iteration.
 */
package app.codec;

import java.util.Iterator;

public final class IntObjectMap
{
	/**
	 * First entry index of each chain, or -1 for an empty bucket; the array stays null until the
	 * first insertion unless the map was created with a positive capacity.
	 */
	private int[] buckets;
	/**
	 * A live entry stores its key with the sign bit cleared, so its hash is never negative; -1
	 * marks a freed slot.
	 */
	private int[] hashes;
	private int[] keys;
	private Object[] values;
	//next value in list
	private int[] nextIndex;
	/**
	 * Most recently freed slot, or -1 when none; the remaining free slots follow through
	 * nextIndex.
	 */
	private int freeHead;
	private int freeCount;
	/**
	 * Number of leading slots ever handed out, live or freed; iteration, growth and clear only
	 * look below it.
	 */
	private int usedSlots;
	private int modCount;
	private KeyIterable keyIterable;
	private static int removedKey;
	private static Object removedValue;
	/**
	 * Never assigned, so it stays null; get returns it for an absent key.
	 */
	private static Object missingValue;

	public IntObjectMap()
	{
		this(0);
	}

	/**
	 * Shared by add (strict: an existing key throws IllegalStateException) and put (not strict: an
	 * existing key has its value replaced).
	 */
	private void addEntry(int key, Object value, boolean strict)
	{
		if (this.buckets == null)
		{
			this.initialize(0);
		}
		// Clearing the sign bit keeps the modulo a valid bucket index: key -5 gives hash
		// 2147483643.
		int hash = (key & 0x7fffffff);
		int bucketNo = (hash % this.buckets.length);
		for (int i = this.buckets[bucketNo];
		     i >= 0;
		     i = this.nextIndex[i])
		{
			if (this.hashes[i] == hash && keysEqual(this.keys[i], key))
			{
				if (strict)
					throw new IllegalStateException("A value with the specified key has already been added.");
				this.values[i] = value;
				this.modCount = (this.modCount + 1);
				return;
			}
		}
		int index;
		// A freed slot is reused first, taken from the head of the free list.
		if (this.freeCount > 0)
		{
			index = this.freeHead;
			this.freeHead = this.nextIndex[index];
			this.freeCount = (this.freeCount - 1);
		}
		else
		{
			// Growth happens only with no freed slot left and every slot used; the bucket is
			// recomputed because the bucket count changed.
			if (this.usedSlots == this.hashes.length)
			{
				this.grow();
				bucketNo = (hash % this.buckets.length);
			}
			index = this.usedSlots;
			this.usedSlots = (this.usedSlots + 1);
		}
		this.hashes[index] = hash;
		// The new entry becomes the head of its chain.
		this.nextIndex[index] = this.buckets[bucketNo];
		this.keys[index] = key;
		this.values[index] = value;
		this.buckets[bucketNo] = index;
		this.modCount = (this.modCount + 1);
	}

	/**
	 * A negative capacity is rejected; zero leaves the arrays null until addEntry calls
	 * initialize(0).
	 */
	public IntObjectMap(int capacity)
	{
		Preconditions.checkNonNegative(capacity, "capacity");
		if (capacity > 0)
		{
			initialize(capacity);
		}
	}

	public IntObjectMap(IntObjectMap dictionary)
	{
		// The null test guards size() here, so a null argument reaches checkNotNull instead of
		// failing inside the this(...) call.
		this((null != dictionary) ? dictionary.size() : 0);
		Preconditions.checkNotNull(dictionary, "dictionary");
		IntMapEnumerator enumerator = dictionary.enumerator();
		while (enumerator.moveNext())
		{
			this.addEntry(enumerator.currentKey(),
			              enumerator.currentValue(),
			              true);
		}
	}

	private static boolean equalValues(Object o1, Object o2)
	{
		if (null == o1)
		{
			return (null == o2);
		}
		return o1.equals(o2);
	}

	public static boolean isMissingValue(Object value)
	{
		return equalValues(value, missingValue);
	}

	/**
	 * Runs only when freeCount is 0, so every slot below usedSlots is live. Each chain is rebuilt
	 * from the stored hashes modulo the new prime size.
	 */
	private void grow()
	{
		int newSize = MathUtils.nextPrime(this.usedSlots * 2);
		int[] newBuckets = new int[newSize];
		fillEmpty(newBuckets);
		int[] newHashes = new int[newSize];
		System.arraycopy(this.hashes, 0, newHashes, 0, this.usedSlots);
		int[] newNext = new int[newSize];
		int[] newKeys = new int[newSize];
		System.arraycopy(this.keys, 0, newKeys, 0, this.usedSlots);
		Object[] newValues = new Object[newSize];
		System.arraycopy(this.values, 0, newValues, 0, this.usedSlots);
		for (int i = 0; i < this.usedSlots; ++i)
		{
			int bucket = newHashes[i] % newSize;
			newNext[i] = newBuckets[bucket];
			newBuckets[bucket] = i;
		}
		this.buckets = newBuckets;
		this.hashes = newHashes;
		this.nextIndex = newNext;
		this.keys = newKeys;
		this.values = newValues;
	}

	/**
	 * Returns the slot holding key, or -1 when the key is absent or the arrays do not exist yet.
	 */
	private int findIndex(int key)
	{
		if (null != this.buckets)
		{
			int hash = (key & 0x7fffffff);
			for (int i = this.buckets[hash % this.buckets.length];
			     i >= 0;
			     i = this.nextIndex[i])
			{
				if (this.hashes[i] == hash && keysEqual(this.keys[i], key))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * All five arrays get the same prime length, every bucket starts empty, and the free list
	 * starts empty.
	 */
	private void initialize(int capacity)
	{
		int prime = MathUtils.nextPrime(capacity);
		this.buckets = new int[prime];
		fillEmpty(this.buckets);
		this.hashes = new int[prime];
		this.nextIndex = new int[prime];
		this.keys = new int[prime];
		this.values = new Object[prime];
		this.freeHead = -1;
	}

	private static boolean keysEqual(int key1, int key2)
	{
		return (key1 == key2);
	}

	private static void fillEmpty(int[] arr)
	{
		for (int i = 0, length = arr.length; i < length; ++i)
		{
			arr[i] = -1;
		}
	}

	/**
	 * Linear scan of used slots that skips freed ones; values are compared with equals, and null
	 * matches only null.
	 */
	public final boolean containsValue(Object key)
	{
		for (int i = 0; i < this.usedSlots; ++i)
		{
			if (this.hashes[i] >= 0 && IntObjectMap.equalValues(this.values[i], key))
			{
				return true;
			}
		}
		return false;
	}

	public final void add(int key, Object value)
	{
		this.addEntry(key, value, true);
	}

	public final void clear()
	{
		// The early return also covers a map whose arrays were never allocated.
		if (this.usedSlots == 0)
		{
			return;
		}
		// The arrays keep their length and only the used part is reset; bumping modCount makes any
		// open enumerator stop.
		fillEmpty(this.buckets);
		ArrayUtils2.clearInts(this.hashes, 0, this.usedSlots);
		ArrayUtils2.clearInts(this.nextIndex, 0, this.usedSlots);
		ArrayUtils2.clearInts(this.keys, 0, this.usedSlots);
		ArrayUtils2.clearObjects(this.values, this.usedSlots);
		this.freeHead = -1;
		this.usedSlots = 0;
		this.freeCount = 0;
		this.modCount = this.modCount + 1;
	}

	public final int size()
	{
		// Used slots minus freed ones: 5 slots handed out with 2 removed gives 3 entries.
		return (this.usedSlots - this.freeCount);
	}

	/**
	 * An absent key returns missingValue, which is null, so null can mean absent or a stored null;
	 * containsKey tells the two apart.
	 */
	public final Object get(int key)
	{
		int index = this.findIndex(key);
		if (index >= 0)
		{
			return this.values[index];
		}
		return this.missingValue;
	}

	public final boolean containsKey(int key)
	{
		return (this.findIndex(key) >= 0);
	}

	/**
	 * One KeyIterable is created lazily and reused; each of its iterator() calls makes a fresh
	 * enumerator, so it can be iterated again.
	 */
	public final Iterable values()
	{
		if (null == this.keyIterable)
		{
			this.keyIterable = new KeyIterable(this);
		}
		return this.keyIterable;
	}

	public final void put(int key, Object value)
	{
		this.addEntry(key, value, false);
	}

	/**
	 * Walks the chain keeping the previous index so the match can be unlinked, then pushes the
	 * slot onto the free list; hash -1 makes enumerators and containsValue skip it.
	 */
	public final boolean remove(int key)
	{
		if (null != this.buckets)
		{
			int hash = (key & 0x7fffffff);
			int bucketNo = (hash % this.buckets.length);
			int i = this.buckets[bucketNo];
			int previous = -1;
			for (; i >= 0;
			       previous = i, i = this.nextIndex[i])
			{
				if (this.hashes[i] == hash && keysEqual(this.keys[i], key))
				{
					if (previous < 0)
					{
						this.buckets[bucketNo] = this.nextIndex[i];
					}
					else
					{
						this.nextIndex[previous] = this.nextIndex[i];
					}
					this.hashes[i] = -1;
					this.nextIndex[i] = this.freeHead;
					this.keys[i] = IntObjectMap.removedKey;
					this.values[i] = IntObjectMap.removedValue;
					this.freeHead = i;
					this.freeCount = this.freeCount + 1;
					this.modCount = this.modCount + 1;
					return true;
				}
			}
		}
		return false;
	}

	public final IntMapEnumerator enumerator()
	{
		return new IntMapEnumerator(this);
	}

	private static final class KeyIterable implements Iterable
	{
		private IntObjectMap map;

		KeyIterable(IntObjectMap map)
		{
			this.map = map;
		}

		private static final class KeyIterator implements Iterator
		{
			private IntMapEnumerator enumerator;

			KeyIterator(IntObjectMap map)
			{
				this.enumerator = map.enumerator();
			}

			/**
			 * hasNext advances the enumerator, so each next must follow exactly one hasNext: two
			 * hasNext calls skip an entry, and next before any hasNext throws from checkStarted.
			 */
			public final boolean hasNext()
			{
				return this.enumerator.moveNext();
			}

			public final Object next()
			{
				return this.enumerator.currentValue();
			}

			public final void remove()
			{
				throw new UnsupportedOperationException();
			}
		}

		public final Iterator iterator()
		{
			return new KeyIterator(this.map);
		}
	}

	/**
	 * Visits slots in index order, not insertion order, skipping freed slots; index -1 means not
	 * started or already finished.
	 */
	public static final class IntMapEnumerator
	{
		private IntObjectMap map;
		private int expectedModCount;
		private int index;

		IntMapEnumerator(IntObjectMap map)
		{
			this.map = map;
			this.expectedModCount = map.modCount;
			this.index = -1;
		}

		private void checkStarted()
		{
			if (this.index == -1)
			{
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
			}
		}

		public final int currentKey()
		{
			this.checkStarted();
			return this.map.keys[this.index];
		}

		public final boolean moveNext()
		{
			// Any change since the enumerator was created counts, including put replacing a value.
			if (this.expectedModCount != this.map.modCount)
			{
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
			}
			do
			{
				int next = this.index + 1;
				this.index = next;
				// Passing the last used slot sets index back to -1, so currentKey and currentValue
				// throw until moveNext finds an entry again.
				if (next >= this.map.usedSlots)
				{
					this.index = -1;
					break;
				}
			}
			while (this.map.hashes[this.index] < 0);
			return (this.index >= 0);
		}

		public final Object currentValue()
		{
			this.checkStarted();
			return this.map.values[this.index];
		}
	}
}
