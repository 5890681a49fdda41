package com.aspose.words.net.System.Data;

/**
 * Stand-in for the .NET port's System.Data.InvalidConstraintException: a relation or key whose
 * columns cannot form a constraint.
 */
public class InvalidConstraintException extends DataException {

    public InvalidConstraintException(String message) {
        super(message);
    }
}
