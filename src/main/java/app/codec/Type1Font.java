package app.codec;

import java.util.HashMap;

/**
 * A PDF Type1 font resource.
 */
public final class Type1Font extends AbstractFontDescriptor {

	/**
	 * Map from face names to standard PDF font names.
	 */
	private static HashMap STANDARD_FONT_NAMES = new HashMap();

	static {
		STANDARD_FONT_NAMES.put("Arial", "Helvetica");
		STANDARD_FONT_NAMES.put("Arial Italic", "Helvetica-Oblique");
		STANDARD_FONT_NAMES.put("Arial Bold", "Helvetica-Bold");
		STANDARD_FONT_NAMES.put("Arial Bold Italic", "Helvetica-BoldOblique");

		STANDARD_FONT_NAMES.put("Courier New", "Courier");
		STANDARD_FONT_NAMES.put("Courier New Italic", "Courier-Oblique");
		STANDARD_FONT_NAMES.put("Courier New Bold", "Courier-Bold");
		STANDARD_FONT_NAMES.put("Courier New Bold Italic", "Courier-BoldOblique");

		STANDARD_FONT_NAMES.put("Times New Roman", "Times-Roman");
		STANDARD_FONT_NAMES.put("Times New Roman Italic", "Times-Italic");
		STANDARD_FONT_NAMES.put("Times New Roman Bold", "Times-Bold");
		STANDARD_FONT_NAMES.put("Times New Roman Bold Italic", "Times-BoldItalic");

		STANDARD_FONT_NAMES.put("Symbol", "Symbol");
	}

	private String fontName;

	/**
	 * Constructs a Type1 font.
	 */
	public Type1Font(
		FormContext context,
		boolean embedded,
		boolean subset,
		AbstractFieldDumper dumper,
		String defaultFont) {

		// A defaultFont of exactly "Symbol" selects the symbol encoding (EscapeVisitor). Any other name, including null
		// or a different case, gets WinAnsiEncoding.
		super(
			context,
			embedded,
			subset,
			"Symbol".equals(defaultFont) ? new EscapeVisitor() : new WinAnsiEncoding(),
			dumper);
		fontName = defaultFont;
	}

	/**
	 * Checks whether the font name corresponds to one of the standard PDF Type1
	 * fonts.
	 */
	static boolean isStandardFont(FontDescriptor metrics) {
		// Keys are exact, case-sensitive face names that include the style, such as "Arial Bold
		// Italic". "arial" or "Arial Regular" is not a standard font.
		return STANDARD_FONT_NAMES.containsKey(metrics.getStyleName());
	}

	/**
	 * Gets the corresponding standard PDF font name for one of the standard Java
	 * face names.
	 */
	static String getStandardFontName(FontDescriptor metrics) {
		return (String) STANDARD_FONT_NAMES.get(metrics.getStyleName());
	}

	@Override
	protected final void writeContent(PdfWriter o) throws Exception {
		o.writeDictStart();
		o.writeEntryIfPresent("/Type", "/Font");
		o.writeEntryIfPresent("/Subtype", "/Type1");
		// The font name becomes a PDF name by a leading slash, so "Helvetica-Bold" is written as
		// /Helvetica-Bold.
		o.writeEntryIfPresent("/BaseFont", StringUtils4.format("/{0}", fontName));
		// The next writer adds its entries inside this font dictionary, so it must run before the
		// dictionary is closed.
		getCharMap().visitBegin(o);
		o.writeDictEnd();
	}

}
