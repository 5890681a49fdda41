/*
 * Keeps named child storages and cached block streams in one sorted map ordered by a string-length
 * comparator, with options fixed at construction. Lookups cast the stored entry to a stream and
 * rewind it, and getStream turns a missing or non-stream entry into an exception.
 */
package app.codec;

public final class CompoundStorage2 extends SortedArrayMap {

	private ClassId options = ClassId.NONE;

	public CompoundStorage2(ClassId options) {
		super(new StringLengthComparator());
		this.options = options;
	}

	public final ClassId getOptions() {
		return this.options;
	}

	public final void putStorage(String name, CompoundStorage2 storage) {
		super.add(name, storage);
	}

	public final CachedBlockStream findStream(String name) throws Exception {
		Object obj = get(name);
		CachedBlockStream stream = ClassCache.tryCast(obj, CachedBlockStream.class);
		if (stream != null) {
			// Lookups hand out the same stored object, so each one calls seekTo(0L) before
			// returning it.
			stream.seekTo(0L);
		}

		return stream;
	}

	public final CachedBlockStream getStream(String streamName) throws Exception {
		CachedBlockStream s = findStream(streamName);
		// A missing name and an entry that is not a stream both arrive here as null.
		if (s == null) {
			throw new IllegalStateException(StringUtils4.format("Cannot find stream '{0}' in the storage.", streamName));
		}

		return s;
	}

	public final void putStream(String name, CachedBlockStream stream) {
		super.add(name, stream);
	}

}
