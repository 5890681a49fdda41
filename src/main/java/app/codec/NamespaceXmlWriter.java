/*
 * Streams XML whose namespace prefixes are chosen by the caller. Each start tag first closes any
 * pending start element and is checked by the optional namespace context. It then pushes a new
 * namespace scope, and later declarations bind into that scope. Namespace and attribute writes are
 * allowed only while a start tag is still open (closeStartPending).
 */
package app.codec;

public final class NamespaceXmlWriter extends AbstractXmlStreamWriter {
    @Override
    protected final void writeStartTag(String prefix, String namespaceUri, String localName) throws ParseException2 {
        closeOpenElement(namespaceUri, prefix);
        if (this.namespaceContext != null) {
            this.namespaceContext.validateElementStart(namespaceUri, localName, prefix);
        }

        // reuse a pooled scope when one is available
        MarkupElement pooled = this.namespaceStack;
        // Taking a pooled element pops it off namespaceStack. reinit returns the next pooled
        // element, the depth count drops by one, and the reused element becomes the current scope.
        if (pooled != null) {
            this.namespaceStack = pooled.reinit(this.namespaceContext2, prefix, namespaceUri, localName);
            --this.stackDepth;
            this.namespaceContext2 = pooled;
        } else {
            this.namespaceContext2 = this.namespaceContext2.createQualifiedChild(prefix, namespaceUri, localName);
        }

        writeCharacters(prefix, namespaceUri);
    }

    @Override
    public final void writeDefaultNamespace(String version) throws ParseException2 {
        if (!this.closeStartPending) {
            BaseStreamWriter.throwError("Trying to write a namespace declaration when there is no open start element.");
        }
        // The binding is recorded in the current scope before the declaration is written.
        setDefaultNamespace(version);
        writeNamespacePrefix(version);
    }

    @Override
    public final void setDefaultNamespace(String version) throws ParseException2 {
        this.namespaceContext2.setNamespace(version);
    }

    @Override
    public final void writeNamespaceDeclaration(String prefix, String namespaceUri) throws ParseException2 {
        this.namespaceContext2.declarePrefix(prefix, namespaceUri);
    }

    @Override
    public final void writeNamespace(String prefix, String namespaceUri) throws ParseException2 {
        // A null, empty or "xmlns" prefix is handled as a default-namespace declaration. Any other
        // prefix needs an open start element, and with strictMode off an empty URI is an error.
        if (prefix != null && prefix.length() != 0 && !prefix.equals("xmlns")) {
            if (!this.closeStartPending) {
                BaseStreamWriter.throwError("Trying to write a namespace declaration when there is no open start element.");
            }

            if (!this.strictMode && namespaceUri.length() == 0) {
                BaseStreamWriter.throwError(ErrorMessages.EMPTY_NAMESPACE_URI);
            }

            setPrefixedNamespace(prefix, namespaceUri);
            writeNamespaceValue(prefix, namespaceUri);
        } else {
            writeDefaultNamespace(namespaceUri);
        }
    }

    @Override
    public final void writeQualifiedAttribute(String prefix, String localName, String namespaceUri, String value) throws ParseException2 {
        if (!this.closeStartPending) {
            BaseStreamWriter.throwError(ErrorMessages.ATTRIBUTE_WITHOUT_START_ELEMENT);
        }

        writeAttributeNs(namespaceUri, localName, prefix, value);
    }

    public NamespaceXmlWriter(AbstractTextWriter writer, String encoding, WriterOptions options) {
        super(writer, encoding, options, false);
    }
}
