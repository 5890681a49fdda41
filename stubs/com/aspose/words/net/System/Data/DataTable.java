package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataTable: a named in-memory table of columns and rows.
 */
public class DataTable {
    private final String tableName;
    private final DataColumnCollection columns = new DataColumnCollection(this);
    private final DataRowCollection rows = new DataRowCollection(this);
    private DataColumn[] primaryKey = new DataColumn[0];
    DataSet dataSet;

    public DataTable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public DataColumnCollection getColumns() {
        return columns;
    }

    public DataRowCollection getRows() {
        return rows;
    }

    /** The set holding this table, or null. */
    public DataSet getDataSet() {
        return dataSet;
    }

    public DataColumn[] getPrimaryKey() {
        return primaryKey;
    }

    /** Makes those columns the key; they must be this table's and must not allow nulls afterwards. */
    public void setPrimaryKey(DataColumn[] key) {
        for (DataColumn c : key) {
            if (c.getTable() != this) {
                throw new IllegalArgumentException("Column '" + c.getColumnName() + "' does not belong to table " + tableName + ".");
            }
        }
        for (DataColumn c : key) {
            c.setAllowDBNull(false);
        }
        // Existing rows go unchecked here; System.Data rejects a key whose current values hold
        // nulls or duplicates.
        primaryKey = key.clone();
    }
}
