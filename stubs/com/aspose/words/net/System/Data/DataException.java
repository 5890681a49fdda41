package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.DataException: an error in the in-memory data model.
 */
public class DataException extends RuntimeException {

    public DataException(String message) {
        super(message);
    }
}
