/*
 * Holds namespace URI strings as public static fields for other code to read by name, including
 * the standard xml and xmlns namespaces.
 */
package app.codec;

public final class XmlNamespaces
{
    public static String DIFFGRAM_NS = "urn:schemas-microsoft-com:xml-diffgram-v1";
    public static String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    public static String XML_NS = "http://www.w3.org/XML/1998/namespace";
    public static String MSPROP_NS = "urn:schemas-microsoft-com:xml-msprop";
    public static String MSDATA_NS = "urn:schemas-microsoft-com:xml-msdata";
}
