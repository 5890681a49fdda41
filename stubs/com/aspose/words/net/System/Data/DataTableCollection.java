package com.aspose.words.net.System.Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the .NET port's System.Data.DataTableCollection: the tables of a DataSet,
 * looked up by name without regard to case.
 */
public class DataTableCollection implements Iterable<DataTable> {
    private final DataSet owner;
    private final List<DataTable> tables = new ArrayList<>();

    DataTableCollection(DataSet owner) {
        this.owner = owner;
    }

    public DataTable add(DataTable table) {
        if (table.dataSet != null) {
            throw new IllegalArgumentException("DataTable already belongs to another DataSet.");
        }
        table.dataSet = owner;
        // A second table of the same name is accepted here; System.Data throws
        // DuplicateNameException.
        tables.add(table);
        return table;
    }

    /** The table of that name, or null. */
    public DataTable get(String name) {
        for (DataTable t : tables) {
            if (t.getTableName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    public int getCount() {
        return tables.size();
    }

    @Override
    public Iterator<DataTable> iterator() {
        return tables.iterator();
    }
}
