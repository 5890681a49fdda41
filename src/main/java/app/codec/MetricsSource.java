package app.codec;

/**
 * Combines StreamOpener and HasPdfObject without adding members.
 */
public interface MetricsSource extends StreamOpener, HasPdfObject {
}
