/*
 * Supplies German words to the shared number writer: tables of cardinal and ordinal words, the
 * scale words, the hundreds rule and zero. The base class drives the writing, and this class only
 * answers its questions, with every flag fixed for German.
 */
package app.codec;

final class GermanNumberWords extends AbstractNumberWriter {

	/**
	 * Index n-1 holds the word for n, from 1 (ein) to 19 (neunzehn); ORDINAL_UNITS follows the
	 * same layout.
	 */
	private static String[] UNITS = new String[]{"ein", "zwei", "drei", "vier", "f\u00fcnf", "sechs", "sieben", 
			"acht", "neun", "zehn", "elf", "zw\u00f6lf", "dreizehn", "vierzehn", "f\u00fcnfzehn", "sechzehn", "siebzehn",
			"achtzehn", "neunzehn"};
	
	/**
	 * Index k holds the word for (k+2)*10, so index 0 is zwanzig (20) and index 7 is neunzig (90);
	 * ORDINAL_TENS follows the same layout.
	 */
	private static String[] TENS = new String[]{"zwanzig", "drei\u00dfig", "vierzig", "f\u00fcnfzig", "sechzig", "siebzig",
			"achtzig", "neunzig"};
	
	private static String[] ORDINAL_UNITS = new String[]{"erste", "zweite", "dritte", "vierte", "f\u00fcnfte", "sechste", 
			"siebente", "achte", "neunte", "zehnte", "elfte", "zw\u00f6lfte", "dreizehnte", "vierzehnte", "f\u00fcnfzehnte", 
			"sechzehnte", "siebzehnte", "achtzehnte", "neunzehnte"};
	
	private static String[] ORDINAL_TENS = new String[] {"zwanzigste", "drei\u00dfigste", "vierzigste", "f\u00fcnfzigste", 
			"sechzigste", "siebzigste", "achtzigste", "neunzigste"};
	
	private static String[] LARGE_UNITS = new String[] {"tausend", "million", "milliarde"};
	
	@Override
	final String getScaleWord(int units, boolean ordinal, int index, IntList groups) {
		// units counts groups of three digits: 1 gives tausend, 2 gives million and 3 gives
		// milliarde. Any other value falls outside the array and throws.
		return LARGE_UNITS[units-1];
	}

	@Override
	protected final String[] getPrimaryNames() {
		return TENS;
	}

	@Override
	protected final String[] getSecondaryOnes() {
		return ORDINAL_UNITS;
	}

	@Override
	protected final String[] getSecondaryNames() {
		return ORDINAL_TENS;
	}

	@Override
	protected final String[] getPrimaryOnes() {
		return UNITS;
	}

	@Override
	final void appendHundred(StringBuilder sb, int hundreds, boolean cardinal, boolean withinMillion, 
			boolean millionPrefix, boolean absoluteFirst, boolean isTeens, IntList groups, int testIndex) {
		// The digit word is left off only for a plain hundred: 100 gives hundert and 300 gives
		// dreihundert, while with millionPrefix set 100 gives einhundert.
		if (hundreds != 1 || millionPrefix) {
			appendSpaced(sb, UNITS[hundreds - 1], false);
		}
		appendSpaced(sb, "hundert", false);
		if (!cardinal && !withinMillion) {
			appendSpaced(sb, "ste", false);
		}
	}

	@Override
	protected final String getSeparator() {
		return "";
	}

	@Override
	protected final String getAltSeparator() {
		return "";
	}

	@Override
	final boolean isCompound() {
		return true;
	}

	@Override
	final boolean allowsOneUnit() {
		return true;
	}

	@Override
	protected final boolean isSpecial() {
		return true;
	}

	@Override
	final String conjunction() {
		return "und";
	}

	@Override
	protected final String getHyphen() {
		return "und";
	}

	@Override
	protected final String getOrdinalSuffix() {
		return "ste";
	}

	@Override
	final boolean isOrdinal() {
		return true;
	}

	@Override
	final String getZeroWord(boolean cardinal) {
		if (cardinal) {
			return "null";
		}
		return "nullte";
	}
}
