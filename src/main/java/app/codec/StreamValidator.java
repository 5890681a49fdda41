package app.codec;

/**
 * Validates a writer's output as it goes: told of element starts, attributes and element ends,
 * it answers the content state allowed next (0 none, 1 white space only, 4 any).
 */
public interface StreamValidator {
    void applyAll(String localName, String namespaceUri, String prefix) throws ParseException2;

    void resolveName(String localName, String namespaceUri, String prefix, String value) throws ParseException2;

    int takePending() throws ParseException2;

    int measure(String localName, String namespaceUri, String prefix) throws ParseException2;
}
