package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataRelation: a parent/child link between columns
 * of two tables.
 */
public class DataRelation {
    private final String relationName;
    private final DataColumn[] parentColumns;
    private final DataColumn[] childColumns;
    private final boolean createConstraints;
    private boolean nested;

    public DataRelation(String relationName, DataColumn parentColumn, DataColumn childColumn, boolean createConstraints) {
        this(relationName, new DataColumn[] {parentColumn}, new DataColumn[] {childColumn}, createConstraints);
    }

    /**
     * The two column lists pair up by position; they must be as long as each other, each from one
     * table, and of the same types.
     */
    public DataRelation(String relationName, DataColumn[] parentColumns, DataColumn[] childColumns, boolean createConstraints) {
        if (parentColumns.length == 0 || parentColumns.length != childColumns.length) {
            throw new IllegalArgumentException("ParentColumns and ChildColumns should be the same length.");
        }
        for (int i = 0; i < parentColumns.length; i++) {
            if (parentColumns[i].getTable() != parentColumns[0].getTable()
                    || childColumns[i].getTable() != childColumns[0].getTable()) {
                throw new InvalidConstraintException("Cannot create a relation between columns of several tables.");
            }
            if (parentColumns[i].getDataType() != childColumns[i].getDataType()) {
                throw new InvalidConstraintException("Parent Columns and Child Columns don't have type-matching columns.");
            }
        }
        this.relationName = relationName;
        this.parentColumns = parentColumns.clone();
        this.childColumns = childColumns.clone();
        // createConstraints is only stored: no unique or foreign-key constraint is ever made,
        // unlike System.Data, which makes both when such a relation joins a DataSet's relations.
        this.createConstraints = createConstraints;
    }

    public String getRelationName() {
        return relationName;
    }

    public DataColumn[] getParentColumns() {
        return parentColumns.clone();
    }

    public DataColumn[] getChildColumns() {
        return childColumns.clone();
    }

    public DataTable getParentTable() {
        return parentColumns[0].getTable();
    }

    public DataTable getChildTable() {
        return childColumns[0].getTable();
    }

    public boolean getNested() {
        return nested;
    }

    public void setNested(boolean value) {
        nested = value;
    }
}
