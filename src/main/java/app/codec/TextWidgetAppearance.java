/*
 * Builds a PDF text form field together with its normal appearance stream. The constructor splits
 * the value into lines, widens the field box by a margin and draws each line into a Form XObject.
 * getFlags and writeDictionary then derive the field flags and the /DA, /DV or /RV, /V and /AP
 * entries from that same state.
 */
package app.codec;

final class TextWidgetAppearance extends FormField {
	private static char[] LINE_SEPARATORS = new char[] { '\n', '\r' };
	private boolean multiline;
	private String defaultValue;
	private Font font;
	private String value;
	private float fontSize;
	private float lineHeight;
	private int maxLength;

	private boolean hasLineBreaks;
	private float textTop;
	private FormXObject appearanceStream;

	private TextWidgetAppearance(PdfPageWriter page, PatternedValue element, boolean multiline, String defaultValue,
			Font font, String value, float fontSize, float lineHeight, int maxLength) throws Exception {
		super(page, element);
		this.multiline = multiline;
		this.defaultValue = defaultValue;
		this.font = font;
		this.value = value;
		this.fontSize = fontSize;
		this.lineHeight = lineHeight;
		this.maxLength = maxLength;

		// If splitting on CR or LF gives more than one piece, the value is marked as having line
		// breaks.
		hasLineBreaks = StringUtils4.split(value, LINE_SEPARATORS).length > 1;

		Bounds bounds = element.getBounds();
		String[] lines = StringUtils4.split(value, LINE_SEPARATORS);
		// The box grows to hold every line: with fontSize 12, three lines and a 20-unit box, the
		// height is 36, or 39.5 with 1.75 of margin on each side.
		float height = Math.max(this.fontSize * lines.length, bounds.getHeight());
		float margin = 1.75f * 2;
		setFieldBounds(new Bounds(bounds.getX() - (margin / 2f), bounds.getY() - (margin / 2f),
				bounds.getWidth() + margin, height + margin));

		textTop = getFieldBounds().getHeight() - lineHeight - margin / 2;
		FormXObject appearance = new FormXObject(getDocument());
		appearance.setBBox(new Bounds(0, 0, getFieldBounds().getWidth(), getFieldBounds().getHeight()));

		MemoryStream stream = new MemoryStream();
		PdfWriter output = new PdfWriter(stream);

		float yPos = textTop;
		// Wraps the text in a /Tx marked-content section inside a saved graphics state and a text
		// object.
		output.writeString(" /Tx BMC\r\n" + "  q\r\n" + "   BT\r\n" + "    ");
		applyStroke(output, getColor(), false);
		AbstractFontDescriptor resources = createFontResource(output, font);
		writeBaseline(output, yPos);

		int lineIndex = 0;
		// Lines whose position would fall below the box bottom are not drawn.
		while (lineIndex < lines.length && !(yPos < 0)) {
			String line = lines[lineIndex];
			if (PdfUtils.hasText(line)) {
				// Each later non-empty line is offset by -fontSize; empty lines still lower yPos
				// but write nothing.
				float xs = lineIndex == 0 ? 0F : -this.fontSize;
				writeTextOffset(output, xs);
				writeSelectedValue(output, line, resources);
			}
			yPos -= this.fontSize;
			++lineIndex;
		}

		output.writeString("\r\n" + "   ET\r\n" + "  Q\r\n" + " EMC");
		appearance.setContent(stream);
		this.appearanceStream = appearance;
	}

	public static TextWidgetAppearance fromField(PdfPageWriter page, LayoutElement element) throws Exception {
		return new TextWidgetAppearance(page, element, false, element.getLabel(), element.getFont(),
				element.getLabel(), element.getAscent(), element.getDescent(), element.getIndex());
	}

	public static TextWidgetAppearance createDefault(PdfPageWriter page, TextNode2 annotation) throws Exception {
		ResourceProvider fontProvider = FontFinder.getInstance();
		Font font = new Font(12f, 0, fontProvider.openResource("Times New Roman", 0));
		float fontSize = font.getSize();
		float lineHeight = fontSize - font.getDescent();

		return new TextWidgetAppearance(page, annotation, true, annotation.getFontFamily(), font,
				annotation.getFontStyle(), fontSize, lineHeight, annotation.getFontSize());
	}

	@Override
	protected final void writeObject(AppearanceContext page) throws Exception {
		super.writeObject(page);
		// The appearance stream object is written after the field's own object.
		appearanceStream.write(page);
	}

	@Override
	protected final int getFieldType() {
		return 1;
	}

	@Override
	protected final int getFlags() {
		int flags = super.getFlags();
		// In PDF field flags, 1 << 12 is Multiline and 1 << 25 is RichText; here the multiline
		// field selects RichText, matching the /RV and /DS entries written for it.
		if (hasLineBreaks)
			flags |= 1 << 12;
		if (multiline)
			flags |= 1 << 25;
		return flags;
	}

	@Override
	protected final void writeDictionary(PdfWriter output) throws Exception {
		// A zero maxLength leaves /MaxLen out.
		if (maxLength != 0) {
			output.writeIntEntry("/MaxLen", maxLength);
		}
		if (multiline) {
			if (!"".equals(defaultValue)) {
				output.writeTextIfPresent("/RV", defaultValue);
				output.writeTextIfPresent("/DS", "font: 12pt Arial");
			}
		} else {
			String current = buildDefaultAppearance(font, getColor());

			String pos;
			if (!hasLineBreaks) {
				// single line: place the text matrix so the line sits vertically centred in the box
				float yPos = textTop;
				FontDescriptor actual = font.getFont();
				// Half the line spacing minus the descent, scaled to the font size into yOffset,
				// sets the Tm origin at textTop − (fieldHeight / 2 − yOffset); for example, field
				// height 20, yOffset 4 and textTop 8 give 8 − 6 = 2.
				int width = actual.getLineSpacing() / 2;
				int glyph = actual.getDescent();
				int x = width - glyph;
				float yOffset = font.getFont().computeOffset(x, font.getSize());
				float blockHeight = getFieldBounds().getHeight() / 2f - yOffset;
				float fixed = yPos - blockHeight;
				String yvalue = PdfWriter.formatFloat(fixed);
				pos = StringUtils4.format("1 0 0 1 0 {0} Tm", yvalue);
			} else {
				// Text with line breaks keeps the default text matrix.
				pos = "";
			}
			output.writeStringValue("/DA", StringUtils4.format("{0} {1} ", current, pos), false);
			if (!"".equals(defaultValue)) {
				output.writeTextIfPresent("/DV", defaultValue);
			}
		}
		output.writeTextIfPresent("/V", value);
		// /AP holds a normal appearance (/N) that refers to the stream built in the constructor.
		output.writeString("/AP");
		output.writeDictStart();
		output.writeKey("/N");
		output.writeString(appearanceStream.getReference());
		output.writeDictEnd();
	}
}
