/*
 * Combines StreamOpener and HasPdfObject into one type and adds no members of its own.
 */
package app.codec;

public interface TimeStampResponseSource extends StreamOpener, HasPdfObject {
}
