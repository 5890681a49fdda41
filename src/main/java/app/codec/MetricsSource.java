package app.codec;

/**
 * Combines StreamOpener2 and HasPdfObject without adding members.
 */
public interface MetricsSource extends StreamOpener2, HasPdfObject {
}
