package app.codec;

public class CompoundStorage extends SortedArrayMap
{
	private StorageOptions options = StorageOptions.DEFAULT;

	public CompoundStorage()
	{
		this(StorageOptions.DEFAULT);
	}

	public final void addStorage(String name, CompoundStorage storage)
	{
		super.add2(name, storage);
	}

	public final void setOptions(StorageOptions value)
	{
		this.options = value;
	}

	/**
	 * Rewinds the stream to position 0 on every lookup, so callers always read from the start.
	 * Returns null when no stream is found under the name.
	 */
	public final DataStream tryGetStream(String streamName)
			throws Exception
	{
		DataStream str = ((DataStream) ClassCache.tryCast(
				this.get(streamName),
				(DataStream.class)));
		if (null != str)
		{
			str.setPosition(0L);
		}
		return str;
	}

	public final StorageOptions getOptions()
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
		super.add2(name, storage);
	}

	/**
	 * The entry under this name must be a storage; a stream stored there makes the cast fail.
	 */
	public final CompoundStorage tryGetStorage(String name)
	{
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

	/**
	 * Names are ordered by StringLengthComparator rather than by plain string order.
	 */
	public CompoundStorage(StorageOptions options)
	{
		super(new StringLengthComparator());
		this.options = options;
	}
}
