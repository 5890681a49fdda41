/*
 * Declares the calls a value serializer uses to write XML. Elements are started and ended in
 * nested order, attributes go on the open element, and text is escaped. Shortcut methods write a
 * whole element from a string, date-time or int, optionally skipping an empty value.
 */
package app.codec;

/**
 * Writes XML elements, attributes and text values.
 */
public interface XmlValueWriter {
    void writeStartElement(String name);

    void writeEndElement();

    void writeAttribute(String name, String value);

    /**
     * Writes text inside the open element, escaped.
     */
    void writeString(String text);

    /**
     * Writes an element holding the text.
     */
    void writeElement(String name, String text);

    void writeElement(String name, DateTimeValue dateTime);

    void writeElement(String name, int value);

    /**
     * Writes the element only when the value has text.
     */
    void writeElementIfPresent(String name, String value);
}
