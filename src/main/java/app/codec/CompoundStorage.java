/*
 * A named tree of sub-storages and data streams, held in a SortedArrayMap ordered by
 * StringLengthComparator, plus a ClassId options value. The try lookups return null when a name is
 * missing, while getStorage and getStream throw IllegalStateException naming the missing entry.
 * Stream lookups rewind the stream to position 0 before returning it. The constructor taking a
 * CompoundStorage2 rebuilds such a tree from a source, recursing into nested storages.
 */
package app.codec;

public class CompoundStorage extends SortedArrayMap
{
	private ClassId options = ClassId.NONE;

	public CompoundStorage()
	{
		this(ClassId.NONE);
	}

	public final void addStorage(String name, CompoundStorage storage)
	{
		super.add(name, storage);
	}

	public final void setOptions(ClassId value)
	{
		this.options = value;
	}

	public final DataStream tryGetStream(String streamName)
			throws Exception
	{
		DataStream str = ClassCache.tryCast(
				this.get(streamName),
				(DataStream.class));
		// The same DataStream object is returned on every lookup, so each lookup resets the
		// position for anyone else holding it.
		if (null != str)
		{
			str.setPosition(0L);
		}
		return str;
	}

	public final ClassId getOptions()
	{
		return this.options;
	}

	public final CompoundStorage getStorage(String name)
	{
		CompoundStorage storage = this.tryGetStorage(name);
		if (null == storage)
		{
			throw new IllegalStateException(StringUtils4.format("Cannot find storage '{0}'.", name));
		}
		return storage;
	}

	public final void addStream(String name, DataStream storage)
	{
		super.add(name, storage);
	}

	public final CompoundStorage tryGetStorage(String name)
	{
		// The plain cast does not filter by type the way tryGetStream does; null is returned only
		// when get yields null.
		return (CompoundStorage) this.get(name);
	}

	public final DataStream getStream(String streamName)
			throws Exception
	{
		DataStream stream = this.tryGetStream(streamName);
		if (null == stream)
		{
			throw new IllegalStateException(StringUtils4.format("Cannot find stream '{0}' in the storage.", streamName));
		}
		return stream;
	}

	public CompoundStorage(ClassId options)
	{
		super(new StringLengthComparator());
		this.options = options;
	}

	/**
	 * A writable copy of a storage read from a compound file, with its sub-storages copied in turn
	 * and its streams kept.
	 */
	public CompoundStorage(CompoundStorage2 source)
	{
		// Options are copied from the source before any entry is added.
		this(source.getOptions());
		for (int i = 0; i < source.getCount(); i++)
		{
			Object value = source.valueAt(i);
			// Any value that is not a CompoundStorage2 is cast to DataStream, so another kind of
			// value stops the copy with ClassCastException.
			if (value instanceof CompoundStorage2)
			{
				addStorage((String) source.keyAt(i), new CompoundStorage((CompoundStorage2) value));
			}
			else
			{
				addStream((String) source.keyAt(i), (DataStream) value);
			}
		}
	}
}
