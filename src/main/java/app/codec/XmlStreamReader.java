/*
 * Declares a pull-style XML reader: callers advance through events with hasNext and next. They
 * then read the current event's type, name, namespace and text, attributes by index or by
 * namespace and local name, and namespace declarations. Processing-instruction target and data and
 * the document version and encoding are also available. Advancing, reading element text and
 * closing may throw ParseException2.
 */
package app.codec;

public interface XmlStreamReader {
   int getAttributeCount();

   String getAttributeNamespace(int index);

   String getAttributeLocalName(int index);

   String getAttributePrefix(int index);

   EmailAddress getAttributeInfo(int index);

   String getAttributeValueAt(int index);

   String getAttributeName(int index);

   String getAttributeNameAt(int index);

   void close() throws ParseException2;

   String getAttributeValue(String namespaceUri, String localName);

   String getLocalName();

   String getNamespaceURI();

   String getNamespaceURI(String prefix);

   String getPrefix();

   int getEventType();

   String getText();

   Object getProperty(String name) throws IllegalArgumentException;

   boolean hasNext() throws ParseException2;

   int next() throws ParseException2;

   boolean isEmptyElement();

   int getDepth();

   String getVersion();

   String getEncoding();

   String getAttributeValue(int index);

   int getNamespaceCount();

   String getNamespacePrefix(int index);

   String getNamespaceURIAt(int index);

   String getPiTarget();

   String getPiData();

   String getElementText() throws ParseException2;

   boolean isStartElement();
}
