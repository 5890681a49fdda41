package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataRowView: one row as seen through a DataView.
 */
public class DataRowView {
    private final DataRow row;

    public DataRowView(DataRow row) {
        this.row = row;
    }

    public DataRow getRow() {
        return row;
    }
}
