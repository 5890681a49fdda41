/*
 * Turns numbers into Czech cardinal and ordinal words by filling the base writer's hooks with word
 * tables, thousand and million scale words, the conjunction "a" and its rules, and the pieces for
 * hundreds, tens and ones. Flags passed in by the caller choose between cardinal and ordinal forms
 * and between the final group and upper groups.
 */
package app.codec;

/**
 * Czech language numeral representation.
 */
final class CzechNumeralWriter extends AbstractNumberWriter {
	/**
	 * Entry n-1 holds the cardinal word for n, for n from 1 to 19; the ordinal table below follows
	 * the same layout.
	 */
	private static String[] unitWords = {"jedna", "dva", "tři", "čtyři", "pět", "šest", "sedm", "osm", "devět",
			"deset", "jedenáct", "dvanáct", "třináct", "čtrnáct", "patnáct", "šestnáct", "sedmnáct", "osmnáct",
			"devatenáct"};
	private static String[] ordinalUnitWords = {"první", "druhý", "třetí", "čtvrtý", "pátý", "šestý", "sedmý",
			"osmý", "devátý", "desátý", "jedenáctý", "dvanáctý", "třináctý", "čtrnáctý", "patnáctý", "šestnáctý", "sedmnáctý",
			"osmnáctý", "devatenáctý"};
	/**
	 * Read at index hundreds - 1 for ordinal hundreds, so ordinal 300 becomes "tří" + "stý"; entry
	 * 0 is empty because ordinal one hundred takes no prefix.
	 */
	private static String[] lowPrefixes = {"", "dvou", "tří", "čtyř", "pěti", "šesti", "sedmi", "osmi", "devíti"};
	/**
	 * Entries 0 to 7 hold the tens from 20 to 90.
	 */
	private static String[] tensWords =
			{"dvacet", "třicet", "čtyřicet", "padesát", "šedesát", "sedmdesát", "osmdesát", "devadesát"};
	private static String[] ordinalTensWords =
			{"dvacátý", "třicátý", "čtyřicátý", "padesátý", "šedesátý", "sedmdesátý", "osmdesátý", "devadesátý"};

	@Override
	final String getScaleWord(int base, boolean singular, int lastDouble, IntList groups) {
		String word;
		switch (base) {
			case 1:
				if (!singular) {
					word = "tisící";
				} else if (lastDouble == 200 || lastDouble == 300 || lastDouble == 400) {
					word = "tisíce";
				} else {
					// Digit agreement: 22 has last digit 2 and last two 22, so it gives "tisíce";
					// 12 falls in 10 to 20 and 5 is not 2, 3 or 4, so both give "tisíc".
					int lastTwo = lastDouble % 100;
					int lastDigit = lastDouble % 10;
					boolean ends = lastDigit == 2 || lastDigit == 3 || lastDigit == 4;
					// && binds tighter than ||, so the teen range overrides a last digit of 2, 3
					// or 4.
					if (!ends || lastTwo >= 10 && lastTwo <= 20) {
						word = "tisíc";
					} else {
						word = "tisíce";
					}
				}
				break;
			case 2:
				word = "miliónů";
				break;
			case 3:
				word = "miliarda";
				break;
			default:
				throw new IllegalArgumentException("Parameter name: thousandIndex");
		}
		return word;
	}

	@Override
	final boolean requiresConjunction(boolean isCardinal, int group, IntList groups, int groupIndex) {
		// The base rule is checked first; only if it allows a conjunction do the Czech exceptions
		// apply.
		if (!super.requiresConjunction(isCardinal, group, groups, groupIndex)) {
			return false;
		}
		if (isCardinal) {
			// A cardinal group needs nonzero last two digits: 105 gives true, 300 gives false.
			return group % 100 != 0;
		} else {
			group %= 100;
			return group != 10 && group != 70 && group != 80;
		}
	}

	@Override
	final String conjunction() {
		return "a";
	}

	@Override
	protected final String[] getSecondaryOnes() {
		return ordinalUnitWords;
	}

	@Override
	final String getZeroWord(boolean isCardinal) {
		if (isCardinal) {
			return "nula";
		} else {
			return "nultý";
		}
	}

	@Override
	protected final String[] getSecondaryNames() {
		return ordinalTensWords;
	}

	@Override
	protected final String[] getPrimaryOnes() {
		return unitWords;
	}

	@Override
	protected final String[] getPrimaryNames() {
		return tensWords;
	}

	@Override
	final boolean allowsOneUnit() {
		return false;
	}

	@Override
	protected final void appendTensAndOnes(final StringBuilder sb, final int hundreds, final int lastTwo, final int lastDouble,
	                                    final boolean ten,
	                                    final boolean flag, final boolean upper, final boolean lastOne, final IntList groups,
	                                    final int groupIndex) {
		boolean ten2 = isPlainForm(lastOne, lastDouble, upper);
		// no conjunction after seven and eight in the upper position
		String sep = !lastOne && upper && (hundreds == 7 || hundreds == 8) ? "" : getSeparator();
		appendWithSeparator(sb, wordForTens(hundreds, lastOne)
							  + sep
							  + wordForOnes(lastTwo, lastOne), true, ten2 ? getSeparator() : "");
	}

	@Override
	protected final void appendTensWord(final StringBuilder sb, final int decades, final int lastTwo,
	                                final boolean ten,
	                                final boolean flag, final boolean upper, final boolean lastOne, final IntList groups,
	                                final int groupIndex) {
		// Gives false only when lastOne and upper are both true and the value is nonzero; then no
		// trailing separator is appended.
		boolean ten2 = isPlainForm(lastOne, lastTwo, upper);
		appendSpaced(sb, wordForTens(decades, lastOne), ten2);
	}

	@Override
	protected final void appendOnes(final StringBuilder sb, final int pos, final int lastTwo,
	                                 final boolean ten,
	                                 final boolean isSingular, final boolean upper, final boolean lastOne, final IntList groups,
	                                 final int groupIndex) {
		boolean ten2 = isPlainForm(lastOne, lastTwo, upper);
		appendWithSeparator(sb, wordForOnes(pos, lastOne), true, ten2 ? getSeparator() : "");
	}

	@Override
	final void appendHundred(final StringBuilder sb, final int hundreds, final boolean ten, final boolean flag,
	                              final boolean upper, final boolean lastOne, final boolean isCardinal, final IntList groups,
	                              final int groupIndex) {
		boolean singular = false;
		// In the ordinal form one hundred gets no prefix, and in the cardinal form it gets one
		// only in the last group.
		if (hundreds != 1 || (isCardinal && lastOne)) {
			// Cardinal 200 in a non-final group uses "dvě"; other cardinals take their word from
			// wordForOnes.
			appendSpaced(sb, !isCardinal ? lowPrefixes[hundreds - 1] : !lastOne && hundreds == 2 ? "dvě" : wordForOnes(hundreds, true),
					true);
		}
		if (isCardinal ? !lastOne : hundreds == 1) {
			singular = true;
		}

		String word = "sto";
		if (isCardinal) {
			// Cardinal plural agrees with the digit: 200 gives "stě", 300 and 400 give "sta", and
			// 500 to 900 give "set".
			if (!lastOne && hundreds != 1) {
				if (hundreds == 2) {
					word = "stě";
				} else if (hundreds == 3 || hundreds == 4) {
					word = "sta";
				} else {
					word = "set";
				}
			}
		} else {
			word = "stý";
		}
		// The singular flag is !lastOne for cardinals and hundreds == 1 for ordinals.
		appendSpaced(sb, word, singular);
	}

	// true when a conjunction is appended after the word
	private static boolean isPlainForm(final boolean isSingular, final int lastOne, final boolean ten) {
		return !isSingular || lastOne == 0 || !ten;
	}

	@Override
	protected final String getSeparator() {
		return " ";
	}

	@Override
	protected final String getAltSeparator() {
		return "";
	}
}
