/*
 * Indexes font descriptors by their style flags and finds the closest match for a requested
 * combination of flags.
 */
package app.codec;

import java.util.Iterator;

final class EntryLookup {

	private String name;

	private IntObjectMap index;

	EntryLookup(String name, Iterable it) {
		this.name = name;
		index = new IntObjectMap();
		for (FontDescriptor descriptor : (Iterable<FontDescriptor>) it) {
			index.put(descriptor.getStyleFlags(), descriptor);
		}
	}

	/**
	 * Tries the exact flags, then the flags with one bit cleared (4, 8, 2, then 1, each cleared
	 * from the original value), then 0, then any stored descriptor. For example, 5 tries 5, 1, 5,
	 * 5, 4, 0. The result is null only when nothing is indexed.
	 */
	final FontDescriptor find(int styleFlags) {
		FontDescriptor descriptor = (FontDescriptor) index.get(styleFlags);
		if (descriptor != null) {
			return descriptor;
		}

		descriptor = (FontDescriptor) index.get(styleFlags & 0xFFFFFFFB);
		if (descriptor != null) {
			return descriptor;
		}

		descriptor = (FontDescriptor) index.get(styleFlags & 0xFFFFFFF7);
		if (descriptor != null) {
			return descriptor;
		}

		descriptor = (FontDescriptor) index.get(styleFlags & 0xFFFFFFFD);
		if (descriptor != null) {
			return descriptor;
		}

		descriptor = (FontDescriptor) index.get(styleFlags & 0xFFFFFFFE);
		if (descriptor != null) {
			return descriptor;
		}

		descriptor = (FontDescriptor) index.get(0);
		if (descriptor != null) {
			return descriptor;
		}

		Iterator iterator = index.values().iterator();
		if (iterator.hasNext()) {
			return (FontDescriptor) iterator.next();
		}

		return null;
	}
}
