/*
 * Handles XML in both directions. It parses streams and strings into DOM documents with per-thread
 * DocumentBuilderFactory instances, writes documents or single elements to a DataStream, escapes
 * text and attribute values, and runs XPath queries over an element. selectNodes builds or takes a
 * prefix-to-namespace map, rewrites the query through rewritePrefixes and stripArrayBrackets, and
 * resolves prefixes through PrefixNamespaceContext. serialize and writeNode turn the element at an
 * XmlTextReader's position into a string, recursing into child elements and carrying namespace
 * bindings down in Scope objects.
 */
package app.codec;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class XmlUtils {

    /**
     * Each thread gets its own factory from initialValue on its first get. Both factories are
     * namespace-aware: this one ignores element-content whitespace and namespaceFactory keeps it.
     * If configuration throws, that thread's value is null.
     */
    private static ThreadLocal<DocumentBuilderFactory> plainFactory = new ThreadLocal<DocumentBuilderFactory>() {
        
    	private static DocumentBuilderFactory documentBuilderFactory() {
            try {
                
            	DocumentBuilderFactory factory = XmlFactoryHolder.newDocumentBuilderFactory();
                factory.setNamespaceAware(true);
                factory.setIgnoringElementContentWhitespace(true);
                return factory;
            } catch (ParserConfigurationException e) {
            }
            return null;
        }

        @Override
        protected DocumentBuilderFactory initialValue() {
            return documentBuilderFactory();
        }
    };
    private static ThreadLocal<DocumentBuilderFactory> namespaceFactory = new ThreadLocal<DocumentBuilderFactory>() {
        
    	private static  DocumentBuilderFactory  documentBuilderFactory() {
            try {
                DocumentBuilderFactory factory = XmlFactoryHolder.newDocumentBuilderFactory();
                factory.setNamespaceAware(true);
                factory.setIgnoringElementContentWhitespace(false);
                return factory;
            } catch (ParserConfigurationException e) {
            }
            return null;
        }

        @Override
        protected DocumentBuilderFactory initialValue() {
            return documentBuilderFactory();
        }
    };

    /**
     * Removes every literal "[]" pair and leaves positional predicates alone: "a[]/b[2]" becomes
     * "a/b[2]". Null passes through unchanged.
     */
    public static String stripArrayBrackets(String str) {
        if (str != null) {
            str = str.replaceAll("\\[\\]", "");
        }
        return str;
    }

    /**
     * Returns a new factory from XmlFactoryHolder on every call, not one of the per-thread ones.
     */
    public static DocumentBuilderFactory documentBuilderFactory() throws ParserConfigurationException {
        
    	return XmlFactoryHolder.newDocumentBuilderFactory();
    	
    }

    private static String rewritePrefixes(HashMap prefixMap, String str) {
        if (str == null || prefixMap == null || prefixMap.isEmpty()) {
            return str;
        }
        for (Map.Entry entry : (Set<Map.Entry>) prefixMap.entrySet()) {
            String namespace = (String) entry.getValue();
            // Steps with a prefix whose namespace is not a URI are matched by local name only
            if (namespace != null && !namespace.contains("://")) {
                str = str.replaceAll("/" + entry.getKey() + ":([^|/\\[]+)", "/*[local-name()='$1']");
            }
        }
        return str;
    }

    /**
     * Parses source with the factory picked by namespaceEnabled, then calls release on a
     * ResettableSource once the document is built.
     */
    public static Document toDocument(DataStream source, boolean namespaceEnabled) throws Exception {
        DomWriter writer = new DomWriter();
        DocumentBuilderFactory nsEnabledFactory = factoryFor(namespaceEnabled);
        DocumentBuilder builder = nsEnabledFactory.newDocumentBuilder();
        Document doc = writer.parse(source, builder);
        if (source instanceof ResettableSource) {
            ((ResettableSource) source).release();
        }
        return doc;
    }

    /**
     * Reads only the node's unprefixed xmlns attribute. When its value has text, a prefix built by
     * StringUtils4.format from "ns{0}" and namespaceId is mapped to it, replacing any earlier
     * value for that prefix.
     */
    private static void registerNamespace(HashMap prefixMap, Node node, int namespaceId) {
        Attr attr = null;
        String namespace = null;
        if (node.getAttributes() != null) {
            attr = (Attr) node.getAttributes().getNamedItem("xmlns");
            if (attr != null) {
                namespace = attr.getNodeValue();
            }
        }
        if (PdfUtils.hasText(namespace)) {
            String prefix = StringUtils4.format("ns{0}", namespaceId);
            prefixMap.put(prefix, namespace);
        }
    }

    /**
     * Escapes the five XML special characters plus CR and LF for a double-quoted attribute value:
     * a"b<c becomes a&quot;b&lt;c. A null input throws NullPointerException.
     */
    private static String escapeAttributeValue(String input)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < input.length(); i++)
        {
            char ch = input.charAt(i);
            switch(ch)
            {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            // CR and LF become character references so that attribute-value normalization on
            // reading does not turn them into spaces. '&' is escaped too, so "&lt;" becomes
            // "&amp;lt;".
            case '\r':
                sb.append("&#xD;");
                break;
            case '\n':
                sb.append("&#xA;");
                break;
            case '\'':
                sb.append("&apos;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            default:
                sb.append(ch);
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Escapes text content: '<', '>', '&' and U+00A0 are replaced and quotes are kept, so "A & B"
     * becomes "A &amp; B".
     */
    public static String escapeText(String input)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < input.length(); i++)
        {
            char ch = input.charAt(i);
            switch(ch)
            {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case 160: // non-breaking space
                sb.append("&#xa0;");
                break;
            default:
                sb.append(ch);
                break;
            }
        }
        return sb.toString();
    }

    public static XmlStreamWriter2 newWriter(DataStream dataStream, HashProvider encoding) throws Exception {
        return new XmlStreamWriter2(dataStream, encoding);
    }

    /**
     * Writes doc through a DomWriter into an XmlWriter over output. The property is set before
     * forStream creates the writer. A ParseException2 is rethrown as IllegalStateException with
     * its message.
     */
    public static void writeDocument(Document doc, DataStream output) {
        try {
            DocumentWriter writer = new DocumentWriter();
            writer.reset();
            writer.setProperty("org.codehaus.stax2.automaticEmptyElements", Boolean.TRUE);
            XmlWriter xmlWriter = writer.forStream(new OutputStreamAdapter(output));
            DomWriter domWriter = new DomWriter();
            domWriter.write(doc, xmlWriter);
            xmlWriter.close();
        } catch (ParseException2 e) {
            throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
        }
    }
    
    /**
     * Serializes element with a default identity Transformer from TransformerFactory, then calls
     * finish on dataStream; any failure is rethrown as IllegalStateException carrying the cause.
     */
    public static void writeElement(Element element, DataStream dataStream) {

		try {

			javax.xml.transform.Source xmlSource = new DOMSource(element);
			OutputStreamAdapter adapter = new OutputStreamAdapter(dataStream);
			javax.xml.transform.Result result = new StreamResult(adapter);

			TransformerFactory transformerFactory = TransformerFactory.newInstance();

			javax.xml.transform.Transformer xformer = transformerFactory.newTransformer();
			xformer.transform(xmlSource, result);
			dataStream.finish();

		} catch (Exception e) {
			throw new IllegalStateException("Failed to write element: " + e.getMessage(), e);
		}

	}

    /**
     * Evaluates xpath against domElement and returns the matched nodes in a new list. Prefixes
     * resolve through the caller's map, or through one built here when prefixMap is null.
     */
    @SuppressWarnings("unchecked")
    public static List selectNodes(Element domElement, String xpath, HashMap prefixMap) {
        try {
 
            XPath xpathEngine = XmlFactoryHolder.xpathFactory().newXPath();

            // Builds the map. domElement's own default namespace gets id 0. Each step name of
            // xpath, with nsN: prefixes and [n] indexes removed and split on '/', is looked up
            // among domElement's descendants, and the first match's default namespace gets the
            // next id. Tracing "/ns0:Doc/ns1:Item[2]" from a Doc element: the steps are Doc and
            // Item. Doc has no Doc descendant, so it is skipped and cid stays 1. The first Item,
            // if it declares xmlns, is mapped under id 1.
            if (prefixMap == null) {
                prefixMap = new HashMap();
                registerNamespace(prefixMap, domElement, 0);

                String normalizedPath = PatternUtils.replaceAll(xpath, "(ns\\d+:)|(\\[\\d+\\])", "");
                String[] splittedPath = StringUtils4.splitWithFlags(normalizedPath, new char[]{'/'}, SplitOptions.REMOVE_EMPTY_ENTRIES);
                int cid = 1;
                for (String nodeName : splittedPath) {
                    NodeList nodes = domElement.getElementsByTagName(nodeName);
                    // cid advances only for steps that found an element, whether or not that
                    // element declared a namespace.
                    if (nodes.getLength() == 0) {
                        continue;
                    }
                    registerNamespace(prefixMap, nodes.item(0), cid++);
                }

            }

            // Prefix rewriting runs before bracket stripping, so its pattern still treats any "[]"
            // as the end of a step name.
            String translatedPath = rewritePrefixes(prefixMap, xpath);
            PrefixNamespaceContext namespaceContext = new PrefixNamespaceContext(prefixMap);
            xpathEngine.setNamespaceContext(namespaceContext);

            translatedPath = XmlUtils.stripArrayBrackets(translatedPath);            
            XPathExpression expr = xpathEngine.compile(translatedPath);
            // The result is evaluated as a node set and copied in the order the NodeList gives.
            NodeList result = (NodeList) expr.evaluate(domElement, XPathConstants.NODESET);
            List selectedNodes = new ArrayList();
            for (int count = 0; count < result.getLength(); count++) {
                selectedNodes.add(result.item(count));
            }

            if (selectedNodes.size() == 1 && !(selectedNodes.get(0) instanceof Node)) {
                throw new IllegalStateException("Jaxen XPath evaluated non-node-set. Throw to emulate .Net behaviour.");
            }
            return selectedNodes;
        } catch (XPathExpressionException e) {
            throw new IllegalStateException(e);
        }
    }

    public static XmlTextReader newNavigator(String xmlString, HashMap currentNamespaceMap) {
        return new XmlTextReader(xmlString, currentNamespaceMap);
    }
    
    /**
     * true selects namespaceFactory, which keeps element-content whitespace; false selects
     * plainFactory.
     */
    private static DocumentBuilderFactory factoryFor(boolean namespaceEnabled) {
        return namespaceEnabled ? namespaceFactory.get() : plainFactory.get();
    }

    public static XmlTextReader createNavigator(DataStream dataStream) {
        return new XmlTextReader(dataStream);
    }

    public static Document parseString(String xml) throws Exception {
        DomWriter writer = new DomWriter();
        DocumentBuilderFactory nsEnabledFactory = factoryFor(false);
        DocumentBuilder builder = nsEnabledFactory.newDocumentBuilder();
        return writer.parse(xml, builder);
    }

    /**
     * Appends the element at nav's position as markup and recurses for child elements. Namespace
     * bindings are added to currentScope only when not already present. They come from
     * nav.getNamespaceMap, the element's own prefix, xmlns attributes and prefixed attributes.
     * xmlns attributes become scope entries instead of being written as ordinary attributes.
     */
    private static void writeNode(XmlTextReader nav, StringBuilder xml, StringMapper serializationMapper, Scope currentScope) {
        xml.append("<");
        xml.append(nav.getQualifiedName());
        SortedArrayMap sortedAttributes = new SortedArrayMap();

        for (MutableEntry namespaceEntry : nav.getNamespaceMap()) {
            if (!currentScope.getEntries().contains(namespaceEntry.getKey())) {
                currentScope.getEntries().add(namespaceEntry.getKey(), namespaceEntry.getValue());
            }
        }

        String prefix = nav.getPrefix();
        if (ClassUtils.isNotEmpty(prefix)) {
            if (ClassUtils.isNotEmpty(nav.getNamespaceUri())) {
                if (!currentScope.isDefined(prefix)) {
                    currentScope.getEntries().add(prefix, nav.getNamespaceUri());
                }
            }
        }

        if (nav.moveToFirstAttribute()) {
            do {
                if ("xmlns".equals(nav.getPrefix())) {
                    if (nav.getLocalName() != null) {
                        if (!currentScope.isDefined(nav.getLocalName())) {
                            currentScope.getEntries().add(nav.getLocalName(), nav.getValue());
                        }
                    }
                    continue;
                }
                if ("xmlns".equals(nav.getQualifiedName())) {
                    if (!currentScope.isDefined("")) {
                        currentScope.getEntries().add("", nav.getValue());
                    }
                    continue;
                }
                // Ordinary attributes are gathered here and written after the loop, in
                // sortedAttributes' iteration order.
                sortedAttributes.add(nav.getQualifiedName(), nav.getValue());
                if (ClassUtils.isNotEmpty(nav.getPrefix())) {
                    if (ClassUtils.isNotEmpty(nav.getNamespaceUri())) {
                        if (!currentScope.isDefined(nav.getPrefix())) {
                            currentScope.getEntries().add(nav.getPrefix(), nav.getNamespaceUri());
                        }
                    }
                }
            } while (nav.nextAttribute());
        }

        if (sortedAttributes.getCount() > 0) {
            Iterator<MutableEntry> it = ((Iterable<MutableEntry>) sortedAttributes).iterator();
            while (it.hasNext()) {
                MutableEntry entry = it.next();
                xml.append(" ");
                xml.append((String) entry.getKey());
                xml.append("=\"");
                xml.append(escapeAttributeValue((String) entry.getValue()));
                xml.append("\"");
            }
        }

        // Each entry in currentScope.getEntries() becomes a declaration, and an empty key is the
        // default namespace. The URI goes through serializationMapper.mapName when a mapper is
        // given.
        if (currentScope.getEntries().getCount() > 0) {
            Iterator<MutableEntry> it = ((Iterable<MutableEntry>) currentScope.getEntries()).iterator();
            while (it.hasNext()) {
                MutableEntry namespaceEntry = it.next();
                String mappedName = null;
                if (serializationMapper != null) {
                    mappedName = serializationMapper.mapName((String) namespaceEntry.getValue());
                } else {
                    mappedName = (String) namespaceEntry.getValue();
                }
                if (ClassUtils.isNotEmpty((String) namespaceEntry.getKey())) {
                    xml.append(" xmlns:");
                    xml.append((String) namespaceEntry.getKey());
                    xml.append("=\"");
                    xml.append(escapeAttributeValue(mappedName));
                    xml.append("\"");
                } else {
                    xml.append(" xmlns=\"");
                    xml.append(escapeAttributeValue(mappedName));
                    xml.append("\"");
                }
            }
        }

        // When nav.hasMore is true after skipLine, the element is written as empty with " />" and
        // nav is advanced once. Otherwise its children are read until the end tag.
        nav.skipLine();
        if (nav.hasMore()) {
            xml.append(" />");
        } else {
            xml.append(">");
        }
        if (nav.hasMore()) {
            nav.advance();
            return;
        }
        // Handles child nodes by code. 4 is escaped through escapeContent, 12 is wrapped in a
        // CDATA section, 6 and 24 are copied unescaped and 5 is dropped. 1 recurses with a new
        // Scope built from currentScope, and 2 writes the end tag and returns. Any other code
        // throws IllegalStateException.
        while (true) {
            nav.advance();
            switch (nav.readChar()) {
                case 4:
                    xml.append(escapeContent(nav.getValue()));
                    break;
                case 12:
                    xml.append("<![CDATA[");
                    xml.append(nav.getValue());
                    xml.append("]]>");
                    break;
                case 6:
                case 24:
                    xml.append(nav.getValue());
                    break;
                case 5:
                    // comments are not written
                    break;
                case 1:
                    writeNode(nav, xml, serializationMapper, new Scope(currentScope));
                    break;
                case 2:
                    xml.append("</");
                    xml.append(nav.getQualifiedName());
                    xml.append(">");
                    return;
                default:
                    throw new IllegalStateException("Unexpected XML node type: " + nav.readChar());
            }
        }
    }

    /**
     * Tests a DOM node against one of the reader's node-type codes; a null node or an unlisted
     * code gives false.
     */
    public static boolean isNodeType(int type, Node node) {
        if (node == null) {
            return false;
        }
        short nodeType = node.getNodeType();
        // reader node type codes mapped to DOM node types
        switch (type) {
            case 1:
                return nodeType == Node.ELEMENT_NODE;
            case 9:
                return nodeType == Node.ENTITY_REFERENCE_NODE;
            case 4:
                return nodeType == Node.TEXT_NODE;
            case 12:
                return nodeType == Node.CDATA_SECTION_NODE;
            case 15:
                return nodeType == Node.ENTITY_NODE;
            // Matches a Text node, including a CDATA section since it is a Text node, whose data
            // is empty after removing CR, LF and tab and trimming: " \n\t" matches, " a " does
            // not.
            case 6:
                if (node instanceof Text) {
                    Text intNode = (Text) node;
                    String data = intNode.getData();
                    if (data != null) {
                        data = data.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "").trim();
                    }
                    return data.length() == 0;
                } else {
                    return false;
                }
            case 3:
                return nodeType == Node.PROCESSING_INSTRUCTION_NODE;
            case 5:
                return nodeType == Node.COMMENT_NODE;
            case 7:
                return nodeType == Node.DOCUMENT_NODE;
            case 11:
                return nodeType == Node.DOCUMENT_TYPE_NODE;
            case 10:
                return nodeType == Node.ATTRIBUTE_NODE;
            case 14:
                return nodeType == Node.NOTATION_NODE;
            default:
                return false;

        }
    }

    /**
     * Runs the text through an EscapingWriter into an in-memory buffer; if writing throws
     * IOException, the input is returned unescaped.
     */
    private static String escapeContent(String toEscape) {
        try {
            CharArrayWriter writer = new CharArrayWriter();
            EscapingWriter escapedWriter = new EscapingWriter(writer, false);
            escapedWriter.write(toEscape);
            escapedWriter.flush();
            return writer.toString();
        } catch (IOException e) {
        }
        return toEscape;
    }

    /**
     * Returns "" unless nav is on code 1, the element code writeNode recurses on. Starts a fresh
     * root Scope when none is given, and moves nav on with nextEvent once the element is written.
     */
    public static String serialize(XmlTextReader nav, StringMapper serializationMapper, Scope currentScope) {
        if (nav.readChar() != 1) {
            return "";
        }
        if (currentScope == null) {
            currentScope = new Scope(null);
        }
        StringBuilder xml = new StringBuilder();
        writeNode(nav, xml, serializationMapper, currentScope);
        nav.nextEvent();
        return xml.toString();
    }

    /**
     * Resolves XPath prefixes through the map selectNodes built or received; getNamespaceURI gives
     * null for an unknown prefix.
     */
    private static final class PrefixNamespaceContext implements NamespaceContext {

    	private HashMap prefixMap = null;

        public PrefixNamespaceContext(HashMap prefixMap) {
            this.prefixMap = prefixMap;
        }

        public final String getNamespaceURI(String prefix) {
            return (String) this.prefixMap.get(prefix);
        }

        /**
         * Returns the first prefix found for the URI; when several prefixes share one URI, which
         * one is returned depends on HashMap iteration order.
         */
        public final String getPrefix(String namespaceURI) {
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) this.prefixMap.entrySet()) {
                if (entry.getValue().equals(namespaceURI)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        public final Iterator getPrefixes(String namespaceURI) {
            return this.prefixMap.keySet().iterator();
        }

    }

}
