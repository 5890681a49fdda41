/*
 * Serves as the shared base of a streaming markup writer, leaving element handling to subclasses:
 * closing start tags, end elements and element descriptions. Most content methods first set
 * contentWritten and close any pending start tag through closeStartTag. They then apply the
 * prolog/epilog and content-state checks and hand the data to the AbstractTextWriter, rethrowing
 * its IOExceptions as ParseException2. startRootElement sets writeState to 2, and finishDocument
 * treats 3 as finished. Problems go through reportError, which throws, forwards to the configured
 * reporter, or drops them. finishDocument, reached from both endDocument and close, returns the
 * char buffer to the configuration and finishes the outputter.
 */
package app.codec;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Common base for stream writers that write through an
 * {@link AbstractTextWriter}.
 */
public abstract class BaseStreamWriter
	extends BaseNode2
    implements ReportSink
{
	/**
	 * Buffer used for text content; reused if possible.
	 */
	protected char[] charBuffer = null;

	/**
	 * Validator; when set, the root element name is checked against
	 * the name given in the DOCTYPE declaration.
	 */
	protected ResolverBase validator = null;

	protected boolean outputStarted = false;

	/**
	 * When set, reported problems are ignored.
	 */
	protected ResolverBase namespaceContext = null;

	/**
	 * Current state of the output stream: 1 prolog, 2 main tree, 3 epilog.
	 */
	protected int writeState = 1;

    /**
     * Set once any content has been output.
     */
    protected boolean contentWritten = false;

	/**
	 * Flag that indicates that a start tag has been opened but not
	 * yet closed.
	 */
	protected boolean closeStartPending = false;

	/**
	 * Whether the pending start tag is for an empty element.
	 */
	protected boolean emptyElement = false;

	/**
	 * Kind of content currently allowed; 0 allows none, 1 only white space.
	 */
	protected int contentState = 4;

	/**
	 * Root element name given in the DOCTYPE declaration, if one was written.
	 */
	protected String elementName = null;

	/**
	 * Receives all output; each method here that writes through it wraps an IOException in a
	 * ParseException2.
	 */
	protected final AbstractTextWriter outputter;

	/**
	 * Named in the XML declaration by startDocument; null leaves the encoding attribute out.
	 */
	protected String encoding;

	protected final WriterOptions config;

	/**
	 * When true, these are rejected with ParseException2: non-blank text, CDATA and entity
	 * references outside the root, a late or second DOCTYPE, a late XML declaration and an empty
	 * document.
	 */
	protected boolean checkProlog;

	protected boolean coalesce;

	protected final boolean autoClose;

	/**
	 * When true, writeCdata hands its text to writeText instead of taking its own CDATA path.
	 */
	protected final boolean rawMode;

	protected final boolean escapeDisabled;

	protected boolean trackIds;

	protected BaseStreamWriter(AbstractTextWriter outputter, String encoding,
			WriterOptions config)
	{
		this.outputter = outputter;
		this.encoding = encoding;
		this.config = config;
		// Each boolean below comes from one bit of the configuration flags; flags 0x104, for
		// example, turn on checkProlog (0x100) and autoClose (4) and leave the others off.
		int cfg = config.getFlags();
		checkProlog = (cfg & 0x100) != 0;
		coalesce = (cfg & 0x800) != 0;
		autoClose = (cfg & 4) != 0;
		rawMode = (cfg & 8) != 0;
		escapeDisabled = (cfg & 0x10) != 0;
		// trackIds comes from its own configuration accessor rather than from the flag bits.
		trackIds = config.hasTrackIds();
	}

	/**
	 * Writes the text as is, without escaping.
	 */
	@Override
	public final void writeRaw(final String text) throws ParseException2
	{
		// Raw text skips the prolog and content-state checks that the other write methods apply;
		// only a pending start tag is closed first.
		contentWritten = true;
		// A start tag left open must be closed before any content follows, so the content does not
		// land inside the tag itself.
		if (closeStartPending) {
			closeStartTag(emptyElement);
		}
		try {
			outputter.write(text, 0, text.length());
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

	/**
	 * Writes an entity reference; not allowed outside the main element tree
	 * when prolog checks are enabled.
	 */
	@Override
	public final void writeEntityRef(final String name) throws ParseException2
	{
		contentWritten = true;
        if (closeStartPending) {
            closeStartTag(emptyElement);
        }

		// isInMainTree is true when writeState is not 2, that is in the prolog (1) or epilog (3),
		// so this rejects references outside the root element.
		if (checkProlog && isInMainTree()) {
			throwError("Trying to output an entity reference outside main element tree (in prolog or epilog)");
		}
		// Only contentState 0 is reported here; the 9 is the event code passed on to
		// ErrorMessages.eventName for the message.
		if (contentState == 0) {
			reportInvalidContent(9);
		}
        try {
            outputter.writeEntity(name);
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

	/**
	 * Returns the underlying stream or writer for their keys; other
	 * properties come from the configuration.
	 *
	 * @param name Name of the property
	 */
	@Override
	public final Object getProperty(String name)
	{
		// These two keys expose the outputter's underlying stream and writer; any other name is
		// looked up in the configuration.
		if (name.equals("com.ctc.wstx.outputUnderlyingStream")) {
			return outputter.getOutputStream();
		}
		if (name.equals("com.ctc.wstx.outputUnderlyingWriter")) {
			return outputter.getWriter();
		}
		return config.getProperty(name);
	}

	/**
	 * Method for writing textual content.
	 */
	@Override
	public final void writeText(String text) throws ParseException2
	{
		contentWritten = true;
		if (closeStartPending) {
			closeStartTag(emptyElement);
		}
		// Outside the root only white space may be written when prolog checks are on; blank text
		// there passes.
		if (checkProlog && isInMainTree() && !TextUtils2.isBlank(text)) {
			throwError(ErrorMessages.TEXT_OUTSIDE_ROOT);
		}
		// contentState 0 rejects any text and 1 rejects only text that is not blank; higher states
		// allow all text here.
		if (contentState <= 1) {
			if (contentState == 0) {
				reportInvalidContent(4);
            } else if (!TextUtils2.isBlank(text)) {
                reportInvalidContent(4);
            }
		}
        // Text in the prolog or epilog (isInMainTree true) goes to writeString, while text inside
        // the root goes to writeLiteral or writeChars.
        if (isInMainTree()) {
            try {
                outputter.writeString(text);
            } catch (IOException e) {
                throw new ParseException2(e);
            }
        } else {
            int len = text.length();
            // Text shorter than 12 characters is written in one writeLiteral call; longer text is
            // copied into the char buffer and written in pieces.
            if (len < 12) {
                try {
                    outputter.writeLiteral(text);
                } catch (IOException e) {
                    throw new ParseException2(e);
                }
            } else {
                // The buffer is taken from the configuration on first use and kept in charBuffer
                // for later calls; finishDocument hands it back.
                char[] cbuf = charBuffer;
                if (cbuf == null) {
                    cbuf = config.getCharBuffer();
                    charBuffer = cbuf;
                }
                int ptr = 0;
                // in buffer-sized chunks:
                while (len > 0) {
                    // Each pass copies at most one buffer's worth: for a 100-character text and a
                    // 64-character buffer, the first pass writes 64 chars from ptr 0 and the
                    // second writes the remaining 36 from ptr 64.
                    int currLen = (len > cbuf.length) ? cbuf.length : len;
                    text.getChars(ptr, (ptr+currLen), cbuf, 0);
                    try {
                        outputter.writeChars(cbuf, 0, currLen);
                    } catch (IOException e) {
                        throw new ParseException2(e);
                    }
                    ptr += currLen;
                    len -= currLen;
                }
            }
        }
    }

	@Override
	public final void writeCdata(String text) throws ParseException2
	{
        // In raw mode the CDATA text goes through writeText and its checks, and the CDATA checks
        // below are skipped.
        if (rawMode) {
            writeText(text);
            return;
        }
		contentWritten = true;
		if (closeStartPending) {
			closeStartTag(emptyElement);
		}
		if (checkProlog && isInMainTree()) {
			throwError(ErrorMessages.TEXT_BLOCK_OUTSIDE_ROOT);
		}
		// Unlike writeText, CDATA is reported under contentState 1 even when it holds only white
		// space.
		if (contentState <= 1) {
			reportInvalidContent(12);
		}
		int ix;
		try {
			ix = outputter.findCharIndex(text);
		} catch (IOException e) {
			throw new ParseException2(e);
		}
		// A non-negative index from the outputter becomes a ParseException2 whose message carries
		// that index; a negative result lets the call finish normally.
		if (ix >= 0) {
			throwFormatted(ErrorMessages.TEXT_BLOCK_BAD_CONTENT, NumberUtil.box(ix));
		}
	}

	@Override
	public final SourceLocation getLocation()
	{
		return createLocation();
	}

	@Override
	public abstract void writeEndElement() throws ParseException2;

	@Override
	public final void endDocument() throws ParseException2
	{
		// endDocument and close both run finishDocument, so either one ends the output.
		finishDocument();
	}

	/**
	 * Called to close a pending start tag; the flag tells whether the
	 * element is empty.
	 */
	protected abstract void closeStartTag(boolean emptyElem)
        throws ParseException2;

	@Override
	public final void writeProcessingInstruction(String target) throws ParseException2
	{
		// A target without data is passed on with null data.
		writeProcessingInstruction(target, null);
	}

	/**
	 * Writes a processing instruction; its data may not contain '?>'.
	 */
	@Override
	public final void writeProcessingInstruction(String target, String data) throws ParseException2
	{
		contentWritten = true;
        if (closeStartPending) {
            closeStartTag(emptyElement);
        }
		if (contentState == 0) {
			reportInvalidContent(3);
		}
		int ix;
		try {
			// As with CDATA and comments, a non-negative index returned by the outputter ends in a
			// ParseException2 that names the index.
			ix = outputter.compareNames(target, data);
		} catch (IOException e) {
			throw new ParseException2(e);
		}
		if (ix >= 0) {
			throw new ParseException2("Illegal input: processing instruction content has embedded '?>' in it (index "+ix+")");
		}
	}

	@Override
	public final void close() throws ParseException2
	{
		finishDocument();
	}

	@Override
	public final void flush() throws ParseException2
	{
		try {
			// Only the outputter is flushed; a pending start tag stays open.
			outputter.flush();
		} catch (IOException e) {
			throw new ParseException2(e);
		}
	}

	@Override
	public final void writeChars(char[] cbuf, int start, int len) throws ParseException2
	{
		// Unlike writeText, the start tag is closed and contentWritten is set even when len is 0,
		// although nothing is then written.
		contentWritten = true;
        if (closeStartPending) {
            closeStartTag(emptyElement);
        }
        if (checkProlog && isInMainTree()) {
			if (!TextUtils2.isBlankRange(cbuf, start, len)) {
				throwError(ErrorMessages.TEXT_OUTSIDE_ROOT);
			}
		}
		if (contentState <= 1) {
			if (contentState == 0){
				reportInvalidContent(4);
            } else if (!TextUtils2.isBlankRange(cbuf, start, len)) {
                reportInvalidContent(4);
            }
		}
		if (len > 0) {
		    try {
                // The split matches writeText: writeCharacters in the prolog or epilog, writeChars
                // inside the root.
                if (isInMainTree()) {
                    outputter.writeCharacters(cbuf, start, len);
                } else {
                    outputter.writeChars(cbuf, start, len);
                }
		    } catch (IOException e) {
		        throw new ParseException2(e);
            }
		}
	}

    /**
     * Method for writing a DOCTYPE declaration from its parts.
     */
    @Override
    public final void writeDtd(String name, String systemId, String publicId,
            String internalSubset) throws ParseException2
    {
        // The name is recorded only after the checks pass, and startRootElement later compares the
        // root element against it.
        checkDoctypeAllowed();
        this.elementName = name;
        try {
            outputter.writeDoctype(name, systemId, publicId, internalSubset);
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

    /**
     * Method for writing a complete DOCTYPE declaration as is.
     */
    @Override
    public final void writeDeclaration(String dtd) throws ParseException2
    {
        checkDoctypeAllowed();
        // An empty string marks that a DOCTYPE exists, so a second one is still refused, while
        // startRootElement skips its name check because that check needs a non-empty name.
        elementName = "";
        try {
            outputter.writeRawDoctype(dtd);
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

	@Override
	public final void writeComment(String text) throws ParseException2
	{
		contentWritten = true;
		if (closeStartPending) {
			closeStartTag(emptyElement);
		}
		if (contentState == 0) {
			reportInvalidContent(5);
        }
        int ix;
        try {
            ix = outputter.findEntityCode(text);
        } catch (IOException e) {
            throw new ParseException2(e);
        }
        // The index is formatted into the WHITESPACE_BAD_CONTENT pattern.
        if (ix >= 0) {
            throwFormatted(ErrorMessages.WHITESPACE_BAD_CONTENT, NumberUtil.box(ix));
        }
	}

    @Override
    public final int indexOfQName(String prefix, String localName, String nsURI,
            String defaultNs) {
        // Returns -1 whatever the arguments.
        return -1;
    }

    @Override
    public final void reportError(PdfTypedEntry data) throws ParseException2
    {
        // With namespaceContext set, every problem is dropped here, including ones that would
        // otherwise throw.
        if (namespaceContext != null) {
            return;
        }

        /* Severity above 2 always throws; otherwise, with a reporter
         * configured, location and type are filled in and the problem is
         * passed to it; without one, severity 2 throws.
         */
        if (data.getFlags() > 2) {
            throw SchemaParseException.fromSchemaType(data);
        }

        // Missing location and type are filled in first, so the reporter always receives both.
        if (config.getReporter() != null) {
            if (data.getHandler() == null) {
                data.setHandler(createLocation());
            }
            if (data.getType() == null) {
                data.setType(ErrorMessages.DEFAULT_PROBLEM_TYPE);
            }
            ((ErrorHandler) config.getReporter()).reportProblem(data);
            return;
        }

        // With no reporter, severities below 2 fall through and are dropped.
        if (data.getFlags() >= 2) {
            throw SchemaParseException.fromSchemaType(data);
        }
    }

    /**
     * Returns a description of the current element for error messages.
     */
    protected abstract String describeElement();

    /**
     * Marks the start of the root element; with a validator set, reports
     * a root name that differs from the one in the DOCTYPE declaration.
     */
    protected final void startRootElement(String localName, String prefix) throws ParseException2
    {
        if (validator != null) {
            String rootName = this.elementName;
            // The check needs a DOCTYPE with a non-empty name; null (no DOCTYPE yet) or the empty
            // string set by writeDeclaration skips it.
            if (rootName != null && rootName.length() > 0) {
                if (!localName.equals(rootName)) {
                    int len = localName.length();
                    int rootLen = rootName.length();
                    // A prefixed DOCTYPE name matches a bare local name: for rootName "x:doc" and
                    // localName "doc", rootLen 5 exceeds len 3, the name ends with "doc" and
                    // charAt(1) is ':', so nothing is reported.
                    if (rootLen <= len || !rootName.endsWith(localName)
                            || rootName.charAt(rootLen - len - 1) != ':') {
                        // For the report, a null prefix leaves the name bare, an empty prefix
                        // gives "[unknown]:doc" and prefix "p" gives "p:doc".
                        if (prefix != null) {
                            if (prefix.length() == 0) {
                                localName = "[unknown]:" + localName;
                            } else {
                                localName = prefix + ":" + localName;
                            }
                        }
                    } else {
                        localName = null;
                    }
                } else {
                    localName = null;
                }
                if (localName != null) {
                    reportFormatted(ErrorMessages.ROOT_NAME_MISMATCH, localName, rootName);
                }
            }
        }
        // writeState moves to 2 even after a mismatch report, since reportError may return without
        // throwing.
        writeState = 2;
    }

    private void checkDoctypeAllowed() throws ParseException2
    {
        // Without prolog checks, DOCTYPE declarations may be written at any time and more than
        // once.
        if (checkProlog) {
            // only allowed in prolog
            if (writeState != 1) {
                throw new ParseException2("Can not write DOCTYPE declaration (DTD) when not in prolog any more (state "+writeState+"; start element(s) written)");
            }
            // only one DOCTYPE declaration allowed
            if (elementName != null) {
                throw new ParseException2("Trying to write multiple DOCTYPE declarations");
            }
        }
    }

    private void reportInvalidContent(int eventType) throws ParseException2
    {
        // Picks the message by contentState; any state other than 0, 1, 3 or 4 is reported as an
        // internal error with severity 2, which throws unless namespaceContext is set or a
        // reporter takes it.
        switch (contentState) {
        case 0:
            reportFormatted(ErrorMessages.CONTENT_NOT_ALLOWED, describeElement(),
                    ErrorMessages.eventName(eventType));
            return;
        case 1:
            String msg = MessageFormat.format(ErrorMessages.ONLY_WHITESPACE_ALLOWED, describeElement());
            reportError(new PdfTypedEntry(createLocation(), msg));
            return;
        case 3:
        case 4:
            reportFormatted(ErrorMessages.CONTENT_UNEXPECTED, describeElement(),
                    ErrorMessages.eventName(eventType));
            return;
        default:
            String internal = "Internal error: trying to report invalid content for " + eventType;
            reportError(new PdfTypedEntry(createLocation(), internal, 2));
        }
    }

    private void reportFormatted(String msg, Object arg1, Object arg2) throws ParseException2 {
        final String moreMsg = MessageFormat.format(msg, arg1, arg2);
        reportError(new PdfTypedEntry(createLocation(), moreMsg));
    }

    private boolean isInMainTree() {
        return (writeState != 2);
    }

    /**
     * These helpers never return normally: each throws a ParseException2, carrying the given or
     * formatted message or, for rethrowIo, wrapping the IOException.
     */
    protected static void throwFormatted(String pattern, Object msgArg) throws ParseException2 {
        throwError(MessageFormat.format(pattern, msgArg));
    }

    protected static void throwFormattedArg(String pattern, Object msgArg) throws ParseException2 {
        throwFormatted(pattern, msgArg);
    }

    protected static void throwPlain(String msg) throws ParseException2 {
        throwError(msg);
    }

    protected static void throwError(String msg) throws ParseException2 {
        throw new ParseException2(msg);
    }

    protected static void throwMsg(String msg) throws ParseException2 {
        throwError(msg);
    }

    protected static void throwText(String msg) throws ParseException2 {
        throwError(msg);
    }

    protected static void rethrowIo(IOException e) throws ParseException2 {
        throw new ParseException2(e);
    }

    /**
     * Creates a location from the outputter's current position.
     */
    private SourceLocation createLocation()
    {
    	// Builds a new location on each call, with no public or system id and the outputter's
    	// current offset, line and column.
    	return new XmlSourceLocation(
    			null, null, null,
                outputter.getOffset(),
                outputter.getLineNumber(),
                outputter.getColumn());
    }

    private final void finishDocument() throws ParseException2
    {
        int state = writeState;
        // A document already at state 3 skips the root check and auto-closing, but its buffer is
        // still released and its outputter finished.
        if (state != 3) {
            if (checkProlog) {
                if (state == 1) {
                    // State 1 here means no root element was ever started.
                    throwError("Trying to write END_DOCUMENT when document has no root (ie. trying to output empty document).");
                }
            }
            if (closeStartPending) {
                closeStartTag(emptyElement);
            }
            // Close open elements if configured to
            if (writeState != 3) {
                // Auto-closing is read from config.willAutoCloseElements, not from the autoClose
                // field; without it, open elements stay as they are and only the outputter is
                // finished.
                if (config.willAutoCloseElements()) {
                    // Each writeEndElement call must move writeState toward 3, or this loop never
                    // ends.
                    do {
                        writeEndElement();
                    } while (writeState != 3);
                }
            }
        }
        // When all done, let's release buffer(s)
        char[] buf = charBuffer;
        if (buf != null) {
            // charBuffer is cleared before release, so a second finishDocument, such as close
            // after endDocument, does not hand the same array back twice.
            charBuffer = null;
            config.releaseBuffer(buf);
        }
        try {
            outputter.finish();
        } catch (IOException ioe) {
            throw new ParseException2(ioe);
        }
    }

    /**
     * Writes the XML declaration, naming the output encoding when it is known.
     */
    @Override
    public final void startDocument() throws ParseException2
    {
        // With prolog checks the declaration must come first: any earlier content, or a state past
        // the prolog, throws.
        if (checkProlog && (contentWritten || writeState != 1)) {
            throwError("Can not write the XML declaration after other output");
        }
        contentWritten = true;
        // For encoding "UTF-8" this yields <?xml version="1.0" encoding="UTF-8"?>; a null encoding
        // drops the encoding attribute.
        String declaration = "<?xml version=\"1.0\"" + (encoding == null ? "" : " encoding=\"" + encoding + "\"") + "?>";
        try {
            outputter.write(declaration, 0, declaration.length());
        } catch (IOException e) {
            throw new ParseException2(e);
        }
    }

    @Override
    public final void writeEntity(String name) throws ParseException2
    {
        writeEntityRef(name);
    }

    /** White space is written as text. */
    @Override
    public final void writeIgnorableWhitespace(String text) throws ParseException2
    {
        writeText(text);
    }

    @Override
    public final void writeDoctype(String rootName, String systemId) throws ParseException2
    {
        // Passes systemId with no public id and no internal subset.
        writeDtd(rootName, systemId, null, null);
    }

    @Override
    public final void writeNamedTable(String text) throws ParseException2
    {
        writeRaw(text);
    }

    @Override
    public final CharSource getCharSource()
    {
        return createLocation();
    }

    @Override
    public final void pushDeclaration(PdfTypedEntry e) throws ParseException2
    {
        // Declarations pushed here are handled as problems through reportError.
        reportError(e);
    }

    @Override
    public String toString() {
	final StringBuilder s = new StringBuilder(120);
        s.append("[StreamWriter: ");
        s.append(getClass());
	if (outputter == null) {
	    s.append(", underlying outputter: NULL");
        } else {
	    s.append(", underlying outputter: ");
	    s.append(outputter.toString()).append(']');
        }
        return s.toString();
    }
}
