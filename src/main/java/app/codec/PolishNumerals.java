/*
 * Supplies Polish number words to AbstractNumberWriter. These are cardinal and ordinal tables for
 * units and tens, compound stems, scale words for orders 1 to 3, and hooks that append hundreds,
 * tens and ones. Each hook chooses between a full word when prefixed, an unprefixed form at rank
 * 0, and a joined compound stem when isZeroPrefix holds at other ranks.
 */
package app.codec;

final class PolishNumerals extends AbstractNumberWriter {
	
	private static String[] cardinalUnits = {
		"jeden", "dwa", "trzy", "cztery", "pięć",
		"sześć", "siedem", "osiem", "dziewięć", "dziesięć",
		"jedenaście", "dwanaście", "trzynaście", "czternaście", "piętnaście",
		"szesnaście", "siedemnaście", "osiemnaście", "dziewiętnaście"
	};
	
	private static String[] ordinalUnits = {
		"pierwszy", "drugi", "trzeci", "czwarty", "piąty",
		"szósty", "siódmy", "ósmy", "dziewiąty", "dziesiąty",
		"jedenasty", "dwunasty", "trzynasty", "czternasty", "piętnasty",
		"szesnasty", "siedemnasty", "osiemnasty", "dziewiętnasty"
	};
	
	private static String[] cardinalTens = {
		"dwadzieścia", "trzydzieści", "czterdzieści", "pięćdziesiąt", "sześćdziesiąt",
		"siedemdziesiąt", "osiemdziesiąt","dziewięćdziesiąt"
	};
	
	private static String[] ordinalTens = {
		"dwudziesty", "trzydziesty","czterdziesty", "pięćdziesiąty", "sześćdziesiąty",
		"siedemdziesiąty", "osiemdziesiąty", "dziewięćdziesiąty"
	};
	
	private static String[] compoundTensStems = {
		"dziesiącio",
		"dwudziesto",
		"trzydziesto",
		"czterdziesto",
		"pięćdziesiącio",
		"sześćdziesiącio",
		"siedemdziesiącio",
		"osiemdziesiącio",
		"dziewięćdziesiącio"
	};
	
	private static String[] compoundStems = {
		"jedno",
		"dwu",
		"trzy",
		"cztero",
		"piącio",
		"szeącio",
		"siedmio",
		"óąmio",
		"dziewiącio",
		"dziesiącio",
		"jedenasto",
		"dwunasto",
		"trzynasto",
		"czternasto",
		"piętnasto",
		"szesnasto",
		"siedemnasto",
		"osiemnasto",
		"dziewiętnasto"
	};
	
	/**
	 * Only an ordinal inside a non-final triplet can drop the separator, and only when the value
	 * at rank + 1 has mod 100 at least 20 and mod 10 equal to 0. For example, 40 or 120 give
	 * false, while 15 or 25 give true.
	 */
	private static boolean isSeparatorNeeded(boolean lastTriplet, boolean ordinal, IntList units, int rank) {
		if (!lastTriplet && ordinal) {
			if (units.get(rank + 1) % 100 >= 20 && units.get(rank + 1) % 10 == 0) return false;
		}
		return true;
	}
	
	/**
	 * A trailing separator is wanted when the group is non-zero or the separator rule allows it,
	 * and the word is not a compound form, that is, when it is prefixed, at rank 0, or has no zero
	 * prefix.
	 */
	private static boolean isSingularTail(int group, boolean lastTriplet, boolean ordinal, boolean prefixed, IntList units, int rank) {
		return (group != 0 || isSeparatorNeeded(lastTriplet, ordinal, units, rank))
			&& (prefixed || (rank == 0 || !isZeroPrefix(units, rank)));
	}
	
	/**
	 * Choice for 1 to 19. Prefixed or non-compound positions take wordForOnes(value, true). Rank 0
	 * unprefixed takes wordForOnes(value, false). Compound positions take the stem.
	 */
	private String smallForm(int value, boolean prefixed, IntList units, int rank) {
		if (prefixed) {
			return wordForOnes(value, true);
		} else {
			if (rank == 0) {
				return wordForOnes(value, false);
			} else {
				if (!isZeroPrefix(units, rank)) {
					return wordForOnes(value, true);
				} else {
					// value is 1-based and must lie in 1..19, so value 1 reads index 0.
					return compoundStems[value - 1];
				}
			}
		}
	}
	
	/**
	 * Makes the same three-way choice as smallForm for the tens word; the compound table starts at
	 * the stem for ten, so value 2 gives index 1, dwudziesto.
	 */
	private String tensForm(int value, boolean prefixed, IntList units, int rank) {
		if (prefixed) {
			return wordForTens(value, true);
		} else {
			if (rank == 0) {
				return wordForTens(value, false);
			} else {
				if (!isZeroPrefix(units, rank)) {
					return wordForTens(value, true);
				} else {
					return compoundTensStems[value - 1];
				}
			}
		}
	}
	
	@Override
	protected final String[] getSecondaryOnes() {
		return ordinalUnits;
	}
	
	@Override
	protected final String getSeparator() { return " "; }
	@Override
	protected final String getAltSeparator() { return ""; }
	
	/**
	 * Primary tables are the cardinal words and secondary tables the ordinal ones.
	 */
	@Override
	protected final String[] getPrimaryNames() {
		return cardinalTens;
	}
	
	@Override
	protected final String[] getSecondaryNames() {
		return ordinalTens;
	}

	@Override
	protected final String[] getPrimaryOnes() {
		return cardinalUnits;
	}
	
	@Override
	final boolean allowsOneUnit() {
		return false;
	}
	
	@Override
	final String getZeroWord(boolean prefixed) {
		if (prefixed) {
			return "zero";
		} else {
			return "zerowy";
		}
	}
	
	@Override
	final String getScaleWord(int order, boolean prefixed, int group, IntList units) {
		switch (order) {
			case 1: {
				// A single thousand is tysiąc, except when it is unprefixed with units.get(0)
				// equal to 0, which takes the ordinal form.
				if (group == 1) {
					if (prefixed || units.get(0) != 0) {
						return "tysiąc";
					} else {
						return "tysiączny";
					}
				} else {
					if (!prefixed && units.get(0) == 0) {
						return "tysięczny";
					}
					// Last digit 2 to 4 takes tysiące unless the last two digits fall in 10..19.
					// For example, 23 gives tysiące, while 13 and 25 give tysięcy.
					switch (group % 10) {
						case 2:
						case 3:
						case 4: {
							switch (group % 100) {
								case 10: case 11: case 12: case 13: case 14: case 15:
								case 16: case 17: case 18: case 19: 
									return "tysięcy";
								default: return "tysiące";
							}
						}
						default: {
							return "tysięcy";
						}
					}
				}
			}
			case 2: {
				if (prefixed) {
					return "milion";
				} else {
					return "milionowy";
				}
			}
			case 3: {
				if (prefixed) {
					return "miliard";
				} else {
					return "miliardowy";
				}
			}
			// Order 0 and orders above 3 both land here and throw.
			default: {
				throw new IllegalArgumentException("Parameter name: thousandIndex");
			}
		}
	}
	
	@Override
	final String conjunction() { return "i"; }

	@Override
	final boolean requiresConjunction(boolean prefixed, int group, IntList units, int rank) {
		// Extends the base rule: prefixed words keep the conjunction, but compound positions with
		// a zero prefix drop it.
		if (!super.requiresConjunction(prefixed, group, units, rank)) return false;
		if (prefixed) return true;
		return !isZeroPrefix(units, rank);
	}
	
	@Override
	protected final void appendTensAndOnes(StringBuilder b, int value, int tensValue, int intGroup, boolean lastTriplet, boolean ordinal, boolean scientific, boolean prefixed, IntList units, int rank) {
		
		String suffix;
		// value chooses the tens word and tensValue the ones word.
		boolean singularTail = isSingularTail(intGroup, lastTriplet, ordinal, prefixed, units, rank);
		
		// No space joins tens and ones in a non-final scientific triplet or in compound form, so
		// dwudziesto and jedno fuse into one word; otherwise a space separates them.
		suffix = (!lastTriplet && scientific) 
			|| (!prefixed && rank != 0 && isZeroPrefix(units, rank)) 
			? "" : getSeparator();
		
		appendWithSeparator(b, tensForm(value, prefixed, units, rank) + suffix + 
				(smallForm(tensValue, prefixed, units, rank)), true, 
				singularTail ? getSeparator() : "");
	}

	@Override
	protected final void appendTensWord(StringBuilder b, int value, int intGroup, boolean lastTriplet, boolean ordinal, boolean scientific, boolean prefixed, IntList units, int rank) {
		boolean singularTail = isSingularTail(intGroup, lastTriplet, ordinal, prefixed, units, rank);
		appendSpaced(b, tensForm(value, prefixed, units, rank), singularTail);
	}

	@Override
	protected final void appendOnes(StringBuilder b, int value, int intGroup, boolean lastTriplet, boolean ordinal, boolean scientific, boolean prefixed, IntList units, int rank) {
		boolean singularTail = isSingularTail(intGroup, lastTriplet, ordinal, prefixed, units, rank);
		appendWithSeparator(b, smallForm(value, prefixed, units, rank), true,
				singularTail ? getSeparator() : "");
	}

	@Override
	final void appendHundred(StringBuilder b, int group, boolean lastTriplet, boolean scientific, boolean prefixed, boolean ordinal, boolean feminine, IntList units, int rank) {
		boolean separator = isSeparatorNeeded(lastTriplet, ordinal, units, rank);
		
		
		// A multiplier word is written only for groups above one, so one hundred is the suffix
		// alone.
		if (!(group == 1)) {
			String multiple;
			if (feminine) {
				switch (group) {
					case 2: {
						multiple = "dwie";
						break;
					}
					default: {
						multiple = wordForOnes(group, true);
						break;
					}
				}
			} else {
				if (rank == 0) {
					if (group != 2) {
						multiple = wordForOnes(group, true);
					} else {
						// At rank 0, group 2 reads dwie in scientific mode and dwu otherwise.
						if (scientific) {
							multiple = "dwie";
						} else {
							multiple = "dwu";
						}
					}
				} else {
					// Compound positions use special multiplier forms for groups 2 and 6; all
					// other groups use the full word.
					if (isZeroPrefix(units, rank)) {
						switch (group) {
							case 2: {
								multiple = "dwu";
								break;
							}
							case 6: {
								multiple = "szeuść";
								break;
							}
							default: {
								multiple = wordForOnes(group, true);
								break;
							}
						}
					} else {
						if (group == 2) {
							multiple = "dwie";
						} else {
							multiple = wordForOnes(group, true);
						}
					}
				}
			}
			appendSpaced(b, multiple, separator);
		}
		
		String suffix;
		// Non-feminine hundreds that are compound, or non-scientific at rank 0, take the joined
		// ending: setny at rank 0, stu for groups below 5 elsewhere, and set from 5 up. For
		// example, group 3 gives stu and group 7 gives set. All other cases take the cardinal
		// ending that matches the group.
		if (!(feminine) && (rank != 0 || !scientific) 
				&& (rank == 0 || isZeroPrefix(units, rank))) {
			if (rank == 0) {
				suffix = "setny";
			} else {
				if (group < 5) {
					suffix = "stu";
				} else {
					suffix = "set";
				}
			}
		} else {
			switch (group) {
				case 1: {
					suffix = "sto";
					break;
				}
				case 2: {
					suffix = "ście";
					break;
				}
				case 3:
				case 4: {
					suffix = "sta";
					break;
				}
				default: {
					suffix = "set";
					break;
				}
			}
		}
		// The suffix gets a trailing separator only for group 1, where no multiplier word came
		// before it.
		appendSpaced(b, suffix, !(group != 1) && separator);
	}
}
