package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataSet: in-memory tables and the relations between them.
 */
public class DataSet {
    private final DataTableCollection tables = new DataTableCollection(this);
    private final DataRelationCollection relations = new DataRelationCollection();

    public DataTableCollection getTables() {
        return tables;
    }

    public DataRelationCollection getRelations() {
        return relations;
    }
}
