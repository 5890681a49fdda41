/*
 * Lets an ObjectMapper caller accept any IDataReader: supportsType matches that interface and its
 * subtypes, mapIn wraps the reader in a DataReaderIterator, mapOut returns values unchanged, and
 * INSTANCE holds the shared mapper.
 */
package app.codec;

import com.aspose.words.net.System.Data.IDataReader;

final class DataReaderAdapter implements ObjectMapper
{
	static DataReaderAdapter INSTANCE = new DataReaderAdapter();

	private DataReaderAdapter()
	{
	}

	@Override
	public final boolean supportsType(Class type)
	{
		return IDataReader.class.isAssignableFrom(type);
	}

	@Override
	public final Object mapIn(Object value)
	{
		return new DataReaderIterator((IDataReader) value);
	}

	@Override
	public final Object mapOut(Object value)
	{
		return value;
	}
}
