package app.codec;

import java.util.Map;

/**
 * A MapEntry that can change its values.
 */
public final class MutableEntry<K, V> implements Map.Entry<K, V>
{
	/**
	 * Both fields start null. No equals or hashCode is defined, so two entries with the same key
	 * and value stay distinct.
	 */
	public MutableEntry()
	{
		this.key = null;
		this.value = null;
	}

	public MutableEntry(K key, V value)
	{
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the key corresponding to this entry.
	 *
	 * @return the key corresponding to this entry
	 */
	private K key;
	@Override
	public final K getKey() { return this.key; }

	/**
	 * Returns the value corresponding to this entry.
	 *
	 * @return the value corresponding to this entry
	 */
	private V value;
	@Override
	public final V getValue() { return this.value; }

	/**
	 * Replaces the value corresponding to this entry.
	 *
	 * @param value New value to be stored in this entry.
	 */
	@Override
	public final V setValue(V value)
	{
		this.value = value;
		return value;
	}
}
