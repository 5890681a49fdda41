/*
 * Writes XML without namespace checks: a start tag records its prefix and URI in a child namespace
 * context and writes the name as given, and namespace declarations are accepted only while a start
 * tag is still open.
 */
package app.codec;

/**
 * Writer without namespace processing: prefixes are written as part of the names, and namespace
 * declarations are written as the attributes they are, without checks.
 */
public final class SimpleXmlWriter extends AbstractXmlStreamWriter {
    public SimpleXmlWriter(AbstractTextWriter writer, String encoding, WriterOptions options) {
        super(writer, encoding, options, false);
    }

    @Override
    protected void writeStartTag(String prefix, String localName, String namespaceUri) throws ParseException2 {
        // Any pending start tag is completed before the new element begins.
        closeOpenElement(localName, prefix);
        this.namespaceContext2 = this.namespaceContext2.createQualifiedChild(prefix, localName, namespaceUri);
        writeCharacters(prefix, localName);
    }

    @Override
    public void setDefaultNamespace(String namespaceUri) {
        // Only records the namespace in the current context; nothing is written.
        this.namespaceContext2.setNamespace(namespaceUri);
    }

    @Override
    public void writeNamespaceDeclaration(String prefix, String namespaceUri) {
        this.namespaceContext2.declarePrefix(prefix, namespaceUri);
    }

    @Override
    public void writeQualifiedAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2 {
        // An attribute needs a start tag that is still open; otherwise an error is thrown before
        // anything is written.
        if (!this.closeStartPending) {
            BaseStreamWriter.throwError(ErrorMessages.ATTRIBUTE_WITHOUT_START_ELEMENT);
        }
        writeAttributeNs(localName, namespaceUri, prefix, value);
    }

    @Override
    public void writeNamespace(String prefix, String namespaceUri) throws ParseException2 {
        // A null or empty prefix means the default namespace; any other prefix goes out as a
        // prefixed declaration.
        if (prefix == null || prefix.length() == 0) {
            writeDefaultNamespace(namespaceUri);
        } else {
            writeNamespaceValue(prefix, namespaceUri);
        }
    }

    @Override
    public void writeDefaultNamespace(String namespaceUri) throws ParseException2 {
        if (!this.closeStartPending) {
            BaseStreamWriter.throwError("Trying to write a namespace declaration when there is no open start element.");
        }
        writeNamespacePrefix(namespaceUri);
    }
}
