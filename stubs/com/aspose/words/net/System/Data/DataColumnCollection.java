package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the .NET port's System.Data.DataColumnCollection: the columns of one table,
 * looked up by name without regard to case.
 */
public class DataColumnCollection implements Iterable<DataColumn> {
    private final DataTable table;
    private final List<DataColumn> columns = new ArrayList<>();

    DataColumnCollection(DataTable table) {
        this.table = table;
    }

    /** Adds a new column; a name already present throws DataException. */
    public DataColumn add(String name, Class type) {
        if (get(name) != null) {
            // A duplicate throws plain DataException here, where System.Data throws its subclass
            // DuplicateNameException.
            throw new DataException("A column named '" + name + "' already belongs to this DataTable.");
        }
        DataColumn column = new DataColumn(name, type);
        column.table = table;
        columns.add(column);
        return column;
    }

    /** The column of that name, or null. */
    public DataColumn get(String name) {
        for (DataColumn c : columns) {
            if (c.getColumnName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    public DataColumn get(int index) {
        return columns.get(index);
    }

    public int getCount() {
        return columns.size();
    }

    int indexOf(DataColumn column) {
        return columns.indexOf(column);
    }

    @Override
    public Iterator<DataColumn> iterator() {
        return columns.iterator();
    }
}
