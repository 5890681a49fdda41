package app.codec;

public interface Type42Writer extends XmlWriter
{
    /**
     * Every step can fail with ParseException2. writeNameRecord writes a DOCTYPE declaration from
     * root name, system id, public id and internal subset.
     */
    public void writeNamedTable(String id) throws ParseException2;

    public void writeNameRecord(String platformId, String encodingId, String languageId, String value) throws ParseException2;

    public void writeFullEndElement() throws ParseException2;

    /** Ends the current element, as an empty element when it has no content and the options allow. */
    public void writeEndElement() throws ParseException2;

    public void writeEntityRef(String name) throws ParseException2;

    public void writeProcessingInstruction(String target) throws ParseException2;

    public void writeProcessingInstruction(String target, String data) throws ParseException2;

    /** Writes text as it is, without escaping. */
    public void writeRaw(String text) throws ParseException2;

    /** Writes a whole DOCTYPE declaration as given. */
    public default void writeDocType(String dtd) throws ParseException2 {
        writeDeclaration(dtd);
    }

    public void writeDtd(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2;

    /** Declares and writes a prefix binding on the open start element. */
    public void writeNamespace(String prefix, String namespaceUri) throws ParseException2;

    public default void writeStartElement(String prefix, String localName, String namespaceUri) throws ParseException2 {
        startElementNs(namespaceUri, localName, prefix);
    }

    /** Declares and writes the default namespace on the open start element. */
    public void writeDefaultNamespace(String namespaceUri) throws ParseException2;

    /** Writes text, escaped. */
    public default void writeString(String text) throws ParseException2 {
        writeText(text);
    }

    /** Declares and writes a prefix binding on the open start element. */
    public default void writeElementPrefix(String prefix, String namespaceUri) throws ParseException2 {
        writeNamespace(prefix, namespaceUri);
    }

    public default void endElement() throws ParseException2 {
        writeEndElement();
    }

    /** Ends the current element with an end tag, never as an empty element. */
    public default void endElementNs() throws ParseException2 {
        writeFullEndElement();
    }
}
