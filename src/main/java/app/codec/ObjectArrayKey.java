/*
 * Wraps a fixed-length object array as a hash key that compares element by element, nulls
 * included, with a 31-based hash. getElements returns the live array, so callers fill it in place,
 * and changing it after the key is stored in a hash map changes its hash.
 */
package app.codec;

class ObjectArrayKey {
	private Object[] elements;

	ObjectArrayKey(int size) {
		this.elements = new Object[size];
	}

	final Object[] getElements() {
		return this.elements;
	}

	@Override
	public boolean equals(Object obj) {
		ObjectArrayKey key = ClassCache.castOrNull(obj, ObjectArrayKey.class);
		if (key == null)
			return false;

		if (key.elements.length != this.elements.length)
			return false;

		for (int i = 0; i < this.elements.length; i++) {
			if (!ObjectUtil.equal(key.elements[i], this.elements[i]))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < this.elements.length; i++) {
			Object element = this.elements[i];
			hash = (hash * 31) + ((element != null) ? element.hashCode() : 0);
		}

		return hash;
	}
}
