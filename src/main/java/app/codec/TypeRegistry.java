/*
 * Keeps a set of distinct classes as the keys of a HashMap. addType rejects null, void, invisible,
 * array and already-present types. Iteration walks the keys in the map's unspecified order.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

public final class TypeRegistry implements Iterable {
	private HashMap types = new HashMap();

	TypeRegistry() {
	}

	public final void addType(Class type) {
		Preconditions.checkNotNull(type, "type");
		if (TypeUtils.isVoid(type))
			throw new IllegalArgumentException("The type must be non-void.\r\nParameter name: type");
		if (!TypeUtils.isVisible(type))
			throw new IllegalArgumentException("The type must be visible.\r\nParameter name: type");
		if (type.isArray())
			throw new IllegalArgumentException("The type must be non-array.\r\nParameter name: type");
		if (types.containsKey(type))
			throw new IllegalArgumentException("The type is already added.\r\nParameter name: type");
		// Only the key matters; the null value just marks membership.
		this.types.put(type, null);
	}

	public final void removeType(Class type) {
		Preconditions.checkNotNull(type, "type");
		// Removing a type that was never added changes nothing.
		this.types.remove(type);
	}

	public final void clear() {
		this.types.clear();
	}

	public final int getCount() {
		return this.types.size();
	}

	public final Iterator iterator() {
		return this.types.keySet().iterator();
	}
}
