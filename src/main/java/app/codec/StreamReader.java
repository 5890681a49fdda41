/*
 * Parses XML held fully in memory: the constructor buffers the reader's text and any XML
 * declaration, then each next() call clears the previous event's state, reads the following
 * construct and records its name, text, attributes or namespace bindings in fields the getters
 * read. The inputs list is a stack whose bottom is the document and whose upper entries are
 * replacement texts of internal entities being expanded; events, errors and locations always take
 * their position from the document entry. Namespace declarations live in one flat bindings list,
 * with scopeMarks recording where each open element's declarations begin, so a scope is popped
 * only when the event after its END_ELEMENT is read.
 */
package app.codec;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Pull parser over a character stream: each next() reads one event (the event codes of
 * XmlTextReader.toString: 1 start element, 2 end element, 3 processing instruction, 4 characters,
 * 5 comment, 7 start document, 8 end document, 9 unexpanded entity reference, 11 DTD, 12 CDATA).
 * Internal general entities declared in the DTD's internal subset, the five predefined entities
 * and character references are expanded; a declared external entity, or an undeclared one in a
 * document whose external DTD subset (not read) may declare it, is reported as an entity
 * reference. Attribute defaults declared with ATTLIST are added to start elements. With namespace
 * awareness, xmlns attributes open namespace scopes and names are split into prefix and local
 * name. Errors are thrown as ParseException2 with the line and column where they were found.
 */
public final class StreamReader implements NamedNode2 {
    /**
     * Bound to the xml prefix from the start; a start tag may bind xml only to this URI and may
     * bind no other prefix to it.
     */
    private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    /** One text being read: the document, or the replacement text of an expanding entity. */
    private static final class Input {
        final char[] chars;
        final String entity;
        /**
         * Index of the next unread character in chars; line and column advance in read() and are
         * reported only for the document entry.
         */
        int pos;
        int line = 1;
        int column = 1;

        Input(char[] chars, String entity) {
            this.chars = chars;
            this.entity = entity;
        }
    }

    /** A position handed out by getLocation. */
    private static final class Position implements ParseLocator {
        private final int line;
        private final int column;
        private final int offset;
        private final String systemId;

        Position(int line, int column, int offset, String systemId) {
            this.line = line;
            this.column = column;
            this.offset = offset;
            this.systemId = systemId;
        }

        @Override
        public int getLineNumber() {
            return line;
        }

        @Override
        public int getColumnNumber() {
            return column;
        }

        @Override
        public int getCharacterOffset() {
            return offset;
        }

        @Override
        public String getPublicId() {
            return null;
        }

        @Override
        public String getSystemId() {
            return systemId;
        }
    }

    /** A declared entity: replacement text, or the system id of an external one. */
    private static final class Entity {
        final String value;
        final String systemId;

        Entity(String value, String systemId) {
            this.value = value;
            this.systemId = systemId;
        }
    }

    private final boolean namespaceAware;
    private final String systemId;
    /**
     * Index 0 always holds the document; an internal entity's replacement text is pushed by
     * pushEntity and popped once used up, in next() or readText().
     */
    private final ArrayList<Input> inputs = new ArrayList<>();
    /**
     * Keyed by entity name; a null value marks an external entity, which is reported as event 9
     * instead of being expanded.
     */
    private final Map<String, Entity> entities = new HashMap<>();
    /**
     * Parameter entities are recorded only so a reference to one in the internal subset can be
     * checked as declared; their text is never read.
     */
    private final Map<String, Entity> parameterEntities = new HashMap<>();
    /** Per element name: attribute name, default value pairs from ATTLIST. */
    private final Map<String, List<String[]>> attributeDefaults = new HashMap<>();
    /** Most entity expansions in one document, the default of the platform's XML parsers. */
    private static final int EXPANSION_LIMIT = 64000;
    /**
     * Shared by text and attribute-value expansion, so the limit counts both kinds over the whole
     * document.
     */
    private int expansions;

    /** Open elements as raw names, and the namespace stack size when each was opened. */
    private final ArrayList<String> openElements = new ArrayList<>();
    /**
     * Runs parallel to openElements: entry k is the bindings size before the k-th open element's
     * declarations were added.
     */
    private final ArrayList<Integer> scopeMarks = new ArrayList<>();
    /** Flat prefix/uri pairs of the namespace bindings in scope. */
    private final ArrayList<String> bindings = new ArrayList<>();
    /**
     * Consulted by lookup only after every in-scope declaration, and never removed when a scope
     * closes.
     */
    private final Map<String, String> presetBindings = new HashMap<>();

    /**
     * 7 is START_DOCUMENT, the state the constructor leaves the reader in.
     */
    private int eventType = 7;
    private boolean emptyElement;
    /**
     * Set by an empty-element tag so the next call to next() yields its END_ELEMENT without
     * reading any input.
     */
    private boolean pendingEnd;
    private boolean rootSeen;
    private boolean rootClosed;
    /**
     * Raised on each start tag but lowered only when the event after an END_ELEMENT is cleared, so
     * for <a/> getDepth returns 1 on both its START_ELEMENT and END_ELEMENT, then 0.
     */
    private int depth;
    private String version;
    private String encoding;
    private String dtdRoot;
    /** Set when the DOCTYPE names an external subset, which this reader does not read. */
    private boolean externalSubset;

    private String prefix;
    private String localName;
    private String namespaceUri;
    private String text;
    private String piTarget;
    private String entityName;
    /**
     * Each entry is {prefix, local name, namespace URI, normalized value}; xmlns declarations are
     * left out when namespace aware.
     */
    private final ArrayList<String[]> attributes = new ArrayList<>();
    /**
     * namespaceStart is an index into bindings and namespaceCount a number of prefix/URI pairs
     * from there, valid for the current start or end element.
     */
    private int namespaceStart;
    private int namespaceCount;
    private int eventLine = 1;
    private int eventColumn = 1;
    private int eventOffset;
    private int documentOffset;

    /**
     * Reads (and closes) the whole text of the reader and the XML declaration, leaving the reader on START_DOCUMENT.
     */
    public StreamReader(Reader reader, boolean namespaceAware, String systemId) throws ParseException2 {
        this.namespaceAware = namespaceAware;
        this.systemId = systemId;
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try {
            // The whole text is buffered before parsing, so every position below is an index into
            // one char array.
            for (int n; (n = reader.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            throw new ParseException2(e.getMessage(), e);
        }
        char[] chars = new char[sb.length()];
        sb.getChars(0, chars.length, chars, 0);
        // A leading byte order mark is skipped, so the XML declaration may follow it.
        int start = chars.length > 0 && chars[0] == '\uFEFF' ? 1 : 0;
        Input doc = new Input(chars, null);
        doc.pos = start;
        inputs.add(doc);
        // The xml and xmlns bindings sit below every scope mark, so they stay in scope for the
        // whole document and clearEvent never removes them.
        bindings.add("xml");
        bindings.add(XML_NS);
        bindings.add("xmlns");
        bindings.add(XMLNS_NS);
        // Requiring white space or the end after '<?xml' keeps a processing instruction such as
        // <?xml-stylesheet?> from being read as the declaration.
        if (lookingAt("<?xml") && isSpaceOrEnd(peekAt(5))) {
            readXmlDeclaration();
        }
    }

    public StreamReader(Reader reader, boolean namespaceAware) throws ParseException2 {
        this(reader, namespaceAware, null);
    }

    /**
     * A reader over an input source the parser set up (CachingParser): namespace awareness comes
     * from the parse's pool, the system id from the source.
     */
    public static StreamReader create(InputSource input, CachingParser parser, BufferPool pool, ParseSource source)
            throws ParseException2 {
        // The parse source's system id wins; the input source's one is used only when the parse
        // source has none.
        String systemId = source.getSystemId() != null ? source.getSystemId() : input.getSystemId();
        return new StreamReader(new SourceReader(input), pool.isNamespaceAware(), systemId);
    }

    /** The characters an InputSource delivers buffer by buffer, as a Reader. */
    private static final class SourceReader extends Reader {
        private final InputSource input;
        private final TokenRules state = new TokenRules() {
        };

        SourceReader(InputSource input) {
            this.input = input;
        }

        @Override
        public int read(char[] target, int offset, int length) throws IOException {
            // The TokenRules object serves as a buffer: chars from index up to mark are characters
            // not yet handed out, and input.read refills it once they are used up.
            if (state.index >= state.mark) {
                try {
                    if (input.read(state) <= 0) {
                        return -1;
                    }
                } catch (ParseException2 e) {
                    // The parse error is wrapped so it can pass through Reader.read; the
                    // constructor turns the IOException back into a ParseException2 with the same
                    // message.
                    throw new IOException(e.getMessage(), e);
                }
            }
            // At most the characters left in the buffer are copied, so one call never returns more
            // than one refill.
            int count = Math.min(length, state.mark - state.index);
            System.arraycopy(state.chars, state.index, target, offset, count);
            state.index += count;
            return count;
        }

        @Override
        public void close() throws IOException {
            input.closeSource();
        }
    }

    // ---- input primitives ----

    private Input in() {
        return inputs.get(inputs.size() - 1);
    }

    /** The character at the current position, or -1 at the end of the current input. */
    private int peek() {
        Input i = in();
        // Only the innermost input is looked at; its end is reported as -1 even when outer inputs
        // have text left, which is why next() and readText() pop used-up inputs.
        return i.pos < i.chars.length ? i.chars[i.pos] : -1;
    }

    private int peekAt(int ahead) {
        Input i = in();
        return i.pos + ahead < i.chars.length ? i.chars[i.pos + ahead] : -1;
    }

    private char read() throws ParseException2 {
        Input i = in();
        if (i.pos >= i.chars.length) {
            throw error(i.entity == null ? "Unexpected EOF" : "Unexpected end of entity '" + i.entity + "'");
        }
        char c = i.chars[i.pos++];
        if (c == '\n' || (c == '\r' && (i.pos >= i.chars.length || i.chars[i.pos] != '\n'))) {
            i.line++;
            i.column = 1;
        } else if (c != '\r') {
            i.column++;
        }
        return c;
    }

    private boolean lookingAt(String s) {
        Input i = in();
        // A match never spans the end of an entity's text into the surrounding input.
        if (i.pos + s.length() > i.chars.length) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            if (i.chars[i.pos + k] != s.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    private boolean skip(String s) throws ParseException2 {
        if (!lookingAt(s)) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            read();
        }
        return true;
    }

    private void expect(String s) throws ParseException2 {
        if (!skip(s)) {
            throw error("Expected '" + s + "'");
        }
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private static boolean isSpaceOrEnd(int c) {
        return c < 0 || isSpace(c);
    }

    private boolean skipSpace() throws ParseException2 {
        boolean any = false;
        while (isSpace(peek())) {
            read();
            any = true;
        }
        return any;
    }

    /** The location of the document text (outside any entity's replacement text). */
    private Position here() {
        // Inside an entity's replacement text this is the document position just after the
        // reference, since pushEntity skips the reference before pushing.
        Input doc = inputs.get(0);
        return new Position(doc.line, doc.column, doc.pos, systemId);
    }

    private ParseException2 error(String message) {
        return new ParseException2(message, here());
    }

    /** Name characters as TokenRules has them; ':' is allowed, names are split later. */
    private static boolean isNameStart(int c) {
        // The cast happens only after callers have checked c for -1.
        return TokenRules.isTokenChar((char) c, false, false);
    }

    private static boolean isNameChar(int c) {
        return TokenRules.isIdentChar((char) c, false, false);
    }

    private String readName() throws ParseException2 {
        int c = peek();
        if (c < 0 || !isNameStart(c)) {
            throw error(c < 0 ? "Unexpected EOF; expected a name" : "Unexpected character '" + (char) c + "'; expected a name");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(read());
        for (c = peek(); c >= 0 && isNameChar(c); c = peek()) {
            sb.append(read());
        }
        return sb.toString();
    }

    private String readQuoted() throws ParseException2 {
        int q = peek();
        if (q != '"' && q != '\'') {
            throw error("Expected a quoted value");
        }
        read();
        StringBuilder sb = new StringBuilder();
        // No references are processed here; read() throws at the end of input, so an unclosed
        // quote becomes an error.
        for (char c = read(); c != q; c = read()) {
            sb.append(c);
        }
        return sb.toString();
    }

    // ---- prolog and DTD ----

    private void readXmlDeclaration() throws ParseException2 {
        expect("<?xml");
        while (true) {
            skipSpace();
            if (skip("?>")) {
                break;
            }
            String name = readName();
            skipSpace();
            expect("=");
            skipSpace();
            String value = readQuoted();
            // Only versions 1.0 and 1.1 are accepted; the encoding is only recorded, as the
            // characters were already decoded by the Reader.
            if ("version".equals(name)) {
                if (!"1.0".equals(value) && !"1.1".equals(value)) {
                    throw error("Unsupported XML version '" + value + "'");
                }
                version = value;
            } else if ("encoding".equals(name)) {
                encoding = value;
            } else if (!"standalone".equals(name)) {
                throw error("Unexpected pseudo-attribute '" + name + "' in the XML declaration");
            }
        }
    }

    private void readDoctype() throws ParseException2 {
        expect("<!DOCTYPE");
        if (!skipSpace()) {
            throw error("Expected white space after <!DOCTYPE");
        }
        dtdRoot = readName();
        skipSpace();
        String subset = null;
        // The external identifier is read and discarded; only the externalSubset flag remains,
        // which lets undeclared entity references pass as unexpanded references.
        if (skip("SYSTEM")) {
            skipSpace();
            readQuoted();
            externalSubset = true;
        } else if (skip("PUBLIC")) {
            skipSpace();
            readQuoted();
            skipSpace();
            readQuoted();
            externalSubset = true;
        }
        skipSpace();
        if (peek() == '[') {
            read();
            Input i = in();
            int begin = i.pos;
            readInternalSubset();
            // begin is just after '[' and pos just after the closing ']', so the -1 leaves the
            // bracket out: for [<!ENTITY a 'x'>] the subset is <!ENTITY a 'x'>.
            subset = new String(i.chars, begin, i.pos - begin - 1);
            skipSpace();
        }
        expect(">");
        // getText on the DTD event returns the internal subset, or the empty string when there is
        // none.
        text = subset == null ? "" : subset;
    }

    private void readInternalSubset() throws ParseException2 {
        while (true) {
            skipSpace();
            if (peek() == ']') {
                read();
                return;
            }
            if (skip("<!--")) {
                readUntil("-->");
            } else if (lookingAt("<?")) {
                read();
                read();
                readUntil("?>");
            } else if (skip("<!ENTITY")) {
                readEntityDeclaration();
            } else if (skip("<!ATTLIST")) {
                readAttlist();
            } else if (skip("<!ELEMENT") || skip("<!NOTATION")) {
                skipDeclaration();
            } else if (peek() == '%') {
                read();
                String name = readName();
                expect(";");
                // A parameter entity reference is only checked for a declaration; its text is not
                // included.
                if (!parameterEntities.containsKey(name)) {
                    throw error("Undeclared parameter entity '" + name + "'");
                }
            } else {
                int c = peek();
                throw error(c < 0 ? "Unexpected EOF in DTD" : "Unexpected character '" + (char) c + "' in DTD");
            }
        }
    }

    private String readUntil(String end) throws ParseException2 {
        StringBuilder sb = new StringBuilder();
        // The terminator is consumed but not returned; reaching the end first throws from read().
        while (!skip(end)) {
            sb.append(read());
        }
        return sb.toString();
    }

    /**
     * Skips an ELEMENT or NOTATION declaration up to its closing '>'; nothing in it is kept.
     */
    private void skipDeclaration() throws ParseException2 {
        while (true) {
            char c = read();
            if (c == '>') {
                return;
            }
            if (c == '"' || c == '\'') {
                while (read() != c) {
                    // quoted text may hold '>'
                }
            }
        }
    }

    private void readEntityDeclaration() throws ParseException2 {
        if (!skipSpace()) {
            throw error("Expected white space after <!ENTITY");
        }
        boolean parameter = false;
        if (peek() == '%') {
            read();
            skipSpace();
            parameter = true;
        }
        String name = readName();
        skipSpace();
        Entity entity;
        if (skip("SYSTEM")) {
            skipSpace();
            // An entity with an external identifier has no value; the public id is dropped and the
            // system id kept.
            entity = new Entity(null, readQuoted());
        } else if (skip("PUBLIC")) {
            skipSpace();
            readQuoted();
            skipSpace();
            entity = new Entity(null, readQuoted());
        } else {
            // Character references are expanded now, at declaration; entity references in the
            // value stay as text and are expanded where the entity is used.
            entity = new Entity(expandCharRefs(readQuoted()), null);
        }
        skipSpace();
        // An NDATA notation name is read and dropped; such an entity counts as external like any
        // other with a system id.
        if (skip("NDATA")) {
            skipSpace();
            readName();
            skipSpace();
        }
        expect(">");
        Map<String, Entity> map = parameter ? parameterEntities : entities;
        // The first declaration of a name is binding.
        if (!map.containsKey(name)) {
            map.put(name, entity);
        }
    }

    /** Character references in an entity value are replaced when it is declared. */
    private String expandCharRefs(String value) throws ParseException2 {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < value.length(); k++) {
            char c = value.charAt(k);
            if (c == '&' && k + 1 < value.length() && value.charAt(k + 1) == '#') {
                // The reference runs from '&#' to the next ';'; for a&#65;b the digits 65 give 'A'
                // and k jumps to the ';'.
                int end = value.indexOf(';', k);
                if (end < 0) {
                    throw error("Unterminated character reference");
                }
                sb.appendCodePoint(parseCharRef(value.substring(k + 2, end)));
                k = end;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private int parseCharRef(String digits) throws ParseException2 {
        try {
            // A leading lowercase x selects hex, so x41 gives 65; any text Integer.parseInt
            // rejects is reported as an invalid reference.
            int cp = digits.startsWith("x") ? Integer.parseInt(digits.substring(1), 16) : Integer.parseInt(digits);
            // Zero, values above U+10FFFF and control characters other than tab, LF and CR are
            // rejected; negative values fail the control check.
            if (cp == 0 || cp > 0x10FFFF || (cp < 0x20 && cp != 9 && cp != 10 && cp != 13)) {
                throw error("Invalid character reference &#" + digits + ";");
            }
            return cp;
        } catch (NumberFormatException e) {
            throw error("Invalid character reference &#" + digits + ";");
        }
    }

    private void readAttlist() throws ParseException2 {
        skipSpace();
        String element = readName();
        while (true) {
            skipSpace();
            if (skip(">")) {
                return;
            }
            String attribute = readName();
            skipSpace();
            // Enumerated types and the NOTATION name list are skipped to their ')'; the type
            // itself does not affect the stored value.
            if (peek() == '(') {
                while (read() != ')') {
                    // enumerated values
                }
            } else {
                String type = readName();
                if ("NOTATION".equals(type)) {
                    skipSpace();
                    while (read() != ')') {
                        // notation names
                    }
                }
            }
            skipSpace();
            String value = null;
            // Attributes with no default value add nothing; #FIXED values are stored like plain
            // defaults.
            if (skip("#REQUIRED") || skip("#IMPLIED")) {
                value = null;
            } else {
                skip("#FIXED");
                skipSpace();
                value = readQuoted();
            }
            if (value != null) {
                List<String[]> list = attributeDefaults.get(element);
                if (list == null) {
                    list = new ArrayList<>();
                    attributeDefaults.put(element, list);
                }
                // The default is normalized when declared, so any entity it references must be
                // declared earlier in the subset.
                list.add(new String[] {attribute, normalizeAttribute(value)});
            }
        }
    }

    private String normalizeAttribute(String raw) throws ParseException2 {
        StringBuilder sb = new StringBuilder();
        appendAttributeText(sb, raw, new HashSet<String>());
        return sb.toString();
    }

    /**
     * open holds the entities being expanded on the current path; removing a name after its
     * expansion lets &b;&b; use b twice while a cycle through b is rejected.
     */
    private void appendAttributeText(StringBuilder sb, String raw, HashSet<String> open) throws ParseException2 {
        for (int k = 0; k < raw.length(); k++) {
            char c = raw.charAt(k);
            if (c == '&') {
                int end = raw.indexOf(';', k);
                if (end < 0) {
                    throw error("Unterminated entity reference in attribute value");
                }
                String name = raw.substring(k + 1, end);
                if (name.startsWith("#")) {
                    sb.appendCodePoint(parseCharRef(name.substring(1)));
                } else {
                    String predefined = predefined(name);
                    if (predefined != null) {
                        sb.append(predefined);
                    } else {
                        Entity e = entities.get(name);
                        if (e == null) {
                            throw error("Undeclared general entity '" + name + "'");
                        }
                        if (e.value == null) {
                            throw error("External entity '" + name + "' not allowed in attribute value");
                        }
                        if (!open.add(name)) {
                            throw error("Recursive entity '" + name + "'");
                        }
                        if (++expansions > EXPANSION_LIMIT) {
                            throw error("Too many entity expansions");
                        }
                        appendAttributeText(sb, e.value, open);
                        open.remove(name);
                    }
                }
                // k lands on the ';' and the loop increment moves past it.
                k = end;
            } else if (c == '<') {
                throw error("'<' not allowed in attribute value");
            } else if (isSpace(c)) {
                if (c == '\r' && k + 1 < raw.length() && raw.charAt(k + 1) == '\n') {
                    k++;
                }
                sb.append(' ');
            } else {
                sb.append(c);
            }
        }
    }

    private static String predefined(String name) {
        switch (name) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "apos":
                return "'";
            case "quot":
                return "\"";
            default:
                return null;
        }
    }

    // ---- events ----

    @Override
    public int next() throws ParseException2 {
        // END_DOCUMENT is final; calling next() again is a caller error.
        if (eventType == 8) {
            throw new IllegalStateException("No more events after END_DOCUMENT");
        }
        clearEvent();
        // The END_ELEMENT of an empty-element tag is built from the still-open element, without
        // reading input.
        if (pendingEnd) {
            pendingEnd = false;
            return finishEndElement();
        }
        while (true) {
            // An entity's replacement text that is used up gives way to the text around it.
            while (inputs.size() > 1 && peek() < 0) {
                inputs.remove(inputs.size() - 1);
            }
            // The location is taken before the event is read, so getLocation points at its start.
            markEvent();
            int c = peek();
            if (c < 0) {
                if (!rootSeen) {
                    throw error("Unexpected EOF; no root element");
                }
                if (!openElements.isEmpty()) {
                    throw error("Unexpected EOF; element '" + openElements.get(openElements.size() - 1) + "' not closed");
                }
                return eventType = 8;
            }
            if (c == '<') {
                if (skip("<!--")) {
                    // The comment ends at the first "--", which must be followed by '>'; a--b
                    // inside a comment is therefore an error.
                    text = readUntil("--");
                    expect(">");
                    return eventType = 5;
                }
                if (skip("<?")) {
                    piTarget = readName();
                    // Only a target equal to xml in any letter case is rejected; xml-stylesheet
                    // and similar names pass.
                    if ("xml".equalsIgnoreCase(piTarget)) {
                        throw error("The XML declaration is allowed only at the start of the document");
                    }
                    skipSpace();
                    text = readUntil("?>");
                    return eventType = 3;
                }
                if (lookingAt("<![CDATA[")) {
                    if (openElements.isEmpty()) {
                        throw error("CDATA outside the root element");
                    }
                    expect("<![CDATA[");
                    text = readUntil("]]>");
                    return eventType = 12;
                }
                if (lookingAt("<!DOCTYPE")) {
                    // dtdRoot being set means a DOCTYPE was already read, so only one is allowed,
                    // and only before the root.
                    if (rootSeen || dtdRoot != null) {
                        throw error("DOCTYPE not allowed here");
                    }
                    readDoctype();
                    return eventType = 11;
                }
                if (peekAt(1) == '/') {
                    return readEndTag();
                }
                return readStartTag();
            }
            if (openElements.isEmpty()) {
                // Only white space may stand outside the root element.
                if (!isSpace(c)) {
                    throw error((rootClosed ? "Text after the root element" : "Text before the root element") + ": '" + (char) c + "'");
                }
                // The white space is consumed without an event and the loop reads the next
                // construct.
                skipSpace();
                continue;
            }
            // An external or unresolvable reference stops here as event 9 with its name; the
            // reference text is skipped but nothing is expanded.
            if (c == '&' && isExternalReference()) {
                entityName = peekEntityName();
                skip("&" + entityName + ";");
                return eventType = 9;
            }
            String t = readText();
            if (!t.isEmpty()) {
                text = t;
                return eventType = 4;
            }
            // Empty text: an entity's replacement text began with markup or ran out.
        }
    }

    private void clearEvent() {
        if (eventType == 2) {
            // The scope of an ended element closes after its END_ELEMENT event.
            int mark = scopeMarks.remove(scopeMarks.size() - 1);
            while (bindings.size() > mark) {
                bindings.remove(bindings.size() - 1);
            }
            // The ended element leaves openElements only now, so finishEndElement and the getters
            // on END_ELEMENT still see it.
            openElements.remove(openElements.size() - 1);
            depth--;
        }
        prefix = null;
        localName = null;
        namespaceUri = null;
        text = null;
        piTarget = null;
        entityName = null;
        // All per-event data is reset, so the getters reflect only the event just read.
        attributes.clear();
        namespaceCount = 0;
        emptyElement = false;
    }

    private void markEvent() {
        Input doc = inputs.get(0);
        eventLine = doc.line;
        eventColumn = doc.column;
        eventOffset = doc.pos;
    }

    /**
     * Reads character data up to the next markup or entity reference, expanding character
     * references and the predefined entities on the way.
     */
    private String readText() throws ParseException2 {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = peek();
            if (c < 0) {
                if (inputs.size() > 1) {
                    inputs.remove(inputs.size() - 1);
                    continue;
                }
                break;
            }
            if (c == '<') {
                break;
            }
            if (c == '&') {
                // The digits are read up to ';', and read() throws if the text ends first.
                if (peekAt(1) == '#') {
                    read();
                    read();
                    StringBuilder digits = new StringBuilder();
                    for (char d = read(); d != ';'; d = read()) {
                        digits.append(d);
                    }
                    sb.appendCodePoint(parseCharRef(digits.toString()));
                    continue;
                }
                String name = peekEntityName();
                String predefined = predefined(name);
                if (predefined != null) {
                    skip("&" + name + ";");
                    sb.append(predefined);
                    continue;
                }
                Entity e = entities.get(name);
                // Without an external subset an undeclared name is an error; with one it might be
                // declared there, so it is left for next() to report as a reference.
                if (e == null && !externalSubset) {
                    throw error("Undeclared general entity '" + name + "'");
                }
                if (e == null || e.value == null) {
                    // Stopping leaves '&' unread: the text gathered so far is returned first and
                    // the following next() call reports the reference as event 9. For a&ext;b with
                    // ext external that gives characters a, entity ext, characters b.
                    break;
                }
                // Text from the replacement continues into the same StringBuilder, so x&e;y with e
                // declared as 1 yields one characters event x1y.
                pushEntity(name, e);
                continue;
            }
            if (c == ']' && lookingAt("]]>")) {
                throw error("']]>' not allowed in text");
            }
            char ch = read();
            // CRLF and a lone CR both become LF in text.
            if (ch == '\r') {
                if (peek() == '\n') {
                    continue;
                }
                ch = '\n';
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    private String peekEntityName() throws ParseException2 {
        Input i = in();
        int end = i.pos + 1;
        // The name ends at ';', but scanning also stops at '<', white space, '&' or the end, any
        // of which, like an empty name, makes the reference unterminated.
        while (end < i.chars.length && i.chars[end] != ';' && i.chars[end] != '<' && !isSpace(i.chars[end]) && i.chars[end] != '&') {
            end++;
        }
        if (end >= i.chars.length || i.chars[end] != ';' || end == i.pos + 1) {
            throw error("Unterminated entity reference");
        }
        return new String(i.chars, i.pos + 1, end - i.pos - 1);
    }

    /**
     * Whether the reference at '&' is left unexpanded: a declared external entity, or an
     * undeclared one when the external subset (not read) may declare it.
     */
    private boolean isExternalReference() throws ParseException2 {
        if (peekAt(1) == '#') {
            return false;
        }
        String name = peekEntityName();
        Entity e = entities.get(name);
        // A declared entity is external when it has no value; an undeclared one is treated as
        // external only if an external subset exists and the name is not predefined.
        return e != null ? e.value == null : externalSubset && predefined(name) == null;
    }

    /** Reads past a reference to an internal entity and continues in its replacement text. */
    private void pushEntity(String name, Entity e) throws ParseException2 {
        // Any input on the stack with this name means the entity is already being expanded, which
        // would loop.
        for (Input open : inputs) {
            if (name.equals(open.entity)) {
                throw error("Recursive entity '" + name + "'");
            }
        }
        if (++expansions > EXPANSION_LIMIT) {
            throw error("Too many entity expansions");
        }
        skip("&" + name + ";");
        // The skip comes before the push so it consumes the reference from the outer input.
        inputs.add(new Input(e.value.toCharArray(), name));
    }

    private int readStartTag() throws ParseException2 {
        // Either flag shows the root has ended, so another start tag at top level is a second
        // root.
        if (rootClosed) {
            throw error("Second root element");
        }
        if (openElements.isEmpty() && rootSeen) {
            throw error("Second root element");
        }
        expect("<");
        String raw = readName();
        ArrayList<String[]> rawAttributes = new ArrayList<>();
        while (true) {
            boolean spaced = skipSpace();
            int c = peek();
            if (c == '>' || c == '/') {
                break;
            }
            // Each attribute must be separated from what precedes it by white space: <a
            // x='1'y='2'> fails here.
            if (!spaced) {
                throw error(c < 0 ? "Unexpected EOF in start tag" : "Unexpected character '" + (char) c + "' in start tag");
            }
            String name = readName();
            skipSpace();
            expect("=");
            skipSpace();
            // Duplicates are checked by raw name; the value is normalized with the same rules as
            // ATTLIST defaults.
            String value = normalizeAttribute(readQuoted());
            for (String[] a : rawAttributes) {
                if (a[0].equals(name)) {
                    throw error("Duplicate attribute '" + name + "'");
                }
            }
            rawAttributes.add(new String[] {name, value});
        }
        if (skip("/>")) {
            emptyElement = true;
        } else {
            expect(">");
        }
        // Defaults are looked up by the raw element name and added only for attributes the tag
        // does not give.
        List<String[]> defaults = attributeDefaults.get(raw);
        if (defaults != null) {
            for (String[] d : defaults) {
                boolean given = false;
                for (String[] a : rawAttributes) {
                    given |= a[0].equals(d[0]);
                }
                if (!given) {
                    rawAttributes.add(new String[] {d[0], d[1]});
                }
            }
        }
        rootSeen = true;
        openElements.add(raw);
        // The mark is taken before this element's declarations are added, so closing its scope
        // removes exactly those.
        scopeMarks.add(bindings.size());
        depth++;
        namespaceStart = bindings.size();
        for (String[] a : rawAttributes) {
            // All declarations are bound in a first pass, so an attribute prefix resolves even
            // when its xmlns attribute comes later in the tag.
            if (namespaceAware && (a[0].equals("xmlns") || a[0].startsWith("xmlns:"))) {
                // "xmlns" has length 5 and declares the default prefix ""; for xmlns:p the prefix
                // starts at index 6.
                String p = a[0].length() == 5 ? "" : a[0].substring(6);
                // An empty URI is allowed only for the default namespace, where xmlns=""
                // undeclares it.
                if (!p.isEmpty() && a[1].isEmpty()) {
                    throw error("Namespace prefix '" + p + "' bound to an empty URI");
                }
                // xmlns may never be declared, and xml and its URI go only together: xmlns:xml
                // with another URI, or another prefix bound to that URI, both fail.
                if ("xmlns".equals(p) || ("xml".equals(p) != XML_NS.equals(a[1]))) {
                    throw error("Invalid binding of namespace prefix '" + p + "'");
                }
                bindings.add(p);
                bindings.add(a[1]);
                namespaceCount++;
            }
        }
        for (String[] a : rawAttributes) {
            if (namespaceAware && (a[0].equals("xmlns") || a[0].startsWith("xmlns:"))) {
                continue;
            }
            String[] parts = splitName(a[0]);
            String uri = "";
            // Unprefixed attributes take no namespace; the default namespace does not apply to
            // them.
            if (namespaceAware && !parts[0].isEmpty()) {
                uri = lookup(parts[0]);
                if (uri == null) {
                    throw error("Undeclared namespace prefix '" + parts[0] + "'");
                }
            }
            for (String[] b : attributes) {
                // With namespaces off every URI is "", and raw-name duplicates were already caught
                // above.
                if (b[1].equals(parts[1]) && b[2].equals(uri) && namespaceAware) {
                    throw error("Duplicate attribute '" + parts[1] + "' in namespace '" + uri + "'");
                }
            }
            attributes.add(new String[] {parts[0], parts[1], uri, a[1]});
        }
        String[] parts = splitName(raw);
        prefix = parts[0];
        localName = parts[1];
        namespaceUri = "";
        if (namespaceAware) {
            String uri = lookup(prefix);
            if (uri == null) {
                throw error("Undeclared namespace prefix '" + prefix + "'");
            }
            namespaceUri = uri;
        }
        // The element stays open and depth stays raised until the pending END_ELEMENT has been
        // consumed.
        if (emptyElement) {
            pendingEnd = true;
        }
        return eventType = 1;
    }

    private String[] splitName(String raw) throws ParseException2 {
        if (!namespaceAware) {
            return new String[] {"", raw};
        }
        int colon = raw.indexOf(':');
        if (colon < 0) {
            return new String[] {"", raw};
        }
        // A colon at either end or a second colon is rejected: a:b splits into a and b, a:b:c
        // fails.
        if (colon == 0 || colon == raw.length() - 1 || raw.indexOf(':', colon + 1) >= 0) {
            throw error("Invalid qualified name '" + raw + "'");
        }
        return new String[] {raw.substring(0, colon), raw.substring(colon + 1)};
    }

    /**
     * The namespace bound to a prefix: declarations in scope first, then the bindings given
     * through getNamespaceContext ("" for the default namespace when none is bound).
     */
    private String lookup(String p) {
        // Pairs are scanned from newest to oldest, so a declaration in an inner element shadows an
        // outer one of the same prefix.
        for (int k = bindings.size() - 2; k >= 0; k -= 2) {
            if (bindings.get(k).equals(p)) {
                return bindings.get(k + 1);
            }
        }
        String preset = presetBindings.get(p);
        if (preset != null) {
            return preset;
        }
        // An unbound default prefix means no namespace, ""; any other unbound prefix gives null.
        return p.isEmpty() ? "" : null;
    }

    /**
     * Bindings of prefixes the document may use without declaring them; declarations in the
     * document take precedence.
     */
    public NamespaceContext2 getNamespaceContext() {
        return new NamespaceContext2() {
            @Override
            public boolean isBound(String name) {
                // Also sees the document declarations in scope at the time of the call, not only
                // preset ones.
                return lookup(name) != null;
            }

            @Override
            public void bind(String name, String value) {
                presetBindings.put(name, value);
            }
        };
    }

    private int readEndTag() throws ParseException2 {
        expect("</");
        String raw = readName();
        skipSpace();
        expect(">");
        if (openElements.isEmpty()) {
            throw error("Unexpected end tag </" + raw + ">");
        }
        String open = openElements.get(openElements.size() - 1);
        // End tags are matched by raw name, so <p:a> must close with </p:a> even if another prefix
        // is bound to the same URI.
        if (!open.equals(raw)) {
            throw error("Unexpected end tag </" + raw + ">; expected </" + open + ">");
        }
        return finishEndElement();
    }

    private int finishEndElement() throws ParseException2 {
        String raw = openElements.get(openElements.size() - 1);
        String[] parts = splitName(raw);
        prefix = parts[0];
        localName = parts[1];
        // The element's own declarations are still in bindings, since clearEvent removes them only
        // on the following call.
        namespaceUri = namespaceAware ? lookup(prefix) : "";
        // The declarations of the ending element are reported again, as they go out of scope.
        namespaceStart = scopeMarks.get(scopeMarks.size() - 1);
        // Each binding takes two entries: an element declaring two prefixes over a mark of 4
        // leaves bindings at size 8, giving a count of 2.
        namespaceCount = (bindings.size() - namespaceStart) / 2;
        // Closing the only open element ends the root; any later start tag or non-space text is an
        // error.
        if (openElements.size() == 1) {
            rootClosed = true;
        }
        return eventType = 2;
    }

    // ---- XmlStreamReader ----

    @Override
    public boolean hasNext() {
        return eventType != 8;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public boolean isStartElement() {
        return eventType == 1;
    }

    @Override
    public boolean isEmptyElement() {
        return eventType == 1 && emptyElement;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public String getLocalName() {
        if (eventType == 1 || eventType == 2) {
            return localName;
        }
        // For an entity reference the entity name doubles as the local name.
        if (eventType == 9) {
            return entityName;
        }
        // Other events have no name.
        return "";
    }

    @Override
    public String getName() {
        switch (eventType) {
            case 1:
            case 2:
                return prefix.isEmpty() ? localName : prefix + ":" + localName;
            case 3:
                return piTarget;
            case 9:
                return entityName;
            case 11:
                return dtdRoot;
            default:
                throw new IllegalStateException("Current event has no name");
        }
    }

    @Override
    public String getPrefix() {
        return eventType == 1 || eventType == 2 ? prefix : null;
    }

    @Override
    public String getNamespaceURI() {
        return eventType == 1 || eventType == 2 ? namespaceUri : null;
    }

    @Override
    public String getNamespaceURI(String p) {
        return lookup(p == null ? "" : p);
    }

    @Override
    public int getNamespaceCount() {
        return eventType == 1 || eventType == 2 ? namespaceCount : 0;
    }

    @Override
    public String getNamespacePrefix(int index) {
        // Index k maps to the pair at namespaceStart + 2k in the flat bindings list.
        return bindings.get(namespaceStart + 2 * index);
    }

    @Override
    public String getNamespaceURIAt(int index) {
        return bindings.get(namespaceStart + 2 * index + 1);
    }

    private String[] attribute(int index) {
        if (eventType != 1) {
            throw new IllegalStateException("Current event is not START_ELEMENT");
        }
        return attributes.get(index);
    }

    @Override
    public int getAttributeCount() {
        if (eventType != 1) {
            throw new IllegalStateException("Current event is not START_ELEMENT");
        }
        return attributes.size();
    }

    @Override
    public String getAttributeNamespace(int index) {
        return attribute(index)[2];
    }

    @Override
    public String getAttributeLocalName(int index) {
        return attribute(index)[1];
    }

    @Override
    public String getAttributeName(int index) {
        // Gives the local part, like getAttributeLocalName; getAttributeNameAt gives the prefixed
        // form.
        return attribute(index)[1];
    }

    @Override
    public String getAttributeNameAt(int index) {
        String[] a = attribute(index);
        return a[0].isEmpty() ? a[1] : a[0] + ":" + a[1];
    }

    @Override
    public String getAttributePrefix(int index) {
        return attribute(index)[0];
    }

    @Override
    public EmailAddress getAttributeInfo(int index) {
        String[] a = attribute(index);
        return new EmailAddress(a[2], a[1], a[0]);
    }

    @Override
    public String getAttributeValueAt(int index) {
        return attribute(index)[3];
    }

    @Override
    public String getAttributeValue(int index) {
        return attribute(index)[3];
    }

    @Override
    public String getAttributeValue(String uri, String name) {
        for (String[] a : attributes) {
            // A null uri matches any namespace; with several matches the first in tag order wins,
            // given attributes coming before defaults.
            if (a[1].equals(name) && (uri == null || uri.equals(a[2]))) {
                return a[3];
            }
        }
        return null;
    }

    @Override
    public String getText() {
        switch (eventType) {
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
                return text;
            case 9:
                // Declared external entities have no value and undeclared ones no entry, so both
                // give null.
                Entity e = entities.get(entityName);
                return e == null ? null : e.value;
            default:
                throw new IllegalStateException("Current event has no text");
        }
    }

    @Override
    public String getElementText() throws ParseException2 {
        if (eventType != 1) {
            throw error("Current event is not START_ELEMENT");
        }
        StringBuilder sb = new StringBuilder();
        // Reads on through events, gathering text and passing over comments and processing
        // instructions, until the element's END_ELEMENT, on which the reader is left.
        while (true) {
            int event = next();
            if (event == 2) {
                return sb.toString();
            }
            if (event == 4 || event == 6 || event == 12) {
                sb.append(text);
            } else if (event == 9) {
                String value = getText();
                // A reference with no known text adds nothing.
                if (value != null) {
                    sb.append(value);
                }
            } else if (event == 1) {
                throw error("Element text may not contain element <" + getName() + ">");
            } else if (event == 8) {
                throw error("Unexpected EOF in element text");
            }
        }
    }

    @Override
    public String getPiTarget() {
        return eventType == 3 ? piTarget : null;
    }

    @Override
    public String getPiData() {
        return eventType == 3 ? text : null;
    }

    @Override
    public Object getProperty(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Property name may not be null");
        }
        // Any property name ending in isNamespaceAware reports the setting; every other name gives
        // null.
        if (name.endsWith("isNamespaceAware")) {
            return namespaceAware;
        }
        return null;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    /**
     * The DTD object behind the current entity reference. This reader keeps its declarations to
     * itself (only unexpanded external entities are reported), so there is none: null.
     */
    public SampleSource getEntity() {
        return null;
    }

    /** The position where the current event starts. */
    public ParseLocator getLocation() {
        return new Position(eventLine, eventColumn, eventOffset, systemId);
    }

    @Override
    public void close() {
        // An empty document input replaces the stack, so later peeks see the end of input.
        inputs.clear();
        inputs.add(new Input(new char[0], null));
    }
}
