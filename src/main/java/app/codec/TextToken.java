package app.codec;

/**
 * Holds a piece of text with an offset and a flag.
 */
public final class TextToken {
	/**
	 * Shared token with empty text, offset 0 and no spacing.
	 */
	static TextToken EMPTY = new TextToken("", 0, false);
	private String text;
	private int offset;
	private boolean spaced;

	/**
	 * Constructs an instance.
	 * @param text the text.
	 * @param offset the offset.
	 * @param spaced the flag.
	 */
	
	public TextToken(String text, int offset, boolean spaced) {
		this.text = text;
		this.offset = offset;
		this.spaced = spaced;
	}

	/**
	 * Returns the text.
	 * @return the text.
	 */

	public final String getText() {
		return text;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getLength() {
		// Computed from the text on each call.
		return text.length();
	}

	/**
	 * Returns the flag given at construction.
	 * @return the flag.
	 */
	
	public final boolean isSpaced() {
		return spaced;
	}
}
