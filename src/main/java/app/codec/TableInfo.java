/*
 * Per-table bookkeeping that pairs a DataTable with a key column, an ordered column list and a
 * column-to-ordinal map. Callers fill the public fields directly.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataColumn;
import com.aspose.words.net.System.Data.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TableInfo {
	public DataTable table;
	public DataColumn key;
	public Map<DataColumn, Integer> columnOrdinals = new HashMap<>();
	public List<DataColumn> columns = new ArrayList<>();

	public TableInfo(DataTable table) {
		this.table = table;
	}

	/**
	 * Matches names case-sensitively, searching the list first and then the map's keys. A name
	 * found in either counts.
	 */
	public final boolean hasColumn(String column) {
		for (DataColumn c : columns) {
			if (c.getColumnName().equals(column)) {
				return true;
			}
		}
		for (DataColumn c : columnOrdinals.keySet()) {
			if (c.getColumnName().equals(column)) {
				return true;
			}
		}
		return false;
	}
}
