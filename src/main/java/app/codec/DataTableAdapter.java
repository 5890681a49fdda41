/*
 * Maps a DataTable to its row collection in mapIn and returns values unchanged from mapOut;
 * supportsType matches DataTable and its subclasses, and INSTANCE holds the shared mapper.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataTable;

final class DataTableAdapter implements ObjectMapper
{
	static DataTableAdapter INSTANCE = new DataTableAdapter();

	private DataTableAdapter()
	{
	}

	@Override
	public final boolean supportsType(Class type)
	{
		return DataTable.class.isAssignableFrom(type);
	}

	@Override
	public final Object mapIn(Object value)
	{
		return ((DataTable) value).getRows();
	}

	@Override
	public final Object mapOut(Object value)
	{
		return value;
	}
}
