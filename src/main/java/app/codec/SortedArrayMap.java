/*
 * Keeps keys and values in two parallel arrays sorted by key. Lookups are binary searches, and
 * inserts or removals shift the tail of both arrays. Ordering comes from the comparator when one
 * is given, otherwise from the keys' Comparable implementation. The key, value and entry views
 * read the live arrays by index and reject modifying calls. Their iterators do not detect changes
 * made to the map during iteration.
 */
package app.codec;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

/*
  A simple implementation of a sorted list of keys and values.
*/
public class SortedArrayMap<K, V> implements Iterable<MutableEntry<K, V>> {
	/**
	 * Number of live entries. Slots from count up to the array length are unused and hold null.
	 */
	private int count;
	/**
	 * Null means natural ordering; the comparator constructor leaves it null when passed null.
	 */
	private Comparator<? super K> comparator = null;
	private K[] keys;
	private final int initialCapacity = 16;
	private SortedArrayMap<K, V>.KeyCollection keyView;
	private V[] values;
	private SortedArrayMap<K, V>.ValueCollection valueView;
	/**
	 * Always true, so the assertion checks in the search methods are skipped.
	 */
	private static final boolean assertionsOff = true;

	public SortedArrayMap() {
		keys = (K[]) new Object[initialCapacity];
		values = (V[]) new Object[initialCapacity];
	}

	/**
	 * Callers pass the insertion point from a failed binary search, which keeps both arrays
	 * sorted.
	 */
	private void insertAt(int index, K key, V value) {
		// increase the size if needed
		if (count == keys.length) {
			// A full array is grown before shifting, so the copy to index + 1 has room.
			grow(count + 1);
		}
		if (index < count) {
			// Shifts entries index through count - 1 one slot right in both arrays to open the
			// gap.
			System.arraycopy(keys, index, keys, index + 1, count - index);
			System.arraycopy(values, index, values, index + 1, count - index);
		}
		keys[index] = key;
		values[index] = value;
		count++;
	}

	private void grow(int min) {
		// double the capacity, but grow to at least min
		int newSize = keys.length == 0 ? initialCapacity : keys.length << 1;
		if (newSize < min) newSize = min;
		if (newSize == keys.length) return;
		// A size below count would drop entries, so it is refused.
		if (newSize < count) throw new IndexOutOfBoundsException("value");
		if (newSize > 0) {
			final K[] newKeys = (K[]) new Object[newSize];
			final V[] newValues = (V[]) new Object[newSize];
			if (count > 0) {
				System.arraycopy(keys, 0, newKeys, 0, count);
				System.arraycopy(values, 0, newValues, 0, count);
			}
			keys = newKeys;
			values = newValues;
		} else {
			keys = (K[]) new Object[initialCapacity];
			values = (V[]) new Object[initialCapacity];
		}
	}

	/**
	 * Searches the first length elements and returns the matching index, or the bitwise complement
	 * of the insertion point when the item is absent.
	 */
	private static <T> int binarySearch(T[] array, int length, T item, Comparator<? super T> comparer) {
		// even though we have them in the arguments
		// make sure they're still the same they once were
		if (!assertionsOff && array == null) throw new AssertionError();
		if (!assertionsOff && length < 0) throw new AssertionError();
		if (!assertionsOff && array.length - 0 < length) throw new AssertionError();
		if (comparer == null) {
			// no comparator: use the natural ordering of the keys
			return binarySearchNatural(array, length, item);
		}
		// Example: keys 10, 20, 30 and item 25. Mid 1 (20 < 25) sets i to 2, and mid 2 (30 > 25)
		// sets j to 1. The loop ends and ~2 = -3 is returned, which put turns back into insertion
		// index 2.
		int i = 0;
		int j = i + length - 1;
		while (i <= j) {
			// Addition binds tighter than the shift, so this is (i + j) >> 1, the midpoint.
			int key = i + j >> 1;
			int c = comparer.compare(array[key], item);
			if (c < 0)
				i = key + 1;
			else if (c > 0)
				j = key - 1;
			else
				return key;
		}
		// not found: return the complement of the insertion point
		return ~i;
	}

	/**
	 * Same search using compareTo; a key that is not Comparable raises ClassCastException.
	 */
	private static <T extends Object> int binarySearchNatural(T[] array, int length, T item) {
		// even though we have them in the arguments
		// make sure they're still the same they once were
		if (!assertionsOff && array == null) throw new AssertionError();
		if (!assertionsOff && length < 0) throw new AssertionError();
		if (!assertionsOff && array.length - 0 < length) throw new AssertionError();
		int i = 0;
		int j = i + length - 1;
		while (i <= j) {
			int k = i + j >> 1;
			int c = ((Comparable) array[k]).compareTo(item);
			if (c < 0)
				i = k + 1;
			else if (c > 0)
				j = k - 1;
			else
				return k;
		}
		// not found: return the complement of the insertion point
		return ~i;
	}

	/**
	 * Null keys are rejected, and a miss is reported as -1 rather than as the insertion point.
	 */
	public final int indexOf(K key) {
		Objects.requireNonNull(key, "key");
		int result = binarySearch(keys, count, key, comparator);
		return result >= 0 ? result : -1;
	}

	public final boolean containsValue(V value) {
		// Passes count as the bound, so only live slots are searched.
		int i = ArrayUtils2.indexOfRange(values, value, count);
		return i >= 0;
	}

	public final K keyAt(int index) {
		if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index");
		return keys[index];
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value; containsKey
	 * tells them apart.
	 */
	public final V get(K key) {
		int i = this.indexOf(key);
		return i >= 0 && i < count ? values[i] : null;
	}

	public final V valueAt(int index) {
		if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index");
		return values[index];
	}

	/**
	 * Replaces the value of an existing key in place; otherwise it inserts at the complement of
	 * the search result.
	 */
	public final void put(K key, V value) {
		Objects.requireNonNull(key, "key");
		int i = binarySearch(keys, count, key, comparator);
		if (i >= 0) {
			values[i] = value;
			return;
		}
		insertAt(~i, key, value);
	}

	public final void remove(K key) {
		int i = this.indexOf(key);
		if (i >= 0) removeAt(i);
	}

	public final Collection<K> getKeys() {
		return (Collection<K>) getKeyView();
	}

	public final void setValueAt(int index, V value) {
		if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index");
		values[index] = value;
	}

	/**
	 * Created on first request and reused afterwards; it reads the map live rather than copying
	 * it.
	 */
	public final Iterable<K> getKeyView() {
		if (keyView == null) keyView = new KeyCollection(this);
		return keyView;
	}

	/**
	 * Replaces the arrays instead of nulling slots, which resets capacity to 16.
	 */
	public final void clear() {
		count = 0;
		keys = (K[]) new Object[initialCapacity];
		values = (V[]) new Object[initialCapacity];
	}

	public final boolean contains(K key) {
		return indexOf(key) >= 0;
	}

	public final boolean containsKey(K key) {
		return indexOf(key) >= 0;
	}

	public final int getCount() {
		return count;
	}

	public final Collection<V> getValueView() {
		if (valueView == null) valueView = new ValueCollection(this);
		return valueView;
	}

	public Iterator<MutableEntry<K, V>> iterator() {
		return new EntryIterator();
	}

	public final Collection<V> getValues() {
		return getValueView();
	}

	public final void removeAt(int index) {
		if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index");
		// let us not forget to decrement the count
		count--;
		// After the decrement, count is the index of the last live slot. The left shift copies
		// count - index entries, and the vacated slot is then nulled to release its references.
		if (index < count) {
			System.arraycopy(keys, index + 1, keys, index, count - index);
			System.arraycopy(values, index + 1, values, index, count - index);
		}
		keys[count] = null;
		values[count] = null;
	}

	/**
	 * Each entry is written as key => value on its own line, after a leading line break.
	 */
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("\r\n");
		for (MutableEntry pair : this) {
			stringBuilder.append(pair.getKey());
			stringBuilder.append(" => ");
			stringBuilder.append(pair.getValue());
			stringBuilder.append("\r\n");
		}
		return stringBuilder.toString();
	}

	/**
	 * Unlike put, a null key raises IllegalArgumentException, and an existing key is an error
	 * instead of being overwritten.
	 */
	public final void add(K key, V value) {
		if (key == null) throw new IllegalArgumentException("Key cannot be null");
		int i = binarySearch(keys, count, key, comparator);
		if (i >= 0) throw new IllegalArgumentException("duplicate");
		insertAt(~i, key, value);
	}

	/**
	 * A null comparator keeps natural ordering.
	 */
	public SortedArrayMap(Comparator comparator) {
		this();
		if (comparator != null) this.comparator = (Comparator<? super K>) comparator;
	}

	/**
	 * Read-only live view of the keys. Every mutating method throws UnsupportedOperationException,
	 * and so does containsAll.
	 */
	private final class KeyCollection implements Collection<K> {
		private SortedArrayMap<K, V> map;

		KeyCollection(SortedArrayMap<K, V> map) {
			this.map = map;
		}

		public final boolean add(Object i) {
			throw new UnsupportedOperationException();
		}

		public final boolean addAll(Collection<? extends K> c) {
			throw new UnsupportedOperationException();
		}

		public final void clear() {
			throw new UnsupportedOperationException();
		}

		public final boolean contains(Object key) {
			return map.contains((K) key);
		}

		public final boolean containsAll(Collection<?> c) {
			throw new UnsupportedOperationException();
		}

		public final boolean isEmpty() {
			return this.size() <= 0;
		}

		public final Iterator<K> iterator() {
			return new KeyCollection.KeyIterator();
		}

		public final boolean remove(Object c) {
			throw new UnsupportedOperationException();
		}

		public final boolean removeAll(Collection<?> c) {
			throw new UnsupportedOperationException();
		}

		public final boolean retainAll(Collection<?> c) {
			throw new UnsupportedOperationException();
		}

		public final int size() {
			return map.count;
		}

		public final Object[] toArray() {
			final Object[] keys = new Object[this.size()];
			System.arraycopy(map.keys, 0, keys, 0, map.getCount());
			return keys;
		}

		/**
		 * Copies into the supplied array without checking its length, so that array must hold at
		 * least count elements; the same array is returned.
		 */
		public final <T> T[] toArray(T[] array) {
			System.arraycopy(map.keys, 0, array, 0, map.getCount());
			return array;
		}

		private final class KeyIterator implements Iterator<K> {
			/**
			 * The index of the key last returned by the iterator; -1 before the
			 * first call to next.
			 */
			private int index = -1;

			/**
			 * index + 1 is the position that next would return, compared against the live size.
			 */
			public final boolean hasNext() {
				return this.index + 1 < size();
			}

			public final K next() {
				if (++index >= size()) throw new NoSuchElementException("Iteration has no more elements.");
				return map.keyAt(index);
			}

			public final void remove() {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Read-only live view of the values that mirrors KeyCollection; contains scans the values
	 * linearly.
	 */
	private final class ValueCollection implements Collection<V> {
		private SortedArrayMap<K, V> map;

		ValueCollection(SortedArrayMap<K, V> map) {
			this.map = map;
		}

		public final boolean add(Object key) {
			throw new UnsupportedOperationException();
		}

		public final boolean addAll(Collection<? extends V> c) {
			throw new UnsupportedOperationException();
		}

		public final void clear() {
			throw new UnsupportedOperationException();
		}

		public final boolean contains(Object key) {
			return map.containsValue((V) key);
		}

		public final boolean containsAll(Collection<?> values) {
			throw new UnsupportedOperationException();
		}

		public final boolean isEmpty() {
			return this.size() <= 0;
		}

		public final Iterator<V> iterator() {
			return new ValueCollection.ValueIterator();
		}

		public final boolean remove(Object c) {
			throw new UnsupportedOperationException();
		}

		public final boolean removeAll(Collection<?> values) {
			throw new UnsupportedOperationException();
		}

		public final boolean retainAll(Collection<?> c) {
			throw new UnsupportedOperationException();
		}

		public final int size() {
			return map.count;
		}

		public final Object[] toArray() {
			final Object[] values = new Object[this.size()];
			System.arraycopy(map.values, 0, values, 0, map.getCount());
			return values;
		}

		public final <T> T[] toArray(T[] array) {
			System.arraycopy(map.values, 0, array, 0, map.getCount());
			return array;
		}

		private final class ValueIterator implements Iterator<V> {
			/**
			 * The index of the value last returned by the iterator; -1 before
			 * the first call to next.
			 */
			private int index = -1;

			public final boolean hasNext() {
				return this.index + 1 < size();
			}

			public final V next() {
				if (++index >= size()) throw new NoSuchElementException("Iteration has no more elements.");
				return map.valueAt(index);
			}

			public final void remove() {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Raw Iterator over entries; each call to next builds a new MutableEntry from the key and
	 * value at that index.
	 */
	private final class EntryIterator implements Iterator {
		/**
		 * The index of the entry last returned by the iterator; -1 before the
		 * first call to next.
		 */
		private int index = -1;

		public final boolean hasNext() {
			return this.index + 1 < getCount();
		}

		public final Object next() {
			if (++index >= getCount()) throw new NoSuchElementException("Iteration has no more elements.");
			return new MutableEntry<K, V>(keyAt(index), valueAt(index));
		}

		public final void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
