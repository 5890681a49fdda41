package com.aspose.words.net.System;

/**
 * Stand-in for the .NET port's System.OverflowException: thrown when a numeric conversion
 * does not fit its target type.
 */
public class OverflowException extends ArithmeticException {

    public OverflowException(String message) {
        super(message);
    }
}
