/*
 * Callback for validation problems found while reading.
 */
package app.codec;

/**
 * Receives the validation problems a validating reader finds; it may throw to stop reading.
 */
public interface ErrorHandler {
    void reportProblem(PdfTypedEntry problem) throws ParseException2;
}
