/*
 * Creates parsers and JAXP factories and cleans names for use in XML. forNamespaces sets a
 * CachingParser's namespace handling, and sanitize replaces disallowed characters. The JAXP
 * factories come from the platform's newInstance lookup, with no settings changed.
 */
package app.codec;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathFactory;

/**
 * Makes the XML parsers and factories the library uses.
 */
public final class XmlFactoryHolder {
    private XmlFactoryHolder() {
    }

    /**
     * A parser for XmlTextReader: with rawNames its readers keep prefixes in the names and do no
     * namespace processing (XmlTextReader splits the names itself); without, they resolve
     * namespaces and report declarations apart from attributes.
     */
    public static CachingParser forNamespaces(boolean rawNames) {
        CachingParser parser = new CachingParser();
        // Namespace awareness is the opposite of rawNames, so true asks for names left unsplit.
        parser.getBufferPool().setNamespaceAware(!rawNames);
        return parser;
    }

    /** A parser as forNamespaces makes it. */
    public static CachingParser newParser(boolean rawNames) {
        return forNamespaces(rawNames);
    }

    /**
     * The name with each character that may not stand in an XML name (at its place) replaced by
     * '_'.
     */
    public static String sanitize(String name) {
        // Null and empty names are returned unchanged.
        if (name == null || name.isEmpty()) {
            return name;
        }
        // The builder is made only at the first bad character, so a name that needs no change is
        // returned as the same instance.
        StringBuilder sb = null;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // The first character is checked with TokenRules.isTokenChar, and each later one with
            // isIdentChar.
            boolean ok = i == 0 ? TokenRules.isTokenChar(c, false, false) : TokenRules.isIdentChar(c, false, false);
            if (!ok) {
                if (sb == null) {
                    sb = new StringBuilder(name);
                }
                sb.setCharAt(i, '_');
            }
        }
        return sb == null ? name : sb.toString();
    }

    public static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
        return DocumentBuilderFactory.newInstance();
    }

    public static XPathFactory xpathFactory() {
        return XPathFactory.newInstance();
    }
}
