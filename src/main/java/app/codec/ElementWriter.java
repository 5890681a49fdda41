/*
 * Declares an output sink for start elements, typed entries, text, attributes and whole elements,
 * each able to throw ParseException2, plus access to its CharSource.
 */
package app.codec;

public interface ElementWriter {
    CharSource getSource();

    void startElement(String name) throws ParseException2;

    void writeEntry(PdfTypedEntry entry) throws ParseException2;

    void writeText(String text) throws ParseException2;

    void setAttribute(String id, Object name, Object value) throws ParseException2;

    void writeElement(CharSource source, String content, String node, Object keyBytes, Object valueBytes) throws ParseException2;
}
