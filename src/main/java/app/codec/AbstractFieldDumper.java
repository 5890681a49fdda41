/*
 * Builds a bracketed, space-separated list of scaled glyph widths for a range of byte codes, using
 * the font descriptor given at construction. Subclasses decide which code points count as named,
 * and they supply indexing, iteration, parsing and writing.
 */
package app.codec;

public abstract class AbstractFieldDumper {

	private FontDescriptor stream;

	public final FontDescriptor getStream() {
		return this.stream;
	}

	protected AbstractFieldDumper(FontDescriptor e) {
		super();
		this.stream = e;
	}

	abstract void setIndex(int index);

	abstract boolean hasNext();

	abstract void parseInto(PdfWriter writer) throws Exception;

	abstract void writeTo(PdfWriter writer) throws Exception;

	protected abstract boolean isNamed(int i);

	/**
	 * The range is inclusive at both ends. Each code is cast to a byte, so codes above 127 become
	 * negative bytes. A code that is unmapped, or whose code point is not named, gets width 0
	 * before scaling. Every width is followed by a space, so from 32 to 33 yields "[w32 w33 ]".
	 */
	protected final String dumpRange(int from, int to) {
		StringBuilder builder = new StringBuilder();
		StringAppender.appendIfNotNull(builder, "[");

		int c = to;
		for (int i = from; i <= c; ++i) {
			byte ch = (byte) i;

			boolean isReserved = WinAnsiEncoding.isMappedByte(ch);
			int width = 0;
			if (isReserved) {
				int unicode = WinAnsiEncoding.decodeByte(ch);
				boolean named = this.isNamed(unicode);
				if (named) {
					width = this.stream.getMetrics().getGlyph(unicode).getWidth();
				}
			}
			int glyphWidth = AbstractFontDescriptor.scaleToUnits(width, this.stream.getScale());

			builder.append(glyphWidth);
			StringAppender.appendIfNotNull(builder, " ");
		}
		StringAppender.appendIfNotNull(builder, "]");
		return builder.toString();
	}
}
