/*
 * Holds the fixed message texts that XML readers and writers format with MessageFormat, and names
 * event codes for diagnostics. The patterns are plain strings; callers fill {0} and {1} with
 * names, locations, URIs or indexes.
 */
package app.codec;

/**
 * Message texts of the XML readers and writers; patterns take MessageFormat arguments {0}, {1}.
 */
public final class ErrorMessages {
    public static final String ATTRIBUTE_OUTSIDE_START_ELEMENT = "Trying to write an attribute when there is no open start element.";
    /**
     * Aliases of the same text, so every call site reports a misplaced attribute in the same
     * words.
     */
    public static final String ATTRIBUTE_WITHOUT_START_ELEMENT = ATTRIBUTE_OUTSIDE_START_ELEMENT;
    public static final String NO_START_ELEMENT_FOR_ATTRIBUTE = ATTRIBUTE_OUTSIDE_START_ELEMENT;
    public static final String CONTENT_NOT_ALLOWED = "Element <{0}> has EMPTY content specification; can not contain {1}";
    public static final String CONTENT_UNEXPECTED = "Element <{0}> can not contain {1}";
    public static final String ONLY_WHITESPACE_ALLOWED = "Element <{0}> has non-mixed content specification; can only contain white space";
    public static final String DEFAULT_PROBLEM_TYPE = "xml.problem";
    public static final String DIAGNOSTIC_PATTERN = "{0} entity: {1}";
    public static final String DUPLICATE_ELEMENT = "Element <{0}> was already declared at {1}";
    /**
     * The doubled single quotes are needed because MessageFormat treats one as the start of a
     * quoted section. ''{0}'' formats as the argument between plain apostrophes, e.g. 'svg'.
     */
    public static final String DUPLICATE_NOTATION = "Notation ''{0}'' was already declared at {1}";
    public static final String NOTATION_CONFLICT = "Conflicting notation declaration";
    public static final String NOTATION_DECLARED = "Notation ''{0}'' is declared differently in the external subset";
    public static final String EMPTY_NAMESPACE_URI = "Trying to bind a prefix to the empty namespace URI (only allowed in XML 1.1)";
    public static final String ID_ALREADY_DEFINED = "Id ''{0}'' was already defined at {1}";
    public static final String ROOT_NAME_MISMATCH = "Root element name <{0}> does not match the DOCTYPE name <{1}>";
    public static final String SECOND_ROOT_ELEMENT = "Trying to write a second root element <{0}>";
    /**
     * The doubled quotes print ']]>' with single apostrophes, for the same MessageFormat reason.
     */
    public static final String TEXT_BLOCK_BAD_CONTENT = "Illegal input: CDATA text contains embedded '']]>'' (index {0})";
    public static final String TEXT_BLOCK_OUTSIDE_ROOT = "Trying to write a CDATA section outside the root element";
    public static final String TEXT_OUTSIDE_ROOT = "Trying to write non-white-space text outside the root element";
    public static final String UNBOUND_ATTRIBUTE_PREFIX = "Unbound namespace prefix ''{0}'' for attribute (namespace {1})";
    public static final String WHITESPACE_BAD_CONTENT = "Illegal input: comment contains embedded ''--'' (index {0})";
    public static final String XMLNS_PREFIX_WRONG_URI = "Trying to bind the prefix ''xmlns'' to the URI ''{0}''";
    public static final String XMLNS_URI_WRONG_PREFIX = "Trying to bind the xmlns namespace URI to the prefix ''{0}''";
    public static final String XML_PREFIX_WRONG_URI = "Trying to bind the prefix ''xml'' to the URI ''{0}''";
    public static final String XML_URI_WRONG_PREFIX = "Trying to bind the xml namespace URI to the prefix ''{0}''";

    /**
     * Position i holds the name of event code i; position 0 is never returned by eventName.
     */
    private static final String[] EVENT_NAMES = {"", "START_ELEMENT", "END_ELEMENT", "PROCESSING_INSTRUCTION",
        "CHARACTERS", "COMMENT", "SPACE", "START_DOCUMENT", "END_DOCUMENT", "ENTITY_REFERENCE", "ATTRIBUTE",
        "DTD", "CDATA", "NAMESPACE", "NOTATION_DECLARATION", "ENTITY_DECLARATION"};

    private ErrorMessages() {
    }

    /** The name of an event code, as XmlTextReader.toString prints it. */
    public static String eventName(int eventType) {
        // Codes outside 1..15 print as the number in brackets, e.g. 0 gives [0] and 16 gives [16].
        return eventType > 0 && eventType < EVENT_NAMES.length ? EVENT_NAMES[eventType] : "[" + eventType + "]";
    }
}
