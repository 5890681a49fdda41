package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataView: a view of a table's rows.
 */
public class DataView {
    private final DataTable table;

    public DataView(DataTable table) {
        this.table = table;
    }

    public DataTable getTable() {
        return table;
    }
}
