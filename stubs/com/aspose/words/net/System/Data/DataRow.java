package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the .NET port's System.Data.DataRow: one row of values of a DataTable, with the
 * rows related to it through a DataRelation.
 */
public class DataRow {
    private final DataTable table;
    private final List<Object> values = new ArrayList<>();

    DataRow(DataTable table) {
        this.table = table;
    }

    public DataTable getTable() {
        return table;
    }

    /** The value in that column, or null when none was set. */
    public Object get(DataColumn column) {
        int i = indexOf(column);
        // A column never set reads as null here, where System.Data gives DBNull.Value.
        return i < values.size() ? values.get(i) : null;
    }

    public Object get(String columnName) {
        return get(column(columnName));
    }

    public void set(DataColumn column, Object value) {
        int i = indexOf(column);
        while (values.size() <= i) {
            values.add(null);
        }
        // The value is stored as given, without the conversion to the column's type that
        // System.Data applies.
        values.set(i, value);
    }

    public void set(String columnName, Object value) {
        set(column(columnName), value);
    }

    /** Rows of the relation's child table whose child columns hold this row's parent-column values. */
    public DataRow[] getChildRows(DataRelation relation) {
        return matching(relation.getChildTable(), relation.getChildColumns(), relation.getParentColumns());
    }

    /** Rows of the relation's parent table whose parent columns hold this row's child-column values. */
    public DataRow[] getParentRows(DataRelation relation) {
        return matching(relation.getParentTable(), relation.getParentColumns(), relation.getChildColumns());
    }

    /** The first parent row, or null when there is none. */
    public DataRow getParentRow(DataRelation relation) {
        DataRow[] rows = getParentRows(relation);
        return rows.length == 0 ? null : rows[0];
    }

    private DataRow[] matching(DataTable other, DataColumn[] otherColumns, DataColumn[] ownColumns) {
        List<DataRow> found = new ArrayList<>();
        for (DataRow candidate : other.getRows()) {
            boolean same = true;
            for (int i = 0; i < ownColumns.length && same; i++) {
                Object own = get(ownColumns[i]);
                same = own != null && own.equals(candidate.get(otherColumns[i]));
            }
            if (same) {
                found.add(candidate);
            }
        }
        return found.toArray(new DataRow[0]);
    }

    private DataColumn column(String name) {
        DataColumn column = table.getColumns().get(name);
        if (column == null) {
            throw new IllegalArgumentException("Column '" + name + "' does not belong to table " + table.getTableName() + ".");
        }
        return column;
    }

    private int indexOf(DataColumn column) {
        int i = table.getColumns().indexOf(column);
        if (i < 0) {
            throw new IllegalArgumentException("Column does not belong to table " + table.getTableName() + ".");
        }
        return i;
    }
}
