/*
 * Writes a composite Type0 font: its dictionary, a descendant font and a ToUnicode stream, all
 * built from the DescendantFont's font resource. writeObject writes the base object, then the
 * descendant. It then fills the ToUnicode stream from the CMap writer under the name
 * Adobe-Identity-UCS and writes that stream. writeContent emits the dictionary with references to
 * those objects. buildWidths produces the width list for glyphs whose scaled advance is not 1000.
 */
package app.codec;

public final class Type0Font extends AbstractFontDescriptor {
	public Type0Font(FormContext context, boolean subset, boolean fixed_pitch, DescendantFont program) throws Exception {
		super(context, subset, fixed_pitch, new IdentityHEncodingWriter(program.getFontResource()), program);
		this.fontProgram = program.getFontResource();
		this.cmap = new CMapCharMappingWriter(this.fontProgram.getContext());
		this.descendantFont = new DescendantFontWriter(context, this);
		this.toUnicode = new PdfStreamWriter(context);
	}
	
	@Override
	protected final void writeObject(AppearanceContext context) throws Exception {
		super.writeObject(context);
		this.descendantFont.write(context);
		// The CMap text goes into the stream's writer before toUnicode.write runs, so the stream
		// is written with that content.
		this.cmap.writeCMap(this.toUnicode.getWriter(), "Adobe-Identity-UCS");
		this.toUnicode.write(context);
	}
	
	final AbstractTask getFontProgram() {
		return this.fontProgram;
	}
	
	@Override
	protected final void writeContent(PdfWriter contents) throws Exception {
		contents.writeDictStart();
		contents.writeEntryIfPresent("/Type", "/Font");
		contents.writeEntryIfPresent("/Subtype", "/Type0");
		this.getCharMap().visitBegin(contents);
		contents.writeEntryIfPresent("/BaseFont", StringUtils4.format("/{0}", this.getStyleName()));
		// The single descendant reference is wrapped in brackets to form an array.
		contents.writeEntryIfPresent("/DescendantFonts", StringUtils4.format("[{0}]", this.descendantFont.getReference()));
		contents.writeEntryIfPresent("/ToUnicode", this.toUnicode.getReference());
		contents.writeDictEnd();
	}
	
	final String buildWidths() {
		StringBuilder builder = new StringBuilder();
		StringAppender.appendIfNotNull(builder, "[");
		// Glyph codes (the CIDs the text is shown with) to a character each one shows.
		ImageContext map = RectMath.invert(this.fontProgram.createReader());
		for (int i = 0; i < map.getCount(); i++) {
			int glyph_code = map.getKeyAt(i);
			int index = (Integer)map.getValueAt(i);
			// The map value is the glyph index used to fetch the width, and scale converts it
			// before the 1000 comparison.
			int advance_x = this.scale(this.getMetrics().getStream().getMetrics().getGlyph(index).getWidth());
			// only widths other than the default of 1000 are listed
			if (advance_x != 1000) {
				StringAppender.appendIfNotNull(builder, FloatFormatter.toIntString(glyph_code));
				StringAppender.appendIfNotNull(builder, "[");
				StringAppender.appendIfNotNull(builder, FloatFormatter.toIntString(advance_x));
				StringAppender.appendIfNotNull(builder, "]");
			}
		}
		// An empty map, or one where every width is 1000, yields just the two brackets.
		StringAppender.appendIfNotNull(builder, "]");
		return builder.toString();
	}
	
	private DescendantFontWriter descendantFont;
	private AbstractTask fontProgram;
	private CMapCharMappingWriter cmap;
	private PdfStreamWriter toUnicode;
}
