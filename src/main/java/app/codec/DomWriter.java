/*
 * Converts between XML text and a DOM tree in both directions. parse opens a stream reader over a
 * String, DataStream or InputStream, and readDocument drains that reader's events into a new
 * Document while tracking the current parent node. write passes each top-level node of a Document
 * to writeNode, which recurses into element children and emits calls on the writer returned by
 * RepairingStreamWriter.wrap, then closes it. NamespaceQualifier caches the last prefix:name
 * string it built, and ignoreWhitespace is consulted only while reading.
 */
package app.codec;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DomWriter {
    /**
     * False unless a caller sets it; when true, readDocument drops whitespace events inside
     * elements too, not just at document level.
     */
    protected boolean ignoreWhitespace;

    /**
     * Emits one node, and for an element its whole subtree depth-first, choosing the branch from
     * getNodeType. For an element the start, the attributes, the children and then the end call
     * come in that order, so each end closes the element this call opened.
     */
    private void writeNode(Type42Writer out, Node n) throws ParseException2 {
        switch (n.getNodeType()) {
            case 1: {
                final Element element = (Element)n;
                String qName = element.getPrefix();
                if (qName == null) {
                    qName = "";
                }
                String uri = element.getNamespaceURI();
                if (uri == null) {
                    uri = "";
                }
                out.writeStartElement(qName, element.getLocalName(), uri);
                final NamedNodeMap attrs = element.getAttributes();
                // Each attribute maps to one of four writer calls. An unprefixed xmlns becomes a
                // default namespace declaration, and xmlns:p declares prefix p. Any other prefixed
                // attribute is written with its namespace URI, and the rest are written as plain
                // attributes. A null prefix and an empty prefix are treated alike.
                for (int i = 0, len = attrs.getLength(); i < len; ++i) {
                    final Attr attr = (Attr)attrs.item(i);
                    final String prefix = attr.getPrefix();
                    final String localName = attr.getLocalName();
                    final String value = attr.getValue();
                    if (prefix == null || prefix.length() == 0) {
                        if ("xmlns".equals(localName)) {
                            out.writeDefaultNamespace(value);
                        }
                        else {
                            out.writeAttribute(localName, value);
                        }
                    }
                    else if ("xmlns".equals(prefix)) {
                        out.writeNamespace(localName, value);
                    }
                    else {
                        out.writeQualifiedAttribute(prefix, attr.getNamespaceURI(), localName, value);
                    }
                }
                // Children are written before the end call, so tree depth becomes recursion depth
                // here.
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    this.writeNode(out, child);
                }
                out.writeEndElement();
                return;
            }
            // Rebuilds the doctype declaration text from its parts. Name html with only system id
            // a.dtd gives <!DOCTYPE html SYSTEM "a.dtd">. A non-empty public id writes PUBLIC
            // followed by both ids, and a non-empty internal subset is appended in brackets.
            case 10: {
                final DocumentType docType = (DocumentType)n;
                final StringBuilder larger = new StringBuilder();
                larger.append("<!DOCTYPE ");
                larger.append(docType.getName());
                final String publicId = docType.getPublicId();
                final String sysId = docType.getSystemId();
                if (publicId == null || publicId.length() == 0) {
                    if (sysId != null && sysId.length() > 0) {
                        larger.append(" SYSTEM \"");
                        larger.append(sysId);
                        larger.append('\"');
                    }
                }
                else {
                    larger.append(" PUBLIC \"");
                    larger.append(publicId);
                    larger.append("\" \"");
                    larger.append(sysId);
                    larger.append('\"');
                }
                final String intSubset = docType.getInternalSubset();
                if (intSubset != null && intSubset.length() > 0) {
                    larger.append(" [");
                    larger.append(intSubset);
                    larger.append(']');
                }
                larger.append('>');
                out.writeDocType(larger.toString());
                return;
            }
            case 3: {
                out.writeText(n.getNodeValue());
                return;
            }
            // A null or empty data string uses the target-only writer call, so no data part is
            // emitted.
            case 7: {
                final String piTarget = n.getNodeName();
                final String piData = n.getNodeValue();
                if (piData == null || piData.length() == 0) {
                    out.writeProcessingInstruction(piTarget);
                }
                else {
                    out.writeProcessingInstruction(piTarget, piData);
                }
                return;
            }
            case 5: {
                out.writeEntityRef(n.getNodeName());
                return;
            }
            case 4: {
                out.writeCdata(n.getNodeValue());
                return;
            }
            case 8: {
                out.writeComment(n.getNodeValue());
                return;
            }
            // A node type with no branch here, such as an attribute or a document fragment, aborts
            // writing with ParseException2.
            default: {
                throw new ParseException2("Unrecognized or unexpected node class: " + n.getClass().getName());
            }
        }
    }

    /**
     * Builds the tree around a cursor node. An element start appends a child and descends into it,
     * an element end climbs back to the parent, and other kept events add a leaf under the cursor.
     * Reading stops when the root element closes, or at event 8 when the reader began at event 7.
     */
    private Document readDocument(final XmlStreamReader xr, final DocumentBuilder docBuilder) throws ParseException2 {
        final Document doc = docBuilder.newDocument();
        // when reading starts at event 7, the end of the root element does not end the document
        final boolean isFragment = xr.getEventType() == 7;
        final NamedNode2 n = DepthTrackingReader.wrap(xr);
        boolean nsAware = true;
        final NamespaceQualifier nsQual = new NamespaceQualifier();
        // Namespace awareness defaults to true and is overridden only when the reader reports this
        // property as a Boolean.
        final Object ob = n.getProperty("com.aspose.javax.xml.stream.isNamespaceAware");
        if (ob instanceof Boolean) {
            final Boolean B = (Boolean)ob;
            nsAware = B;
        }
        // The cursor starts at the Document itself, so the first element read becomes the root.
        Node currElem = doc;
        Node otherNode = null;
        for (int type = n.getEventType(); ; type = n.next()) {
            switch (type) {
                case 1: {
                    final String ln = XmlFactoryHolder.sanitize(n.getLocalName());
                    Element currElem2;
                    if (nsAware) {
                        final String name = XmlFactoryHolder.sanitize(n.getName());
                        currElem2 = doc.createElementNS(n.getNamespaceURI(), name);
                    }
                    else {
                        currElem2 = doc.createElement(ln);
                    }
                    // Namespace declarations are stored as attributes in the xmlns namespace: the
                    // default one is named xmlns, and prefix p is named xmlns:p.
                    for (int nsc = n.getNamespaceCount(), j = 0; j < nsc; ++j) {
                        final String prefix = n.getNamespacePrefix(j);
                        if (prefix == null || prefix.length() == 0) {
                            currElem2.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", n.getNamespaceURIAt(j));
                        }
                        else {
                            final String pname = nsQual.qualify("xmlns", prefix);
                            currElem2.setAttributeNS("http://www.w3.org/2000/xmlns/", pname, n.getNamespaceURIAt(j));
                        }
                    }
                    // When namespace-aware, prefixed attribute names become prefix:name and are
                    // set with their namespace; otherwise the raw name is set with no namespace.
                    for (int nac = n.getAttributeCount(), l = 0; l < nac; ++l) {
                        String aname = n.getAttributeName(l);
                        if (nsAware) {
                            final String pfx = n.getAttributePrefix(l);
                            if (pfx != null && pfx.length() > 0) {
                                aname = nsQual.qualify(pfx, aname);
                            }
                            currElem2.setAttributeNS(n.getAttributeNamespace(l), aname, n.getAttributeValue(l));
                        }
                        else {
                            currElem2.setAttribute(aname, n.getAttributeValue(l));
                        }
                    }
                    currElem.appendChild(currElem2);
                    currElem = currElem2;
                    // Skips the shared append step below, because the element was already attached
                    // before the cursor moved into it.
                    continue;
                }
                case 3: {
                    otherNode = doc.createProcessingInstruction(n.getPiTarget(), n.getPiData());
                    break;
                }
                case 5: {
                    otherNode = doc.createComment(n.getText());
                    break;
                }
                case 12: {
                    otherNode = doc.createCDATASection(n.getText());
                    break;
                }
                case 6: {
                    // Whitespace is kept only when ignoreWhitespace is false and the cursor is
                    // inside an element. At document level it is always dropped, since DOM allows
                    // no text children on a Document.
                    if (!this.ignoreWhitespace && currElem != doc) {
                        otherNode = doc.createTextNode(n.getText());
                        break;
                    }
                    break;
                }
                case 4: {
                    otherNode = doc.createTextNode(n.getText());
                    break;
                }
                case 9: {
                    otherNode = doc.createEntityReference(n.getLocalName());
                    break;
                }
                // Climbing back to the Document, or past it to null, means the root element
                // closed. For a non-fragment read that ends parsing, so any events after the root
                // are never read.
                case 2: {
                    currElem = currElem.getParentNode();
                    if ((currElem == null || currElem == doc) && !isFragment) {
                        return doc;
                    }
                    break;
                }
                case 7:
                case 11:
                case 15:
                case 14: {
                    break;
                }
                case 8: {
                    return doc;
                }
                default: {
                    throw new ParseException2("Unrecognized iterator event type: " + n.getEventType() + "; should not receive such types (broken stream reader?)");
                }
            }
            // Appends the leaf built for this event under the cursor, then clears it so the next
            // event starts with nothing pending.
            if (otherNode != null) {
                currElem.appendChild(otherNode);
                otherNode = null;
            }
        }
    }

    /**
     * The runtime type of xmlData picks the reader: a String is read through a StringReader, a
     * DataStream through InputStreamAdapter, and an InputStream directly. Anything else, null
     * included, raises IllegalArgumentException.
     */
    public final Document parse(final Object xmlData, final DocumentBuilder builder) throws Exception {
        final CachingParser parser = XmlFactoryHolder.newParser(false);
        XmlStreamReader xmlStreamSource;
        if (xmlData instanceof String) {
            xmlStreamSource = parser.parseReader(new StringReader((String)xmlData));
        }
        else if (xmlData instanceof DataStream) {
            xmlStreamSource = parser.parse(new InputStreamAdapter((DataStream)xmlData));
        }
        else {
            if (!(xmlData instanceof InputStream)) {
                throw new IllegalArgumentException("xmlData can be String, Stream, InputStream");
            }
            xmlStreamSource = parser.parse((InputStream)xmlData);
        }
        return this.readDocument(xmlStreamSource, builder);
    }

    /**
     * Writes the document's top-level children in order, then closes the wrapped writer once all
     * of them are out.
     */
    public final void write(final Document document, final XmlWriter xmlWriter) throws ParseException2 {
        final Type42Writer out = RepairingStreamWriter.wrap(xmlWriter);
        for (Node curr = document.getFirstChild(); curr != null; curr = curr.getNextSibling()) {
            this.writeNode(out, curr);
        }
        out.close();
    }

    /**
     * Joins a prefix and a name with a colon, keeping the last inputs and result so repeated
     * qualifications reuse one string.
     */
    static final class NamespaceQualifier {
        String lastPrefix;
        String lastUri;
        String lastQualified;

        public NamespaceQualifier()
        {
            lastPrefix = null;
            lastUri = null;
            lastQualified = null;
        }

        /**
         * Returns the cached string when both arguments equal the previous call's, compared
         * null-safely. Otherwise it builds prefix:uri, so qualify("xmlns", "a") gives "xmlns:a".
         * On a cache miss both arguments must be non-null, because their lengths size the builder.
         */
        public final String qualify(final String prefix, final String uri) {
            if (StringUtils4.equalsNullSafe(uri, lastUri) && StringUtils4.equalsNullSafe(prefix, lastPrefix)) {
                return lastQualified;
            }
            lastUri = uri;
            lastPrefix = prefix;
            lastQualified = new StringBuilder(prefix.length() + 1 + uri.length()).append(prefix).append(':').append(uri).toString();
            return lastQualified;
        }
    }
}
