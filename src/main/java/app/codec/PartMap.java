/*
 * Maps Version keys to IdentifierPair values in a Hashtable. A key with one value stores it
 * directly, and a second value turns the entry into a Vector holding the values in the order they
 * were added. getEntry returns the single value or the first one in the Vector, and null for an
 * unknown key. toList lists every value, passing each through IdentifierPair.getInstance, in the
 * table's own order. The other constructors key each pair by its algorithm.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class PartMap {
	private Hashtable entries = new Hashtable();

	public PartMap(Hashtable hashtable) {
		// The new table holds the same value objects as the source, so any Vector in it is shared
		// with the source.
		entries = copyTable(hashtable);
	}

	private static Hashtable copyTable(Hashtable source) {
		Hashtable copy = new Hashtable();
		Enumeration keys = source.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			copy.put(key, source.get(key));
		}
		return copy;
	}

	private void putEntry(Version key, IdentifierPair value) {
		Object existing = entries.get(key);
		if (existing == null) {
			entries.put(key, value);
		} else {
			Vector vector;
			// The second value for a key turns the single stored pair into a Vector of both pairs.
			if (existing instanceof IdentifierPair) {
				vector = new Vector();
				vector.addElement(existing);
				vector.addElement(value);
			} else {
				vector = (Vector) existing;
				vector.addElement(value);
			}
			entries.put(key, vector);
		}
	}

	public final IdentifierPair getEntry(Version key) {
		Object value = entries.get(key);
		if (value instanceof Vector) {
			return (IdentifierPair) ((Vector) value).elementAt(0);
		}
		return (IdentifierPair) value;
	}

	public final ItemList toList() {
		ItemList list = new ItemList();
		Enumeration values = entries.elements();
		while (values.hasMoreElements()) {
			Object value = values.nextElement();
			if (value instanceof Vector) {
				Enumeration elements = ((Vector) value).elements();
				while (elements.hasMoreElements()) {
					list.addItem(IdentifierPair.getInstance(elements.nextElement()));
				}
			} else {
				list.addItem(IdentifierPair.getInstance(value));
			}
		}
		return list;
	}

	public PartMap(ItemList items) {
		for (int i = 0; i != items.getCount(); i++) {
			IdentifierPair pair = IdentifierPair.getInstance(items.getItem(i));
			putEntry(pair.getAlgorithm(), pair);
		}
	}

	public PartMap(Asn1Set set) {
		for (int i = 0; i != set.size(); i++) {
			IdentifierPair pair = IdentifierPair.getInstance(set.getObjectAt(i));
			putEntry(pair.getAlgorithm(), pair);
		}
	}
}
