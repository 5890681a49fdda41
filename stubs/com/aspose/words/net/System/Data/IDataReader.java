package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.IDataReader: a forward-only cursor over records.
 */
public interface IDataReader extends IDataRecord {

    /** Moves to the next record; false once there is none. */
    boolean read();
}
