package app.codec;

/**
 * Builds number words group by group. Subclasses supply the word tables, separators and language
 * switches.
 */
abstract class AbstractNumberWriter {
	String leadingWord(int value, boolean isLast) {
		return "";
	}

	String trailingWord(int value, boolean isLast) {
		return "";
	}

	abstract void appendHundred(StringBuilder builder, int value, boolean isFirstGroup, boolean isLastGroup,
			boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos);

	/**
	 * Returns true when the first count values are all zero (and so when count is 0).
	 */
	protected static boolean isZeroPrefix(IntList values, int count) {
		for (int i = 0; i < count; i++) {
			if (values.get(i) != 0) {
				return false;
			}
		}
		return true;
	}

	private boolean useAlternate(boolean isFirst, boolean useAlt) {
		// True only when separated is set, the group is flagged first/last and the writer is not
		// special.
		return useAlt && isFirst && !isSpecial();
	}

	protected static void appendWithSeparator(StringBuilder builder, String text, boolean needsSep,
			String separator) {
		// No separator goes before the first word, so the output never starts with one.
		if (needsSep && builder.length() != 0) {
			StringAppender.appendIfNotNull(builder, separator);
		}
		StringAppender.appendIfNotNull(builder, text);
	}

	protected final String wordForTens(int tens, boolean isLast) {
		// Tens tables start at twenty, so index 0 is tens=2. For 47, tens=4 reads index 2.
		int idx = tens - 2;
		if (isLast) {
			return getPrimaryNames()[idx];
		}
		return getSecondaryNames()[idx];
	}

	abstract String getScaleWord(int scale, boolean cardinal, int groupValue, IntList groups);

	final void appendSpaced(StringBuilder builder, String text, boolean needsSep) {
		appendWithSeparator(builder, text, needsSep, getSeparator());
	}

	/**
	 * Appends a scale word (thousand, million, ...), after a separator when separated is set.
	 */
	final void appendScaleWord(StringBuilder builder, String scaleWord, boolean separated) {
		appendSpaced(builder, scaleWord, separated);
	}

	// Values below 20 are written as a single word; larger ones are split into tens and ones.
	void appendRemainder(StringBuilder builder, int value, int hundreds, boolean isLastGroup, boolean separated,
			boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos) {
		// Zero writes nothing.
		if (value < 20) {
			if (value > 0) {
				appendOnes(builder, value, hundreds, isLastGroup, separated, scaleGroup, cardinalNumber, groups, pos);
				return;
			}
		} else {
			// For 47, tens=4 and ones=7. For 40, only the tens word is written.
			int tens = value / 10;
			int ones = value - tens * 10;
			if (ones == 0) {
				appendTensWord(builder, tens, hundreds, isLastGroup, separated, scaleGroup, cardinalNumber, groups, pos);
				return;
			}
			appendTensAndOnes(builder, tens, ones, hundreds, isLastGroup, separated, scaleGroup, cardinalNumber, groups,
					pos);
		}
	}

	protected final String wordForOnes(int ones, boolean isLast) {
		// Ones tables start at one, so index 0 is ones=1.
		int idx = ones - 1;
		if (isLast) {
			return getPrimaryOnes()[idx];
		}
		return getSecondaryOnes()[idx];
	}

	protected void appendOnes(StringBuilder builder, int ones, int hundreds, boolean isLastGroup,
			boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos) {
		boolean useAlt = useAlternate(isLastGroup, separated);
		// Special writers use "eins" for a lone one in the last group, except in a scale group.
		String text = ones == 1 && isSpecial() && !scaleGroup & isLastGroup
				? "eins"
				: wordForOnes(ones, isLastGroup);
		appendWithSeparator(builder, text, true, useAlt ? getAltSeparator() : getSeparator());
	}

	protected String getHyphen() {
		return "-";
	}

	protected void appendTensAndOnes(StringBuilder builder, int tens, int ones, int hundreds,
			boolean isLastGroup, boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups,
			int pos) {
		boolean useAlt = useAlternate(isLastGroup, separated);
		String separator;
		if (!isLastGroup && !isSpecial()) {
			separator = getSeparator();
		} else {
			separator = getHyphen();
		}
		// Compound writers put the ones word first, always taken from the primary table, then the
		// tens word.
		String text = isCompound()
				? wordForOnes(ones, true) + separator + wordForTens(tens, isLastGroup)
				: wordForTens(tens, isLastGroup) + separator + wordForOnes(ones, isLastGroup);
		appendWithSeparator(builder, text, true,
				useAlt ? getAltSeparator() : getSeparator());
	}

	protected void appendTensWord(StringBuilder builder, int tens, int hundreds, boolean isLastGroup,
			boolean separated, boolean scaleGroup, boolean cardinalNumber, IntList groups, int pos) {
		boolean useAlt = useAlternate(isLastGroup, separated);
		appendWithSeparator(builder, wordForTens(tens, isLastGroup), true,
				useAlt ? getAltSeparator() : getSeparator());
	}

	protected String getSeparator() {
		return " ";
	}

	/**
	 * Goes between the hundreds (or a higher group) and the rest of a group.
	 */
	protected String getAltSeparator() {
		return getSeparator();
	}

	/**
	 * The word joining a whole number and its fraction ("and").
	 */
	abstract String conjunction();

	abstract String getZeroWord(boolean useAlt);

	protected abstract String[] getSecondaryNames();

	protected abstract String[] getPrimaryNames();

	protected abstract String[] getSecondaryOnes();

	protected abstract String[] getPrimaryOnes();

	/**
	 * Whether a higher group of exactly one still writes its number word ("one thousand").
	 */
	abstract boolean allowsOneUnit();

	protected boolean isSpecial() {
		return false;
	}

	boolean isCompound() {
		return false;
	}

	boolean isPlural() {
		return false;
	}

	boolean isOrdinal() {
		return false;
	}

	/**
	 * Languages that spell exactly 1000 with the scale word alone.
	 */
	boolean usesAndSeparator() {
		return false;
	}

	boolean isCapitalized() {
		return false;
	}

	/**
	 * Whether a separator goes before the scale word that follows this group.
	 */
	boolean requiresConjunction(boolean isLast, int value, IntList groups, int pos) {
		return isLast || !isOrdinal();
	}

	/**
	 * Ends an ordinal whose lowest group is zero ("thousand" + "th").
	 */
	void appendZero(StringBuilder builder) {
		StringAppender.appendIfNotNull(builder, getOrdinalSuffix());
	}

	protected String getOrdinalSuffix() {
		return "";
	}
}
