/*
 * Wraps a StreamReader so that each call to next returns the reader's event after checking it
 * against a validator the DTD builds with this object as its report sink. A stack of open element
 * names and the content state the validator returns carry context from one event to the next. A
 * start element is checked against its parent's state before it is pushed. The state returned for
 * it then governs the text and children that follow, until its end event brings back the parent's
 * state. Every report, whether from the validator or from the content checks, passes through
 * pushDeclaration, which stamps it with the current location.
 */
package app.codec;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Base of the validating pull readers: reads the document from its lexer through
 * {@link StreamReader} and checks each element and its attributes against the validator of the
 * DTD, and each element's content against its content specification (EMPTY, or element-only where
 * text must be white space). A problem goes to the error handler; without one, an error (severity 2 or more) is thrown
 * as a {@link SchemaParseException} that carries the line and column where it was found.
 */
public abstract class AbstractConstraint implements ReportSink {
    protected final StreamReader reader;
    protected final NamespaceContext2 namespaceContext;
    protected final boolean programmatic;
    private final ResolverBase validator;
    private final ErrorHandler errorHandler;
    /**
     * Qualified names of the elements that are open, innermost last; used only to name the element
     * in content messages.
     */
    private final ArrayList<String> openElements = new ArrayList<>();
    /** What the open element may contain: 0 nothing, 1 elements only, 4 anything. */
    private int contentState = 4;

    protected AbstractConstraint(ParseSource source, LineNormalizingLexer lexer, SymbolTable dtd,
            ErrorHandler errorHandler, NamespaceContext2 namespaceContext, boolean programmatic) throws ParseException2 {
        this.reader = StreamReader.create(lexer, null, lexer.bufferPool, source);
        this.errorHandler = errorHandler;
        this.namespaceContext = namespaceContext;
        this.programmatic = programmatic;
        // The validator is built last because it receives this object as its sink, and the reader
        // must already exist for location and namespace lookups.
        this.validator = dtd.createValidator(this);
    }

    /**
     * The next event (StreamReader's codes); start and end elements are validated first.
     */
    public int next() throws ParseException2 {
        int event = reader.next();
        if (event == 1) {
            // Runs before the push, so the new element is checked against what its parent may
            // contain.
            checkContent(event, null);
            openElements.add(reader.getName());
            validator.validateElementStart(reader.getLocalName().intern(), reader.getNamespaceURI(), prefix(reader.getPrefix()));
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                validator.validateAttribute(reader.getAttributeLocalName(i).intern(), reader.getAttributeNamespace(i),
                        prefix(reader.getAttributePrefix(i)), reader.getAttributeValue(i));
            }
            // Called only after every attribute has been passed on; the state it returns applies
            // to the new element's own content.
            contentState = validator.validateElementAndAttributes();
        } else if (event == 2) {
            // The validator returns the state of the enclosing element, which governs what follows
            // the end tag; the name is popped afterwards.
            contentState = validator.validateElementEnd(reader.getLocalName().intern(), reader.getNamespaceURI(), prefix(reader.getPrefix()));
            openElements.remove(openElements.size() - 1);
        } else if (event == 4 || event == 12) {
            // Only these two event codes carry text to check; start elements pass null, so they
            // are never counted as non-blank text.
            checkContent(event, reader.getText());
        }
        return event;
    }

    // The DTD's names are interned (compared by reference) and carry no prefix as null
    private static String prefix(String prefix) {
        // Maps both null and "" to null and interns any other prefix, so "x" from the reader is
        // the same reference as the DTD's "x".
        return prefix == null || prefix.isEmpty() ? null : prefix.intern();
    }

    private void checkContent(int event, String text) throws ParseException2 {
        // Text or elements outside the root are never reported here.
        if (openElements.isEmpty()) {
            return;
        }
        String element = openElements.get(openElements.size() - 1);
        // State 0 rejects any event. State 1 rejects only text that is not blank, so a child
        // element or "  \n" passes, while "abc" is reported.
        if (contentState == 0) {
            pushDeclaration(new PdfTypedEntry(getCharSource(),
                    MessageFormat.format(ErrorMessages.CONTENT_NOT_ALLOWED, element, ErrorMessages.eventName(event))));
        } else if (contentState == 1 && text != null && !TextUtils2.isBlank(text)) {
            pushDeclaration(new PdfTypedEntry(getCharSource(),
                    MessageFormat.format(ErrorMessages.ONLY_WHITESPACE_ALLOWED, element)));
        }
    }

    public final ParseLocator getLocation() {
        return reader.getLocation();
    }

    @Override
    public final CharSource getCharSource() {
        // The location is read once, when the CharSource is made, and every getter reads from that
        // ParseLocator.
        final ParseLocator at = reader.getLocation();
        return new CharSource() {
            @Override
            public int getLineNumber() {
                return at.getLineNumber();
            }

            @Override
            public int getColumnNumber() {
                return at.getColumnNumber();
            }

            @Override
            public String getSystemId() {
                return at.getSystemId();
            }

            @Override
            public String toString() {
                return "[row,col]:[" + at.getLineNumber() + "," + at.getColumnNumber() + "]";
            }
        };
    }

    @Override
    public final String getNamespaceURI(String prefix) {
        return reader.getNamespaceURI(prefix);
    }

    @Override
    public final int indexOfQName(String namespaceUri, String localName, String prefix, String qualifiedName) {
        // Linear search by local name and namespace URI. A null namespaceUri matches an attribute
        // with a null or empty namespace. The result is -1 when nothing matches.
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            String ns = reader.getAttributeNamespace(i);
            if (localName.equals(reader.getAttributeLocalName(i))
                    && (namespaceUri == null ? ns == null || ns.isEmpty() : namespaceUri.equals(ns))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void pushDeclaration(PdfTypedEntry problem) throws ParseException2 {
        // A problem that has no location yet gets the reader's current one.
        if (problem.getHandler() == null) {
            problem.setHandler(getCharSource());
        }
        // With a handler every problem goes to it, whatever its severity; without one, problems
        // below severity 2 are dropped.
        if (errorHandler != null) {
            errorHandler.reportProblem(problem);
        } else if (problem.getFlags() >= 2) {
            throw SchemaParseException.fromSchemaType(problem);
        }
    }
}
