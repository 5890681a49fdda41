/*
 * An internal entity declaration whose replacement text is a char array held in memory. open
 * passes the array and its full length to a character reader along with the stored source. getText
 * builds a String from the array on first use and caches it in text. The public id, encoding and
 * notation are all null.
 */
package app.codec;

import java.net.URL;

public final class CharArrayRef extends EntityDeclaration {
	final char[] chars;
	String text;
	protected final CharSource source;

	public CharArrayRef(CharSource location, String systemId, URL base, char[] chars, CharSource source) {
		super(location, systemId, base);
		this.text = null;
		this.chars = chars;
		this.source = source;
	}

	/**
	 * Builds a declaration with no base URL, using one empty location as both the declaration's
	 * location and its source.
	 */
	public static CharArrayRef ofChars(String systemId, char[] chars) {
		SourceLocation location = XmlSourceLocation.empty();
		return new CharArrayRef(location, systemId, null, chars, location);
	}

	@Override
	public final InputSource open(InputSource reader, EntityLookup resolver,
			BufferPool baseCloser, int state) {
		String id = this.systemId;
		char[] content = this.chars;
		return ReaderFactory4.createCharReader(reader, id, content, content.length,
				this.source);
	}

	@Override
	public final String getText() {
		// The String is built at most once. Later calls return the cached instance, so changes
		// made to chars after the first call do not show up in the text.
		if (this.text == null) {
			// A zero-length array yields "" without building a new String.
			this.text = this.chars.length == 0 ? "" : new String(this.chars);
		}
		return this.text;
	}

	@Override
	public final String getPublicId() {
		return null;
	}

	@Override
	public final String getEncoding() {
		return null;
	}

	@Override
	public final String getNotation() {
		return null;
	}

	@Override
	public final boolean isExternal() {
		return false;
	}

	@Override
	public final boolean isInternal() {
		return true;
	}
}
