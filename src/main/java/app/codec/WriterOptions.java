package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of the XML writers that DocumentWriter creates: flag bits read by BaseStreamWriter and
 * AbstractTextWriter, and named properties (escaping wrappers, reporter, prefix base). Options are
 * set by name through setOption; a name is matched by its last dot-separated part, so
 * "javax.xml.stream.isRepairingNamespaces" and "isRepairingNamespaces" are the same option.
 */
public final class WriterOptions {
    /** Writers resolve and write namespaces (else plain names). */
    public static final String NAMESPACE_AWARE = "javax.xml.stream.isNamespaceAware";
    /** Namespace-aware writers add the declarations elements and attributes need. */
    public static final String REPAIRING_NAMESPACES = "javax.xml.stream.isRepairingNamespaces";
    /** An element ended without content is written as an empty element. */
    public static final String AUTOMATIC_EMPTY_ELEMENTS = "org.codehaus.stax2.automaticEmptyElements";
    /** CDATA sections are written as escaped text. */
    public static final String CDATA_AS_TEXT = "cdataAsText";
    /** Element order is checked: one root, text and DOCTYPE only where allowed. */
    public static final String VALIDATE_STRUCTURE = "validateStructure";
    /** Element and attribute names are checked for illegal characters. */
    public static final String VALIDATE_NAMES = "validateNames";
    /** Writing an attribute twice on one element fails. */
    public static final String CHECK_ATTRIBUTES = "checkAttributes";
    /** Ending the document ends the elements still open. */
    public static final String AUTO_CLOSE_ELEMENTS = "autoCloseElements";
    /** Closing the writer closes the underlying stream or writer. */
    public static final String AUTO_CLOSE_OUTPUT = "autoCloseOutput";
    /** Output is meant to be indented (IndentingWriter does the indenting). */
    public static final String INDENT = "indent";
    /** Line breaks are written between items of indented output. */
    public static final String NEW_LINES = "newLines";
    /** Documents start with an XML declaration. */
    public static final String DECLARATION = "declaration";
    /** Line break written by indented output. */
    public static final String NEW_LINE = "newLine";
    /** Unit of indentation of indented output. */
    public static final String INDENT_STRING = "indentString";
    /** Base of the prefixes that repairing writers generate. */
    public static final String PREFIX_BASE = "prefixBase";
    /** WriterWrapper that escapes text content instead of the built-in escaping. */
    public static final String TEXT_ESCAPER = "textEscaper";
    /** WriterWrapper that escapes attribute values instead of the built-in escaping. */
    public static final String ATTRIBUTE_ESCAPER = "attributeEscaper";
    /** ErrorHandler receiving reported problems: when set, problems below fatal are not thrown. */
    public static final String PROBLEM_REPORTER = "problemReporter";
    /** Validatable deciding whether an element without content is written empty. */
    public static final String EMPTY_ELEMENT_HANDLER = "emptyElementHandler";

    static final int F_NAMESPACE_AWARE = 0x1;
    static final int F_REPAIRING = 0x2;
    static final int F_AUTO_EMPTY = 0x4;
    static final int F_CDATA_AS_TEXT = 0x8;
    static final int F_VALIDATE_STRUCTURE = 0x100;
    static final int F_VALIDATE_NAMES = 0x400;
    static final int F_CHECK_ATTRIBUTES = 0x8000;
    static final int F_AUTO_CLOSE_ELEMENTS = 0x10000;
    static final int F_AUTO_CLOSE_OUTPUT = 0x20000;
    static final int F_INDENT = 0x40000;
    static final int F_NEW_LINES = 0x80000;
    static final int F_DECLARATION = 0x100000;

    private static final int DEFAULT_FLAGS = F_NAMESPACE_AWARE | F_AUTO_EMPTY | F_VALIDATE_STRUCTURE
            | F_CHECK_ATTRIBUTES | F_AUTO_CLOSE_ELEMENTS;

    private static final String[] FLAG_NAMES = {NAMESPACE_AWARE, REPAIRING_NAMESPACES, AUTOMATIC_EMPTY_ELEMENTS,
        CDATA_AS_TEXT, VALIDATE_STRUCTURE, VALIDATE_NAMES, CHECK_ATTRIBUTES, AUTO_CLOSE_ELEMENTS, AUTO_CLOSE_OUTPUT, INDENT, NEW_LINES, DECLARATION};
    private static final int[] FLAG_BITS = {F_NAMESPACE_AWARE, F_REPAIRING, F_AUTO_EMPTY, F_CDATA_AS_TEXT,
        F_VALIDATE_STRUCTURE, F_VALIDATE_NAMES, F_CHECK_ATTRIBUTES, F_AUTO_CLOSE_ELEMENTS, F_AUTO_CLOSE_OUTPUT, F_INDENT,
        F_NEW_LINES, F_DECLARATION};

    private int flags;
    private final Map<String, Object> properties = new HashMap<>();
    private char[] freeBuffer;

    private WriterOptions(int flags, Map<String, Object> properties) {
        this.flags = flags;
        this.properties.putAll(properties);
    }

    public static WriterOptions createDefault() {
        return new WriterOptions(DEFAULT_FLAGS, new HashMap<String, Object>());
    }

    /** A copy for one writer, so later changes don't reach writers already made. */
    public WriterOptions copyOptions() {
        return new WriterOptions(flags, properties);
    }

    /** Back to the defaults. */
    public void clear() {
        flags = DEFAULT_FLAGS;
        properties.clear();
    }

    public void setOption(String name, Object value) {
        name = key(name);
        int bit = flagBit(name);
        if (bit != 0) {
            if (!(value instanceof Boolean)) {
                throw new IllegalArgumentException("Option " + name + " takes a Boolean, not " + value);
            }
            flags = ((Boolean) value) ? flags | bit : flags & ~bit;
        } else if (NEW_LINE.equals(name) || INDENT_STRING.equals(name) || PREFIX_BASE.equals(name)
                || TEXT_ESCAPER.equals(name) || ATTRIBUTE_ESCAPER.equals(name)
                || PROBLEM_REPORTER.equals(name) || EMPTY_ELEMENT_HANDLER.equals(name)) {
            properties.put(name, value);
        } else {
            throw new IllegalArgumentException("Unrecognized writer option: " + name);
        }
    }

    public Object getProperty(String name) {
        name = key(name);
        int bit = flagBit(name);
        if (bit != 0) {
            return (flags & bit) != 0;
        }
        if (PREFIX_BASE.equals(name)) {
            return getPrefixBase();
        }
        if (NEW_LINE.equals(name) && !properties.containsKey(name)) {
            return WriterConstants.getNewLine();
        }
        if (INDENT_STRING.equals(name) && !properties.containsKey(name)) {
            return WriterConstants.getIndentString();
        }
        if (properties.containsKey(name) || TEXT_ESCAPER.equals(name) || ATTRIBUTE_ESCAPER.equals(name)
                || PROBLEM_REPORTER.equals(name) || EMPTY_ELEMENT_HANDLER.equals(name)) {
            return properties.get(name);
        }
        throw new IllegalArgumentException("Unrecognized writer option: " + name);
    }

    /** The last dot-separated part of an option name. */
    private static String key(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static int flagBit(String name) {
        for (int i = 0; i < FLAG_NAMES.length; i++) {
            if (key(FLAG_NAMES[i]).equals(name)) {
                return FLAG_BITS[i];
            }
        }
        return 0;
    }

    public void enableIndent() {
        setOption(INDENT, Boolean.TRUE);
    }

    public void setIndenting(boolean indenting) {
        setOption(INDENT, indenting);
    }

    public void enableNewLines() {
        setOption(NEW_LINES, Boolean.TRUE);
    }

    public void enableDeclaration() {
        setOption(DECLARATION, Boolean.TRUE);
    }

    public void setOmitDeclaration(boolean omit) {
        setOption(DECLARATION, !omit);
    }

    public void setNewLine(String newLine) {
        setOption(NEW_LINE, newLine);
    }

    public void setIndentString(String indent) {
        setOption(INDENT_STRING, indent);
    }

    public int getFlags() {
        return flags;
    }

    public boolean isNamespaceAware() {
        return (flags & F_NAMESPACE_AWARE) != 0;
    }

    /** Whether namespace-aware writers repair missing declarations. */
    public boolean isStrictOutput() {
        return (flags & F_REPAIRING) != 0;
    }

    /** Whether closing the writer closes its output. */
    public boolean isPrettyPrint() {
        return (flags & F_AUTO_CLOSE_OUTPUT) != 0;
    }

    public boolean hasTrackIds() {
        return (flags & F_CHECK_ATTRIBUTES) != 0;
    }

    public boolean willAutoCloseElements() {
        return (flags & F_AUTO_CLOSE_ELEMENTS) != 0;
    }

    public String getPrefixBase() {
        Object base = properties.get(PREFIX_BASE);
        return base == null ? "ns" : base.toString();
    }

    public WriterWrapper primaryWrapper() {
        return (WriterWrapper) properties.get(TEXT_ESCAPER);
    }

    public WriterWrapper secondaryWrapper() {
        return (WriterWrapper) properties.get(ATTRIBUTE_ESCAPER);
    }

    public Object getReporter() {
        return properties.get(PROBLEM_REPORTER);
    }

    public Validatable getValidatable() {
        return (Validatable) properties.get(EMPTY_ELEMENT_HANDLER);
    }

    /** The character map text writers consult; none is configured here. */
    public CharMap getCharMap() {
        return null;
    }

    /** A work buffer, reused once a writer has released it. */
    public char[] getCharBuffer() {
        char[] buffer = freeBuffer;
        if (buffer != null) {
            freeBuffer = null;
            return buffer;
        }
        return new char[2000];
    }

    public char[] allocateCharBuffer() {
        return getCharBuffer();
    }

    public void releaseBuffer(char[] buffer) {
        freeBuffer = buffer;
    }
}
