/*
 * Returns the two prefixes XML reserves, "xml" and "xmlns", for code that compares or writes
 * prefixes.
 */
package app.codec;

/**
 * The two reserved namespace prefixes.
 */
public final class XmlPrefixes {
    private XmlPrefixes() {
    }

    public static String xmlPrefix() {
        return "xml";
    }

    public static String xmlnsPrefix() {
        return "xmlns";
    }
}
