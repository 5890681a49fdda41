package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.IDataRecord: the fields of the current record.
 */
public interface IDataRecord {

    int getFieldCount();

    String getName(int index);

    Class getFieldType(int index);

    Object getValue(int index);
}
