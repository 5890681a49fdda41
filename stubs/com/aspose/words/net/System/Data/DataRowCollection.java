package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the .NET port's System.Data.DataRowCollection: the rows of one table.
 */
public class DataRowCollection implements Iterable<DataRow> {
    private final DataTable table;
    private final List<DataRow> rows = new ArrayList<>();

    DataRowCollection(DataTable table) {
        this.table = table;
    }

    /** Adds a row holding the values in column order. */
    public DataRow add(Object... values) {
        DataRow row = new DataRow(table);
        for (int i = 0; i < values.length; i++) {
            // More values than columns fail here with IndexOutOfBoundsException; System.Data
            // throws ArgumentException instead.
            row.set(table.getColumns().get(i), values[i]);
        }
        rows.add(row);
        return row;
    }

    public DataRow get(int index) {
        return rows.get(index);
    }

    public int getCount() {
        return rows.size();
    }

    @Override
    public Iterator<DataRow> iterator() {
        return rows.iterator();
    }
}
