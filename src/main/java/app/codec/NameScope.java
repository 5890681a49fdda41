package app.codec;

/**
 * Hook told of each element a writer starts (local name, namespace URI, prefix).
 */
public interface NameScope {
    void applyAll(String localName, String namespaceUri, String prefix) throws ParseException2;
}
