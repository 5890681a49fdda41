/*
 * Hash table mapping String keys to int values, stored in parallel arrays rather than entry
 * objects. buckets holds the first slot of each chain or -1, next links the slots in a chain, and
 * hashCodes marks free slots with -1. Removed slots form a free list through next, starting at
 * freeHead, and later inserts reuse them before the arrays grow. Every change bumps modCount,
 * which Enumerator and the key view check so that iteration stops after a change. With ignoreCase
 * set, hashing and equality go through CaseInsensitiveHash.hashIgnoreCase and
 * PdfUtils.equalsIgnoreCase.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public final class StringDictionary
{
	private int[] buckets;
	private int[] next;
	private String[] keys;
	private int[] values;
	private int[] hashCodes;
	private int entryCount;
	private int freeHead;
	private int freeCount;
	private boolean ignoreCase;
	private KeyIterable keysView;
	private int modCount;
	private static int removedValue = 0;
	/**
	 * getValue returns this for a missing key, so a stored Integer.MIN_VALUE reads the same as an
	 * absent key; containsKey tells the two apart.
	 */
	private static int missingValue = -2147483648;
	private static String removedKey;

	public StringDictionary()
	{
		this(0);
	}

	public StringDictionary(int capacity)
	{
		int cap = capacity;
		Preconditions.checkNonNegative(cap, "capacity");

		// Capacity 0 leaves the arrays null until the first put, which calls initialize(0).
		if (cap > 0)
			initialize(cap);
	}

	public StringDictionary(StringDictionary source)
	{
		// A null source is passed on as size 0 here and is then handed to checkNotNull.
		this(source != null ? source.size() : 0);
		StringDictionary dict = source;
		Preconditions.checkNotNull(dict, "dictionary");
		Enumerator enumerator = dict.entries();

		while (enumerator.moveNext())
			putEntry(enumerator.currentKey(), enumerator.currentValue(), true);
	}

	public StringDictionary(boolean useIdentityComparison)
	{
		this();
		// The flag is inverted: true keeps String.hashCode and equals, and false switches to the
		// ignoreCase helpers.
		this.ignoreCase = !useIdentityComparison;
	}

	public final void addEntry(String name, int value)
	{
		String k = name;
		int v = value;
		putEntry(k, v, true);
	}

	public final void put(String name, int value)
	{
		putEntry(name, value, false);
	}

	/**
	 * With add true a duplicate key throws; with add false the existing value is replaced in
	 * place. Both paths bump modCount, so even an overwrite stops a running enumeration.
	 */
	private void putEntry(String key, int value, boolean add)
	{
		String name = key;
		int newValue = value;
		requireKey(name);

		if (buckets == null)
			initialize(0);

		int hash = hashOf(name);
		int targetBucket = hash % buckets.length;
		int n = buckets[targetBucket];

		while (n >= 0)
		{
			if (hashCodes[n] == hash)
			{
				boolean matched;

				if (ignoreCase)
					matched = PdfUtils.equalsIgnoreCase(keys[n], name);
				else
					matched = keys[n].equals(name);

				if (matched)
				{
					if (add)
						throw new IllegalStateException("A value with the specified key has already been added.");

					values[n] = newValue;
					modCount = modCount + 1;
					return;
				}
			}

			n = next[n];
		}

		// Reuse a slot freed by a removal before taking a new one.
		if (freeCount > 0)
		{
			n = freeHead;
			freeHead = next[n];
			freeCount = freeCount - 1;
		}
		else
		{
			if (entryCount == hashCodes.length)
				grow();

			n = entryCount;
			entryCount = entryCount + 1;
		}

		// Recomputed because grow may have changed buckets.length since the first modulo.
		targetBucket = hash % buckets.length;
		hashCodes[n] = hash;
		next[n] = buckets[targetBucket];
		keys[n] = name;
		values[n] = newValue;
		buckets[targetBucket] = n;
		modCount = modCount + 1;
	}

	public final int getValue(String name)
	{
		String key = name;
		int idx = findEntry(key);
		return idx >= 0 ? values[idx] : missingValue;
	}

	public final boolean containsKey(String name)
	{
		String key = name;
		int idx = findEntry(key);
		return idx >= 0;
	}

	/**
	 * One view object is created lazily and shared, and each iteration over it starts a fresh
	 * Enumerator.
	 */
	public final Iterable keys()
	{
		if (keysView == null)
			keysView = new KeyIterable(this);

		return keysView;
	}

	public final int size()
	{
		// Removed slots stay below entryCount, so the live count subtracts the length of the free
		// list.
		return entryCount - freeCount;
	}

	public final Enumerator entries()
	{
		return new Enumerator(this);
	}

	public final boolean remove(String name)
	{
		String key = name;
		requireKey(key);

		if (buckets != null)
		{
			int hash = hashOf(key);
			int targetBucket = hash % buckets.length;
			int n = buckets[targetBucket];
			int prev = -1;

			while (n >= 0)
			{
				if (hashCodes[n] == hash)
				{
					boolean matched;

					if (ignoreCase)
						matched = PdfUtils.equalsIgnoreCase(keys[n], key);
					else
						matched = keys[n].equals(key);

					if (matched)
					{
						if (prev < 0)
							buckets[targetBucket] = next[n];
						else
							next[prev] = next[n];

						// The -1 hash marks the slot as free for the enumerator, and the slot's
						// next now points to the old free head.
						hashCodes[n] = -1;
						next[n] = freeHead;
						keys[n] = removedKey;
						values[n] = removedValue;
						freeHead = n;
						freeCount++;
						modCount = modCount + 1;
						return true;
					}
				}

				prev = n;
				n = next[n];
			}
		}

		return false;
	}

	private static void requireKey(String key)
	{
		String k = key;
		Objects.requireNonNull(k, "key");
	}

	private int hashOf(String key)
	{
		String k = key;
		int h = ignoreCase ? CaseInsensitiveHash.hashIgnoreCase(k) : k.hashCode();
		// Clearing the sign bit keeps hash % length non-negative and keeps live hashes apart from
		// the -1 free marker; 0x80000005 becomes 5.
		return h & 0x7fffffff;
	}

	private boolean keysEqual(String a, String b)
	{
		String x = a;
		String y = b;
		boolean equal;

		if (ignoreCase)
			equal = PdfUtils.equalsIgnoreCase(x, y);
		else
			equal = x.equals(y);

		return equal;
	}

	public static boolean isNoValue(int value)
	{
		return value == missingValue;
	}

	private int findEntry(String key)
	{
		String k = key;
		requireKey(k);

		if (buckets != null)
		{
			int hash = hashOf(k);
			int n = buckets[hash % buckets.length];

			while (n >= 0)
			{
				if (hashCodes[n] == hash && keysEqual(keys[n], k))
					return n;

				n = next[n];
			}
		}

		return -1;
	}

	private void initialize(int capacity)
	{
		int initialCapacity = capacity;
		int cap = MathUtils.nextPrime(initialCapacity);
		buckets = new int[cap];
		fillWithMinusOne(buckets);
		hashCodes = new int[cap];
		next = new int[cap];
		keys = new String[cap];
		values = new int[cap];
		freeHead = -1;
	}

	private static void fillWithMinusOne(int[] values)
	{
		int[] arr = values;
		int count = arr.length;

		for (int i = 0; i < count; i++)
			arr[i] = -1;
	}

	private void grow()
	{
		// grow only runs when the free list is empty, so every slot below entryCount is live and
		// can be rehashed. The chains are rebuilt from scratch because bucket indexes change with
		// the new prime length.
		int newCapacity = MathUtils.nextPrime(entryCount * 2);
		int[] newBuckets = new int[newCapacity];
		fillWithMinusOne(newBuckets);
		int[] newHashCodes = new int[newCapacity];
		System.arraycopy(hashCodes, 0, newHashCodes, 0, entryCount);
		int[] newNext = new int[newCapacity];
		String[] newKeys = new String[newCapacity];
		System.arraycopy(keys, 0, newKeys, 0, entryCount);
		int[] newValues = new int[newCapacity];
		System.arraycopy(values, 0, newValues, 0, entryCount);
		int targetBucket;

		for (int i = 0; i < entryCount; i++)
		{
			targetBucket = newHashCodes[i] % newCapacity;
			newNext[i] = newBuckets[targetBucket];
			newBuckets[targetBucket] = i;
		}

		buckets = newBuckets;
		hashCodes = newHashCodes;
		next = newNext;
		keys = newKeys;
		values = newValues;
	}

	private static final class KeyIterable implements Iterable
	{
		private StringDictionary dict;

		KeyIterable(StringDictionary dictionary)
		{
			this.dict = dictionary;
		}

		@Override
		public final Iterator iterator()
		{
			return new KeyIterator(dict);
		}

		private static final class KeyIterator implements Iterator
		{
			private StringDictionary.Enumerator enumerator;

			KeyIterator(StringDictionary dictionary)
			{
				this.enumerator = dictionary.entries();
			}

			@Override
			public final boolean hasNext()
			{
				// hasNext advances the enumerator, so each next must follow exactly one hasNext;
				// calling hasNext twice skips a key.
				return enumerator.moveNext();
			}

			@Override
			public final Object next()
			{
				return enumerator.currentKey();
			}

			@Override
			public final void remove()
			{
				throw new UnsupportedOperationException();
			}
		}
	}

	public static final class Enumerator
	{
		private StringDictionary dict;
		private int version;
		private int index;

		Enumerator(StringDictionary dictionary)
		{
			this.dict = dictionary;
			this.version = dictionary.modCount;
			this.index = -1;
		}

		private void checkCurrent()
		{
			if (index == -1)
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
		}

		public final int currentValue()
		{
			checkCurrent();
			return dict.values[index];
		}

		public final String currentKey()
		{
			checkCurrent();
			return dict.keys[index];
		}

		/**
		 * Slots with a negative hash are free and skipped. At the end, index returns to -1, so
		 * currentKey and currentValue throw again.
		 */
		public final boolean moveNext()
		{
			if (version != dict.modCount)
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");

			while (++index < dict.entryCount)
			{
				if (dict.hashCodes[index] >= 0)
					return true;
			}

			index = -1;
			return false;
		}
	}
}
