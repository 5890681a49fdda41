package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataColumn: a named, typed column of a DataTable.
 */
public class DataColumn {
    private final String columnName;
    private final Class dataType;
    DataTable table;
    private boolean allowDBNull = true;
    private int columnMapping = 1;
    private String namespace = "";

    public DataColumn(String columnName, Class dataType) {
        this.columnName = columnName;
        // A null type gives String here, unlike System.Data's DataColumn, which throws
        // ArgumentNullException for a null type.
        this.dataType = dataType == null ? String.class : dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class getDataType() {
        return dataType;
    }

    public DataTable getTable() {
        return table;
    }

    public boolean getAllowDBNull() {
        return allowDBNull;
    }

    public void setAllowDBNull(boolean value) {
        allowDBNull = value;
    }

    public int getColumnMapping() {
        return columnMapping;
    }

    public void setColumnMapping(int value) {
        columnMapping = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String value) {
        namespace = value;
    }
}
