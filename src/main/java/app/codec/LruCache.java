package app.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache with LRU (least recently used) eviction, backed by an
 * access-ordered {@link LinkedHashMap}. Not synchronized.
 *
 * @param <K> the key type into the map
 * @param <V> the value type into the map
 */
public final class LruCache<K, V> {
	final LimitedMap<K, V> cache;

	final int capacity;

	/**
	 * Create a new cache with a certain capacity.
	 *
	 * @param aMaxCacheSize
	 *            The maximum size this cache should have.
	 */
	public LruCache(final int aMaxCacheSize) {
		cache = new LimitedMap<>(aMaxCacheSize);
		capacity = aMaxCacheSize;
	}

	/**
	 * Put a value into this cache, if a value with this key is already in the
	 * cache, it will be replaced by the new value.
	 *
	 * @param aKey
	 *            the key of this object
	 * @param aValue
	 *            the value of this object
	 */
	public final
	void put(K aKey,
			V aValue) {
		cache.put(aKey, aValue);
	}

	/**
	 * Get an object from the cache.
	 *
	 * @param aKey
	 *            the key of the object that the caller is interested in
	 * @return the associated object or null if there is no object with this key
	 *     or if the associated object is 'null'
	 */
	public final V get(
			K aKey) {
		return cache.get(aKey);
	}

	/**
	 * The internal implementation of the cache.
	 *
	 * @param <K> the key type into the map
	 * @param <V> the value type into the map
	 */
	static final class LimitedMap<K,V> extends LinkedHashMap<K,V> {
		final int maxEntries;
		/** A limited version of a LinkedHashMap with LRU semantics. */
		public LimitedMap(final int aMaxEntries) {
			// Access order makes get move an entry to the end, so the eldest entry is always the
			// least recently used. A negative size makes the map constructor throw
			// IllegalArgumentException.
			super(aMaxEntries, (float) 0.8, true);

			maxEntries = aMaxEntries;
		}

		@Override
		public final
		boolean removeEldestEntry(Map.Entry<K, V> aEldest) {
			// Checked after each insert, so the map keeps at most maxEntries entries. With
			// capacity 3, the fourth put evicts the oldest and leaves 3; with capacity 1, each put
			// leaves only the newest entry.
			return size() > maxEntries;
		}
	}
}
