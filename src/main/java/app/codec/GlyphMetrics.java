package app.codec;

/*
	Holds a symbol together with its glyph metrics.
 */
public final class GlyphMetrics {
	/**
	 * Metrics are stored as given, with no range or sign checks on any value.
	 */
	private char symbol;

	private int descent;

	private int leading;

	private int ascent;

	/*
		Sets the symbol which this glyph represents.
	 */
	public final void setSymbol(char value) {
		this.symbol = value;
	}

	/*
		Gets the symbol which this glyph represents.
	 */
	public final char getSymbol() {
		return this.symbol;
	}

	/*
		Sets the leading.
	 */
	public final void setLeading(int value) {
		this.leading = value;
	}

	/*
		Gets the descent.
	 */
	public final int getDescent() {
		return this.descent;
	}

	/*
		Gets the ascent.
	 */
	public final int getAscent() {
		return this.ascent;
	}

	/*
		Sets the descent.
	 */
	public final void setDescent(int value) {
		this.descent = value;
	}

	/*
		Sets the ascent.
	 */
	public final void setAscent(int value) {
		this.ascent = value;
	}
}
