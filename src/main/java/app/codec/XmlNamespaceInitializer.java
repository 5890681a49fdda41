/*
 * At construction, maps the prefixes xmlns, xml and the empty prefix, then the two reserved XML
 * namespace URIs, through the given NameMapper.
 */
package app.codec;

public final class XmlNamespaceInitializer {
    private NameMapper handler;

    public XmlNamespaceInitializer(NameMapper namespaceMap) {
        this.handler = namespaceMap;
        this.handler.map("xmlns");
        this.handler.map("xml");
        this.handler.map("");
        this.handler.map("http://www.w3.org/2000/xmlns/");
        this.handler.map("http://www.w3.org/XML/1998/namespace");
    }
}
