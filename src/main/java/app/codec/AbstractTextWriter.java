/*
 * Base for writers that turn names, attributes and character data into text, with subclasses
 * producing the output through the abstract methods. The constructor decodes the option flag bits
 * into booleans once. When the options supply wrappers, it wraps one lazily created
 * DelegatingWriter around this object for the primary and secondary writers. Positions combine the
 * subclass's getPosition with baseOffset and lineStartOffset. Validation failures flush pending
 * output before raising ParseException2, so text written before the fault is still emitted.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.MessageFormat;

public abstract class AbstractTextWriter {

	/**
	 * getOffset adds this to getPosition; while it is 0 the offset equals the position.
	 */
	protected int baseOffset = 0;
	/**
	 * One-based; getLineNumber returns it as is and nothing in this class advances it.
	 */
	protected int lineNumber = 1;
	/**
	 * Position at which the current line starts; getColumn subtracts it from getPosition.
	 */
	protected int lineStartOffset = 0;

	/**
	 * Stays null when the options give no primary wrapper, and secondaryWriter likewise.
	 */
	protected Writer primaryWriter;
	protected Writer secondaryWriter;
	protected final WriterOptions options;
	protected final String encodingName;
	protected final boolean strictMode;

	/**
	 * Each of these flags is set once in the constructor from a single bit of options.getFlags().
	 */
	protected final boolean isPublic;
	protected final boolean isNative;
	protected final boolean isInterface;
	protected final boolean isAbstract;
	protected final boolean isSynthetic;
	final boolean isSynchronized;
	final boolean isVolatile;
	final boolean isEnum;

	/**
	 * Passed to TokenRules.indexOfInvalidToken by validate, so it changes which identifiers are
	 * accepted.
	 */
	protected boolean suppressEscape = false;
	/**
	 * Created on first use by getOutputBuffer and reused afterwards.
	 */
	protected DelegatingWriter outputBuffer = null;
	protected DelegatingWriter secondaryBuffer = null;

	protected AbstractTextWriter(WriterOptions options,
			String encodingName, boolean strictMode)
			throws IOException {

		this.options = options;
		this.encodingName = encodingName;
		this.strictMode = strictMode;

		// Decode the option flags shared by all writers.
		int opt = options.getFlags();
		// Each test keeps one bit and ignores the rest; flags 0x201, for example, give isPublic
		// and isInterface true and the other six false.
		this.isPublic = (opt & 0x1) != 0 ? true : false;
		this.isNative = (opt & 0x100) != 0 ? true : false;
		this.isInterface = (opt & 0x200) != 0 ? true : false;
		this.isAbstract = (opt & 0x400) != 0 ? true : false;
		this.isSynthetic = (opt & 0x1000) != 0 ? true : false;
		this.isSynchronized = (opt & 0x20) != 0 ? true : false;
		this.isVolatile = (opt & 0x40) != 0 ? true : false;
		this.isEnum = (opt & 0x4000) != 0 ? true : false;

		// This runs inside the superclass constructor, so this is handed to DelegatingWriter.wrap
		// before any subclass field is initialised.
		final WriterWrapper outputWrapper = options.primaryWrapper();
		if (outputWrapper == null)
			this.primaryWriter = null;
		else
			this.primaryWriter = outputWrapper.wrapWriter(getOutputBuffer());

		// getOutputBuffer returns the cached instance, so both wrappers sit on the same
		// DelegatingWriter.
		final WriterWrapper secondaryWrapper = options.secondaryWrapper();
		if (secondaryWrapper == null)
			this.secondaryWriter = null;
		else
			this.secondaryWriter = secondaryWrapper.wrapWriter(getOutputBuffer());
	}

	private Writer getOutputBuffer() {
		if (this.outputBuffer == null)
			this.outputBuffer = DelegatingWriter.wrap(this);

		return this.outputBuffer;
	}

	/**
	 * Always throws: ParseException2 after a successful flush, or TextIOException wrapping the
	 * IOException if the flush fails, in which case the message is dropped.
	 */
	private void throwError(String message) throws ParseException2 {

		// Flush the data written so far before reporting the error.
		try {
			this.flush();
		} catch (IOException e) {
			throw new TextIOException(e);
		}

		throw new ParseException2(message);
	}

	/**
	 * MessageFormat puts the value into argument 0 of the pattern.
	 */
	private void throwFormatted(String pattern, Object value) throws ParseException2 {
		throwError(MessageFormat.format(pattern, value));
	}

	/**
	 * One-based: with getPosition 14 and lineStartOffset 10 the result is 5; the first character
	 * of a line gives 1.
	 */
	public final int getColumn() {
		return (this.getPosition() - this.lineStartOffset) + 1;
	}

	public final int getLineNumber() { return this.lineNumber; }

	/**
	 * Hands the whole string to the subclass's writeString; a null string fails on length().
	 */
	public void write(String string) throws IOException {
		writeString(string, 0, string.length());
	}

	/**
	 * Flushes first so the lookup follows all pending output; with no map in the options, the
	 * default map from CharMap.DEFAULT is used.
	 */
	protected final char charAt(int index) throws IOException {
		this.flush();

		CharMap charMap = this.options.getCharMap();
		if (charMap == null)
			charMap = CharMap.DEFAULT.defaultMap();

		return charMap.charAt(index);
	}

	/**
	 * With baseOffset 100 and getPosition 7 this returns 107.
	 */
	public final int getOffset() { return this.baseOffset + this.getPosition(); }

	/**
	 * Returns normally only for a non-empty identifier in which TokenRules finds no invalid
	 * position; every other path throws through throwError.
	 */
	public final void validate(String identifier, boolean isColon) throws ParseException2 {

		// Null data cannot be written successfully.
		if (identifier == null || identifier.length() == 0)
			throwError(MessageBundle.ERR_EMPTY);

		// Call the library routine to verify the characters are valid.
		int errorPos = TokenRules.indexOfInvalidToken(identifier, isColon, this.suppressEscape);
		// A negative result means every character passed; position 0 gets its own illegal-start
		// message, and a later position such as 3 reports identifier.charAt(3).
		if (errorPos >= 0) {

			// Report an error on the text in question.
			if (errorPos == 0)
				throwFormatted(MessageBundle.ERR_ILLEGAL_START, TokenRules.describeChar(identifier.charAt(0)));
			else
				throwFormatted(MessageBundle.ERR_ILLEGAL_CHAR, TokenRules.describeChar(identifier.charAt(errorPos)));
		}
	}

	public abstract void writeAttribute(String name, String value) throws IOException, ParseException2;

	protected abstract OutputStream createOutputStream();

	/**
	 * charAt and throwError both call this before going on.
	 */
	public abstract void flush() throws IOException;

	public abstract void writeCharacters(char[] data, int offset, int count) throws IOException;

	protected abstract Writer createWriter();

	public abstract void writeTagName(String name) throws ParseException2, IOException;

	public abstract void writeRawChars(char[] data, int offset, int count) throws IOException;

	public abstract void writeNamedChars(String name, String text, char[] chars, int length) throws IOException, ParseException2;

	public abstract void writeQualifiedAttribute(String prefix, String namespaceUri, String localName, String value) throws IOException, ParseException2;

	public abstract int findEntityCode(String name) throws IOException, ParseException2;

	public abstract void finish() throws IOException;

	public abstract void writeName(String name) throws ParseException2, IOException;

	public abstract void writeKeyValue(String key, String value) throws IOException;

	public abstract void writeStringValue(String value) throws IOException, ParseException2;

	public abstract void writeString(String text, int offset, int length) throws IOException;

	/**
	 * getColumn and getOffset both derive from this subclass-defined position.
	 */
	protected abstract int getPosition();

	public abstract void writeLiteral(String text) throws IOException;

	public abstract void writeNamespaceDecl(String prefix, String localName, String namespaceUri) throws IOException, ParseException2;

	public abstract void writeAttributeChars(String name, char[] chars, int length) throws IOException, ParseException2;

	public abstract void writeEscaped(String text) throws IOException;

	public abstract int findCharIndex(String text) throws IOException, ParseException2;

	public abstract int compareNames(String first, String second) throws IOException, ParseException2;

	public abstract void flushBuffer() throws IOException;

	public abstract void writeAttributeNamed(String name, String value) throws IOException, ParseException2;

	public abstract void closeTag() throws IOException;

	/** Writes part of a string as it is. */
	public final void write(String text, int offset, int length) throws IOException {
		writeString(text, offset, length);
	}

	/** Writes a string as it is. */
	public final void writeString(String text) throws IOException {
		writeString(text, 0, text.length());
	}

	public final OutputStream getOutputStream() {
		return createOutputStream();
	}

	public final Writer getWriter() {
		return createWriter();
	}

	/** Writes the reference to the named entity. */
	public abstract void writeEntity(String name) throws IOException;

	/** Writes character content, escaped. */
	public abstract void writeChars(char[] data, int offset, int count) throws IOException;

	/** Writes a DOCTYPE declaration from its parts; null ids and subset are left out. */
	public abstract void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException;

	/** Writes a whole DOCTYPE declaration as given. */
	public abstract void writeRawDoctype(String dtd) throws IOException;
}
