package app.codec;

/**
 * Provides miscellaneous methods for working with fonts and text encoding.
 */
public final class FontUtils {
	private static OperatorTable codePageMap;
	private static StringIndex codePageNames;
	private static StringDictionary defaultWidths;
	private static StringDictionary fixedPitchWidths;
	private static StringDictionary familyCharsets;
	private static String[] standardFontNames;
	/**
	 * Guards the one-time building of the width tables in measureTextWidth.
	 */
	private static Object lock;
	private static final StringIndexMap batangFont;

	private static HashProvider lookupFont(String fontName) {
		try {
			return HashProvider.getEncodingByName(fontName);
		} catch (IllegalArgumentException iae) {
			return null;
		}
	}

	/**
	 * Determines whether a font is one of the standard font names.
	 * 
	 * @param fontName
	 *            string containing the font name to check
	 * @return true if font is a standard font, false if not
	 */
	public static boolean isStandardFont(String fontName) {
		return ArrayUtils2.indexOfRange(standardFontNames, fontName,
				standardFontNames.length) != -1;

	}

	/**
	 * Maps every character of a string from the symbol range U+F020..U+F0FF
	 * down to U+0020..U+00FF.
	 * 
	 * @param symbolString
	 *            symbol string to decode
	 * @return decoded string
	 */
	public static String decodeSymbolString(String symbolString) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int ch = 0; ch < symbolString.length(); ch++) {
			stringBuilder.append(decodeSymbolChar(symbolString.charAt(ch)));
		}
		return stringBuilder.toString();
	}

	/**
	 * Retrieves the charset for an encoding name, falling back to a guess from
	 * the font name.
	 * 
	 * @param fontFileName
	 *            the encoding name to look up
	 * @param fontName
	 *            the name of the font
	 * @return the charset, or -1 if none is found
	 */
	public static int codePageFor(String fontFileName, String fontName) {
		// Lookup order: charset by encoding name, then the encoding's code page mapped to a
		// charset, and last a guess from the font name. -1 means not yet found.
		int key = -1;
		if (PdfUtils.hasText(fontFileName)) {
			key = codePageNames.lookupId(fontFileName);
			if (StringIndex.isNullId(key)) {
				HashProvider textEncoding = lookupFont(fontFileName);
				if (textEncoding != null) {
					key = textEncoding.getCodePageNumber();
					key = codePageMap.get(key);
					if (OperatorTable.isMissing(key)) {
						// An encoding that is known but whose code page is not in codePageMap
						// gives charset 0.
						key = 0;
					}
				} else {
					key = -1;
				}
			}
		}
		if (key != -1) {
			return key;
		}
		return guessCharset(fontName);
	}

	/**
	 * Retrieves the default fallback font.
	 * 
	 * @return the default fallback font
	 */
	public static FontDescriptor loadFallbackFont() {
		try {
			DataStream stream = ResourceLoader.loadResource("Aspose.Resources.Fanwood.ttf");
			try {
				byte[] fallbackFontBytes = PaddingUtil.readAll(stream);
				return new TrueTypeSubsetter2().readFontBytes(fallbackFontBytes, null);
			} finally {
				stream.flush();
			}
		} catch (Exception ex) {
			// Any load or parse failure comes out unchecked.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Normalizes a font name, when required.
	 * 
	 * @param name
	 *            font name to normalize
	 * @return normalized font name
	 */
	public static String normalizeFontName(String name) {
		if ("Helv".equals(name)) {
			return "Arial";
		}
		if ("Tms Rmn".equals(name)) {
			return "Times New Roman";
		}
		if ("MS Serif".equals(name)) {
			return "Times New Roman";
		}
		if ("MS Sans Serif".equals(name)) {
			return "Microsoft Sans Serif";
		}
		if ("Courier".equals(name)) {
			return "Courier New";
		}
		return name;
	}

	/**
	 * Determines whether a font is a symbol font.
	 * 
	 * @param fontName
	 *            the name of the font to check
	 * @return true if the font is a symbol font, false if not
	 */
	public static boolean isSymbolFont(String fontName) {
		return fontName.indexOf("Symbol") >= 0 || fontName.indexOf("Webdings") >= 0
				|| fontName.indexOf("Wingdings") >= 0 || fontName.indexOf("Dingbats") >= 0;
	}

	/**
	 * Removes a known charset suffix from the end of a font name.
	 * 
	 * @param fontName
	 *            font name to process
	 * @return font name with the suffix removed
	 */
	public static String stripStyleSuffix(String fontName) {
		// Takes the last word as the suffix, so "Arial CE" becomes "Arial". With no space the
		// whole name is checked, and the length test leaves it unchanged.
		int index = fontName.lastIndexOf(" ");
		String fontCharset = fontName.substring(index + 1);
		if (PdfUtils.hasText(fontCharset) && familyCharsets.containsKey(fontCharset)) {
			int len2 = fontCharset.length();
			int len1 = fontName.length();
			if (len1 - 1 > len2) {
				fontName = fontName.substring(0, len1 - len2 - 1 + 0);
			}
		}
		return fontName;
	}

	/**
	 * Computes a width from the size and a per-font factor given in
	 * thousandths of the size.
	 * 
	 * @param size
	 *            the size of the font to use
	 * @param fontName
	 *            string containing the font name
	 * @param isfixedPitch
	 *            whether to use the fixed pitch or the default factors
	 * @return the width, or 0 for an unknown font
	 */
	public static int measureTextWidth(int size, String fontName, boolean isfixedPitch) {
		// Both tables are built once, on the first call, under lock. Later code only reads them.
		synchronized (lock) {
			if (fixedPitchWidths == null) {
				fixedPitchWidths = new StringDictionary();
				fixedPitchWidths.addEntry("Courier New", 600);
				fixedPitchWidths.addEntry("Consolas", 550);
				fixedPitchWidths.addEntry("Lucida Console", 575);
				fixedPitchWidths.addEntry("Arial", 100);
				fixedPitchWidths.addEntry("Century", 100);
				fixedPitchWidths.addEntry("Century Gothic", 100);
				fixedPitchWidths.addEntry("SimSun", 500);
				fixedPitchWidths.addEntry("Verdana", 288);
			}
			if (defaultWidths == null) {
				defaultWidths = new StringDictionary();
				defaultWidths.addEntry("Times New Roman", 195);
				defaultWidths.addEntry("Courier New", 500);
				defaultWidths.addEntry("Consolas", 500);
				defaultWidths.addEntry("Lucida Console", 500);
				defaultWidths.addEntry("Arial", 210);
				defaultWidths.addEntry("Century", 175);
				defaultWidths.addEntry("Century Gothic", 125);
				defaultWidths.addEntry("SimSun", 500);
				defaultWidths.addEntry("Verdana", 275);
			}
		}
		int result = 0;
		if (isfixedPitch) {
			if (fixedPitchWidths.containsKey(fontName)) {
				result = fixedPitchWidths.getValue(fontName);
			}
		} else if (defaultWidths.containsKey(fontName)) {
			result = defaultWidths.getValue(fontName);
		}
		// Integer division truncates: size 12 with Arial's default 210 gives 12*210/1000 = 2.
		// Unknown fonts give 0.
		return size * result / 1000;
	}

	/**
	 * Guesses the character set to use from a font name.
	 * 
	 * @param fontName
	 *            name to guess character set from
	 * @return the appropriate character set
	 */
	public static int guessCharset(String fontName) {
		// A known last-word suffix wins, for example "Courier New Cyr" gives 204. Otherwise
		// batangFont index 0 gives 129, index 1 gives 128 and no match gives -1.
		int index = fontName.lastIndexOf(" ");
		String fontCharset = fontName.substring(index + 1);
		if (familyCharsets.containsKey(fontCharset)) {
			return familyCharsets.getValue(fontCharset);
		}
		switch (batangFont.indexOf(fontCharset.toUpperCase())) {
			case 1:
				return 128;
			case 0:
				return 129;
			default:
				return -1;
		}
	}

	/**
	 * Retrieves the encoding name for a given charset.
	 * 
	 * @param codePage
	 *            charset to find the encoding name of
	 * @return the encoding name, or an empty string if none is known
	 */
	public static String codePageName(int codePage) {
		return codePageNames.getStringOr(codePage, "");
	}

	/**
	 * Determines whether or not a given resource can be encoded.
	 * 
	 * @param resourcesProvider
	 *            ResourcesProvider to use
	 * @param fontName
	 *            string containing font name
	 * @return true if font can be encoded, false if not
	 * @throws Exception
	 */
	public static boolean canEncode(ResourceProvider resourcesProvider, String fontName)
			throws Exception {
		return resourcesProvider.openResource(fontName, 0).isAvailable();
	}

	/**
	 * Maps a character from the symbol range U+F020..U+F0FF down to
	 * U+0020..U+00FF.
	 * 
	 * @param symbolChar
	 *            character to map
	 * @return the mapped character, or the input if outside the symbol range
	 */
	public static char decodeSymbolChar(char symbolChar) {
		boolean symbolFontUnicode = symbolChar >= '\uf020' && symbolChar <= '\uf0ff';
		// 61440 is 0xF000, so U+F041 becomes U+0041.
		return symbolFontUnicode ? (char) (symbolChar - 61440) : symbolChar;
	}

	/**
	 * Maps a character from U+0020..U+00FF up to the symbol range
	 * U+F020..U+F0FF.
	 * 
	 * @param character
	 *            character to map
	 * @return the mapped character, or the input if outside U+0020..U+00FF
	 */
	public static char encodeSymbolChar(char character) {
		boolean latinSupplement = character >= ' ' && character <= '\u00ff';
		// Inverse of decodeSymbolChar for U+0020..U+00FF.
		return latinSupplement ? (char) (character + 61440) : character;
	}

	/**
	 * Determines whether an index is out of range.
	 * 
	 * @param index
	 *            index to test
	 * @return true if the index is out of range, false if it is in range
	 */
	public static boolean isOutOfRange(int index) {
		// Uses the same 2..3276 bounds as clampFontWeight.
		return index < 2 || index > 3276;
	}

	/**
	 * Clamps a value to 2..3276; values outside -31681..31681 give 24 and
	 * negative values give 3276.
	 * 
	 * @param measure
	 *            the unclamped value
	 * @return the clamped value
	 */
	public static int clampFontWeight(int measure) {
		// Examples: 1 gives 2, -5 gives 3276, 5000 gives 3276, 40000 gives 24.
		if (measure >= -31681 && measure <= 31681) {
			if (measure < 2) {
				if (measure >= 0) {
					measure = 2;
					return measure;
				}
			} else if (measure <= 3276) {
				return measure;
			}
			measure = 3276;
		} else {
			measure = 24;
		}
		return measure;
	}

	static {
		FontUtils.standardFontNames = new String[] { "Arial", "Times New Roman", "Courier New",
				"Symbol", "Wingdings" };
		FontUtils.lock = new Object();
		FontUtils.codePageMap = new OperatorTable();
		FontUtils.codePageNames = new StringIndex();
		FontUtils.familyCharsets = new StringDictionary();
		// codePageMap maps Windows code pages to charset ids. codePageNames maps charset ids to
		// encoding names. familyCharsets maps font-name suffixes to charset ids.
		FontUtils.codePageMap.add(1252, 0);
		FontUtils.codePageMap.add(932, 128);
		FontUtils.codePageMap.add(949, 129);
		FontUtils.codePageMap.add(936, 134);
		FontUtils.codePageMap.add(950, 136);
		FontUtils.codePageMap.add(1253, 161);
		FontUtils.codePageMap.add(1254, 162);
		FontUtils.codePageMap.add(1258, 163);
		FontUtils.codePageMap.add(1255, 177);
		FontUtils.codePageMap.add(1256, 178);
		FontUtils.codePageMap.add(1257, 186);
		FontUtils.codePageMap.add(1251, 204);
		FontUtils.codePageMap.add(874, 222);
		FontUtils.codePageMap.add(1250, 238);
		FontUtils.codePageNames.addName(0, "iso-8859-1");
		FontUtils.codePageNames.addName(77, "macintosh");
		FontUtils.codePageNames.addName(128, "shift_jis");
		FontUtils.codePageNames.addName(129, "ks_c-5601-1987");
		FontUtils.codePageNames.addName(130, "KS C-5601-1992");
		FontUtils.codePageNames.addName(134, "GBK");
		FontUtils.codePageNames.addName(136, "Big5");
		FontUtils.codePageNames.addName(161, "windows-1253");
		FontUtils.codePageNames.addName(162, "iso-8859-9");
		FontUtils.codePageNames.addName(163, "windows-1258");
		FontUtils.codePageNames.addName(177, "windows-1255");
		FontUtils.codePageNames.addName(178, "windows-1256");
		FontUtils.codePageNames.addName(186, "windows-1257");
		FontUtils.codePageNames.addName(204, "windows-1251");
		FontUtils.codePageNames.addName(222, "windows-874");
		FontUtils.codePageNames.addName(238, "windows-1250");
		FontUtils.familyCharsets.addEntry("(Arabic)", 178);
		FontUtils.familyCharsets.addEntry("CE", 238);
		FontUtils.familyCharsets.addEntry("Cyr", 204);
		FontUtils.familyCharsets.addEntry("(Vietnamese)", 163);
		FontUtils.familyCharsets.addEntry("Western", 0);
		FontUtils.familyCharsets.addEntry("(Hebrew)", 177);
		FontUtils.familyCharsets.addEntry("Tur", 162);
		FontUtils.familyCharsets.addEntry("Greek", 161);
		FontUtils.familyCharsets.addEntry("Baltic", 186);
		FontUtils.familyCharsets.addEntry("(Thai)", 222);
		batangFont = new StringIndexMap("BATANG", "\u660e\u671d");
	}
}
