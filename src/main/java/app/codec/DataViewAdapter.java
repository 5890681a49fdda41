/*
 * Maps a DataView to its underlying table on the way out and passes values in unchanged; the
 * single shared instance is INSTANCE.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataView;

final class DataViewAdapter implements ObjectMapper {
	static DataViewAdapter INSTANCE = new DataViewAdapter();

	private DataViewAdapter() {
	}

	public final boolean supportsType(Class type) {
		return DataView.class.isAssignableFrom(type);
	}

	public final Object mapOut(Object source) {
		return ((DataView) source).getTable();
	}

	public final Object mapIn(Object source) {
		return source;
	}
}
