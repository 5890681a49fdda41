package app.codec;

import java.util.Objects;

public final class CodePoints {
	/**
	 * Returns the char at i as a code point. A high surrogate at the end of the string, or one not
	 * followed by a low surrogate, or a lone low surrogate, comes back as its own char value.
	 */
	public static int codePointAt(String s, int i) {
		Objects.requireNonNull(s, "s");
		if (i < 0 || i >= s.length())
			throw new IllegalArgumentException("Parameter name: position");
		if (i < 0 || i >= s.length()) {
			throw new IllegalArgumentException("Parameter name: position");
		}
		char c1 = s.charAt(i);
		// A high surrogate followed by a low surrogate forms one supplementary code point
		if (isHighSurrogate(c1) && i + 1 < s.length() && isLowSurrogate(s.charAt(i + 1))) {
			return toCodePoint(c1, s.charAt(i + 1));
		}
		return c1;
	}

	/**
	 * Accepts 0..0x10FFFF. BMP values, including surrogate values, become a one-char string.
	 */
	public static String codePointToString(int utf32Char) {
		if (!isValidCodePoint(utf32Char)) {
			throw new IllegalArgumentException("Parameter name: utf32Char");
		}
		if (isSupplementary(utf32Char)) {
			// Example: U+1F600 gives 0xF600 = 62976. 62976 / 1024 = 61, so the lead is 55357
			// (0xD83D). 62976 % 1024 = 512, so the trail is 56832 (0xDE00).
			int tempInt = utf32Char - 65536;
			char votLeadSurg = (char)(tempInt / 1024 + 55296);
			char votTraliSurg = (char)(tempInt % 1024 + 56320);
			return new String(new char[] {
				votLeadSurg, 
				votTraliSurg
			});
		}
		return StringUtils4.repeat((char)utf32Char, 1);
	}

	public static String codePointsToString(String source) {
		StringBuilder str = new StringBuilder();
		for (int i : new CodePointIterator(source)) {
			// Output stops at the first code point 0, so anything after a NUL is dropped.
			if (i == 0) {
				break;
			}
			StringAppender.appendIfNotNull(str, codePointToString(i));
		}
		return str.toString();
	}

	/**
	 * Returns the same instance when no char changes. Otherwise it builds a new string of the same
	 * length, normalizing each char separately, including surrogate halves.
	 */
	public static String normalizeChars(String source) {
		boolean wasReplaced = false;
		for (int i = 0; i < source.length(); ++i) {
			char ch = source.charAt(i);

			if (CharNormalizer.normalize(ch) != ch) {
				wasReplaced = true;
				break;
			}
		}
		if (!wasReplaced) {
			return source;
		}
		char[] characters = new char[source.length()];
		for (int i2 = 0; i2 < source.length(); ++i2) {
			characters[i2] = CharNormalizer.normalize(source.charAt(i2));
		}
		return new String(characters);
	}

	/**
	 * The code point with {@link CharNormalizer#normalize(char)} applied; code points outside the
	 * basic plane stay as they are.
	 */
	public static int normalize(int utf32Char) {
		return isSupplementary(utf32Char) ? utf32Char : CharNormalizer.normalize((char) utf32Char);
	}

	public static void appendCodePoint(StringBuilder sb, int utf32Char) {
		if (!isValidCodePoint(utf32Char)) {
			throw new IllegalArgumentException("Parameter name: utf32Char");
		}
		if (isSupplementary(utf32Char)) {
			int tempInt = utf32Char - 65536;
			char votLeadSurg = (char)(tempInt / 1024 + 55296);
			char votTraliSurg = (char)(tempInt % 1024 + 56320);
			sb.append(votLeadSurg);
			sb.append(votTraliSurg);
		} else {
			sb.append((char)utf32Char);
		}
	}

	public static int toCodePoint(char leadSurrogate, char tailSurrogate) {
		if (!isHighSurrogate(leadSurrogate)) {
			throw new IllegalArgumentException("Parameter name: leadSurrogate");
		}
		if (!isLowSurrogate(tailSurrogate)) {
			throw new IllegalArgumentException("Parameter name: tailSurrogate");
		}
		// Example: 0xD83D and 0xDE00 give 61 * 1024 + 512 + 65536 = 128512 (U+1F600).
		int components = leadSurrogate - 55296;
		components *= 0x400;
		components += tailSurrogate - 56320;
		return components + 65536;
	}

	public static boolean isSupplementary(int utf32Char) {
		return utf32Char >= 65536 && utf32Char <= 1114111;
	}

	public static boolean isHighSurrogate(char ch) {
		return (ch >= '\ud800' && ch <= '\udbff');
	}

	public static boolean isThaiChar(int ch) {
		// 3584..3711 is U+0E00..U+0E7F, the Thai block.
		return (3584 <= ch) && (ch <= 3711);
	}

	public static boolean isValidCodePoint(int utf32Char) {
		// The surrogate range 0xD800..0xDFFF also counts as valid here.
		return utf32Char >= 0 && utf32Char <= 1114111;
	}

	public static boolean isLowSurrogate(char ch) {
		return (ch >= '\udc00' && ch <= '\udfff');
	}

	/**
	 * Glyph name for a code point by the Adobe naming convention: .notdef for 0; the name
	 * ISOLatin1Encoding gives a Latin-1 code (the Type 42 fonts' encoding), else the Adobe Glyph
	 * List's name; uniXXXX in the Basic Multilingual Plane and uXXXXX above it for the rest.
	 */
	public static String codePointName(int codePoint) {
		switch (codePoint) {
			case 0:
				return ".notdef";
			case 0x27:
				return "quoteright";
			case 0x2D:
				return "minus";
			case 0x60:
				return "quoteleft";
			case 0xAD:
				return "hyphen";
			default:
				break;
		}
		String name = org.apache.pdfbox.pdmodel.font.encoding.GlyphList.getAdobeGlyphList().codePointToName(codePoint);
		if (!".notdef".equals(name)) {
			return name;
		}
		return codePoint <= 0xFFFF ? String.format("uni%04X", codePoint) : String.format("u%05X", codePoint);
	}

	/**
	 * The code point to glyph map as pairs (code point, glyph id), ordered by glyph id.
	 */
	static IntPair[] getGlyphs(ImageContext codeToGlyph) {
		IntPair[] pairs = new IntPair[codeToGlyph.getCount()];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new IntPair(codeToGlyph.keyAt(i), (Integer) codeToGlyph.valueAt(i));
		}
		java.util.Arrays.sort(pairs);
		return pairs;
	}

	/**
	 * The character to code map as entries in character order.
	 */
	static CodeEntry[] toCodePoints(ImageContext codes) {
		CodeEntry[] entries = new CodeEntry[codes.getCount()];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new CodeEntry(codes.keyAt(i), (Integer) codes.valueAt(i));
		}
		return entries;
	}
}
