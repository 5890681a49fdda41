/*
 * Parses one number-format pattern section into counts of digit placeholders, grouping commas,
 * exponent, percent and per-mille markers, then formats digit strings against that same section.
 * parse walks the text once, tracking whether it is in the integer, fraction or exponent part, and
 * fills the public fields. format must get the same text, offset and count, because it compares
 * its loop index against decimalPointIndex and walks the placeholders again using
 * digitsBeforePoint, integerDigitCount and hasExponent. The caller supplies the digits already
 * split into integer, fraction and exponent text, plus the sign. format only places those digits,
 * inserts grouping separators every three digits and swaps in the locale's symbols.
 */
package app.codec;

import java.text.DecimalFormatSymbols;

final class NumberPattern
{
	public boolean groupingUsed = false;
	/**
	 * Despite its name, this counts the digit placeholders after the decimal point; parse resets
	 * decimalPointIndex to -1 when it stays 0.
	 */
	public int integerDigitCount = 0;
	/**
	 * Absolute index into the text given to parse, not relative to offset; format matches it
	 * against its own absolute loop index.
	 */
	public int decimalPointIndex = -1;
	/**
	 * Counts the '#' placeholders after the last '0' of the fraction part, because each '0' resets
	 * it.
	 */
	public int integerHashCount = 0;
	public int digitsBeforePoint = 0;
	/**
	 * Counts the '#' placeholders in the integer part before the first '0'; parse clears it when
	 * the pattern has exponent digits.
	 */
	public int leadingHashCount = 0;
	public int fractionStart = 0;
	public boolean hasExponent = false;
	public int exponentDigits = 0;
	public int trailingHashCount = 0;
	public boolean exponentPositive = true;
	/**
	 * Gets 3 for each trailing grouping comma that no integer digit follows, e.g. "#,##0,," leaves
	 * 2 pending commas and gives 6.
	 */
	public int padWidth = 0;
	public int percentCount = 0;
	public int perMillCount = 0;

	/**
	 * Scans text[offset, offset+count) once. E.g. "#,##0.00" at offset 0 yields groupingUsed true,
	 * digitsBeforePoint 4, leadingHashCount 3, decimalPointIndex 5 and integerDigitCount 2.
	 */
	public static NumberPattern parse(String text, int offset, int count)
	{
		NumberPattern pattern = new NumberPattern();

		// afterInteger, afterFrac and afterExp track which part of the pattern the scan is in.
		// hadAlpha stays true until the first '0', which separates leading '#' from the rest.
		boolean afterInteger = true;
		boolean hadAlpha = true;
		boolean afterExp = false;
		char quote = 0;
		// Counts commas seen since the last integer digit. A later digit turns them into grouping;
		// any left at the end are trailing commas that feed padWidth.
		int digitLeft = 0;
		boolean afterFrac = false;

		for (int index = offset; (index - offset) < count; index++)
		{
			char ch = text.charAt(index);
			// Inside quotes every character is skipped until the same quote character closes them,
			// so quoted literals never count as placeholders.
			if (ch == quote && quote != (char) 0)
			{
				quote = 0;
				continue;
			}
			if (quote != (char) 0)
			{
				continue;
			}
			if (afterExp && ch != (char) 0 && ch != '0' && ch != '#')
			{
				/* the exponent has ended, read this character again as part of the mantissa */
				afterInteger = pattern.decimalPointIndex < 0;
				afterFrac = !afterInteger;
				// Stepping back makes the loop increment land on the same character, so the switch
				// handles it in its new state.
				index--;
				afterExp = false;
				continue;
			}
			switch (ch)
			{
				case ',':
				{
					// Only commas after at least one integer digit count, so the leading comma in
					// ",##0" is ignored.
					if (afterInteger && pattern.digitsBeforePoint > 0)
					{
						++digitLeft;
					}
					break;
				}
				case '"':
				case '\'':
				{
					quote = ch;
					break;
				}
				case '#':
				case '0':
				{
					// Each part feeds its own '#' counter; a '#' in the integer part after a '0'
					// feeds none of them.
					if (ch == '#')
					{
						if (hadAlpha && afterInteger)
						{
							++pattern.leadingHashCount;
						}
						else if (afterFrac)
						{
							++pattern.integerHashCount;
						}
						else if (afterExp)
						{
							++pattern.trailingHashCount;
						}
					}
					else
					{
						// A '0' clears the '#' count of its part, so only the '#' after the last
						// '0' stay counted, e.g. fraction "#0##" leaves integerHashCount 2.
						if (afterFrac)
						{
							pattern.integerHashCount = 0;
						}
						else if (afterExp)
						{
							pattern.trailingHashCount = 0;
						}
						hadAlpha = false;
					}
					if (pattern.fractionStart == -1)
					{
						pattern.fractionStart = index;
					}
					// Every '#' or '0' also adds to the digit total of its part, whatever its
					// kind.
					if (afterInteger)
					{
						++pattern.digitsBeforePoint;
						// A digit that follows pending commas marks grouping as used and clears
						// the pending count.
						if (digitLeft > 0)
						{
							pattern.groupingUsed = true;
						}
						digitLeft = 0;
					}
					else if (afterFrac)
					{
						++pattern.integerDigitCount;
					}
					else
					{
						if (afterExp)
						{
							++pattern.exponentDigits;
						}
					}
					break;
				}
				case 'e':
				case 'E':
				{
					// Only the first E that opens an exponent is handled; later ones are ignored.
					if (pattern.hasExponent)
					{
						break;
					}
					pattern.hasExponent = true;
					// The character after E decides. A sign is consumed and the exponent starts; a
					// '0' or '#' starts it directly; anything else makes the E a literal and
					// returns to the integer or fraction part. An E at the very end still enters
					// the exponent part, and the final check drops it because no digits follow.
					if (index - offset + 1 < count)
					{
						char expType = text.charAt(index + 1);
						if (expType == '+')
						{
							pattern.exponentPositive = false;
						}
						if (expType == '+' || expType == '-')
						{
							++index;
							afterInteger = false;
						}
						else if (expType == '0' || expType == '#')
						{
							afterInteger = false;
						}
						else
						{
							pattern.hasExponent = false;
							afterInteger = pattern.decimalPointIndex < 0;
						}
					}
					else
					{
						afterInteger = false;
					}
					afterExp = true;
					afterFrac = false;
					break;
				}
				case '.':
				{
					// Only the first '.' is recorded; later ones just re-enter the fraction part.
					if (pattern.decimalPointIndex == -1)
					{
						pattern.decimalPointIndex = index;
					}
					afterInteger = (afterExp = false);
					afterFrac = true;
					break;
				}
				case '\u2030':
				{
					++pattern.perMillCount;
					break;
				}
				case '\\':
				{
					// Skips the escaped character so it is never counted as a placeholder.
					++index;
					break;
				}
				case '%':
				{
					++pattern.percentCount;
					break;
				}
				default:
				{
					break;
				}

			}
		}

		// An exponent without digit placeholders is discarded; when there is one, leading '#'
		// placeholders no longer count.
		if (pattern.exponentDigits == 0)
		{
			pattern.hasExponent = false;
		}
		else
		{
			pattern.leadingHashCount = 0;
		}

		// Without fraction placeholders the point index is dropped, so format never emits a
		// decimal separator for a pattern such as "0.".
		if (pattern.integerDigitCount == 0)
		{
			pattern.decimalPointIndex = -1;
		}

		pattern.padWidth += digitLeft * 3;
		return pattern;
	}

	/**
	 * Rebuilds the pattern with integerText, fracText and expText placed into its placeholders.
	 * text, offset and count must match the earlier parse call, because decimalPointIndex is an
	 * absolute index.
	 */
	public final String format(String text, int offset, int count, DecimalFormatSymbols dfs,
			boolean plusSign, StringBuilder integerText, StringBuilder fracText, StringBuilder expText)
	{
		StringBuilder builder = new StringBuilder();

		/* compute our grouping pattern, if we are using one */
		int[] grouping = new int[1];
		int positionFrac = 0;
		grouping[0] = 3;

		String groupStr = Character.toString(dfs.getGroupingSeparator());

		int groupLen;
		int totalGroupedDigits;
		int groupCount;
		int nextGroupLen;
		// Groups are three digits wide and the first group takes the remainder. E.g. 7 integer
		// digits give leadingDigits 4, groupCount 2, a first group of 1 and later groups of 3, so
		// "1234567" becomes "1,234,567".
		if (this.groupingUsed)
		{
			totalGroupedDigits = integerText.length();
			int groupWidth = 0;
			for (int groupPos = 0; groupPos <= 0; groupPos++)
			{
				groupWidth += grouping[groupPos];
			}
			groupLen = grouping[0];
			int leadingDigits = ((totalGroupedDigits > groupWidth) ? (totalGroupedDigits - groupWidth) : 0);

			if (groupLen == 0)
			{
				for (groupCount = 0; groupCount >= 0 && grouping[groupCount] == 0; groupCount--)
				{
				}
				groupLen = ((leadingDigits > 0) ? leadingDigits : grouping[groupCount]);
			}
			else
			{
				groupCount = 0;
			}

			if (leadingDigits != 0)
			{
				groupCount += leadingDigits / groupLen;

				int leftwards = leadingDigits % groupLen;
				if (leftwards != 0)
				{
					++groupCount;
					nextGroupLen = groupLen;
					groupLen = leftwards;
				}
				else
				{
					nextGroupLen = groupLen;
				}
			}
			else
			{
				nextGroupLen = groupLen;
			}
		}
		else
		{
			// With every counter at zero, the digit loop inserts no separators.
			this.groupingUsed = false;
			totalGroupedDigits = 0;
			groupCount = 0;
			nextGroupLen = 0;
			groupLen = 0;
		}

		/* now process the buffer */
		boolean afterInteger = true;
		char quote = 0;
		boolean afterFrac = false;
		int digitCount = 0;
		int positionInt = 0;

		for (int index = offset; (index - offset) < count; index++)
		{
			char ch = text.charAt(index);

			// A closing quote is dropped, and characters between quotes are copied unchanged.
			if (ch == quote && quote != (char) 0)
			{
				quote = 0;
			}
			else if (quote != (char) 0)
			{
				builder.append(ch);
			}
			else
			{
				switch (ch)
				{
					case '"':
					case '\'':
					{
						quote = ch;
						break;
					}
					case '\u2030':
					{
						builder.append(dfs.getPerMill());
						break;
					}
					case '\\':
					{
						index++;
						if (index - offset < count)
						{
							builder.append(text.charAt(index));
						}
						break;
					}
					case '%':
					{
						builder.append(dfs.getPercent());
						break;
					}
					// Pattern commas are dropped; separators come only from the grouping counters
					// in the digit loop.
					case ',':
					{
						break;
					}
					case '.':
					{
						// Only the point recorded by parse acts as a decimal point. When the
						// pattern has no integer placeholders, e.g. ".00" with integerText "12",
						// this flush is what prints "12", without separators.
						if (this.decimalPointIndex == index)
						{
							if (this.integerDigitCount > 0)
							{
								/* flush the remaining integer digits */
								while (positionInt < integerText.length())
								{
									builder.append(integerText.charAt(positionInt++));
								}
							}
							// The separator is left out when there are no fraction digits to
							// follow it.
							if (fracText.length() > 0)
							{
								builder.append(dfs.getDecimalSeparator());
							}
						}
						afterInteger = false;
						afterFrac = true;
						break;
					}
					case 'e':
					case 'E':
					{
						// E stays a literal unless expText is given and the parsed pattern kept
						// its exponent.
						if (expText == null || !this.hasExponent)
						{
							builder.append(ch);
							break;
						}

						// Scans an optional sign and then '0' placeholders. The match fails only
						// when another character comes before any '0'; reaching the end of the
						// section counts as a match.
						int startExp = index + 1;
						int exponentIndex = startExp;
						boolean sawZero = false;
						boolean ok;
						while (true)
						{
							if ((exponentIndex - offset) < count)
							{
								char expChar = text.charAt(exponentIndex);
								if (expChar == '0')
								{
									sawZero = true;
									exponentIndex++;
									continue;
								}
								if (exponentIndex == startExp && (expChar == '+' || expChar == '-'))
								{
									exponentIndex++;
									continue;
								}
								if (!sawZero)
								{
									ok = false;
									break;
								}
							}
							ok = true;
							break;
						}

						if (ok)
						{
							// Jumps past the sign and zeros so they are not printed, which means
							// any sign must come from expText, e.g. "0.0E+00" with expText "+05"
							// prints "E+05".
							index = exponentIndex - 1;
							afterInteger = this.decimalPointIndex < 0;
							afterFrac = !afterInteger;
							builder.append(ch);
							builder.append(expText);
							// Clearing expText makes any later E print as a literal.
							expText = null;
						}
						else
						{
							builder.append(ch);
						}
						break;
					}
					case '#':
					case '0':
					{
						if (afterInteger)
						{
							++digitCount;

							// Surplus '#' placeholders to the left of the digits print nothing; a
							// '0' placeholder never takes this skip.
							if (this.digitsBeforePoint - digitCount >= integerText.length() + positionInt
									&& ch != '0')
							{
								break;
							}
							// Prints digits until the unprinted digits equal the placeholders
							// still ahead, so the first printing placeholder takes any excess.
							// E.g. "#,##0" with "42": the first two '#' skip, the third prints "4"
							// and the '0' prints "2".
							while (this.digitsBeforePoint - digitCount + positionInt < integerText.length())
							{
								builder.append(integerText.charAt(positionInt++));

								// Each printed digit lowers totalGroupedDigits, so no separator
								// follows the last digit. groupLen counts down the current group,
								// and a separator is added when it reaches zero.
								if (this.groupingUsed && --totalGroupedDigits > 0 && --groupLen == 0)
								{
									builder.append(groupStr);

									// After the first group the next width comes from grouping[0]
									// or nextGroupLen, both 3 here.
									if (--groupCount <= 0 && groupCount >= 0)
									{
										groupLen = grouping[groupCount];
									}
									else
									{
										groupLen = nextGroupLen;
									}
									nextGroupLen = groupLen;
								}
							}
						}
						else if (afterFrac)
						{
							// Each fraction placeholder takes the next fraction digit; once
							// fracText runs out, the remaining placeholders print nothing.
							if (positionFrac < fracText.length())
							{
								builder.append(fracText.charAt(positionFrac++));
							}
						}
						else
						{
							builder.append(ch);
						}
						break;
					}
					default:
					{
						builder.append(ch);
						break;
					}

				}
			}
		}
		// The minus sign goes in front of the whole result, before any literal prefix.
		if (!plusSign)
		{
			builder.insert(0, dfs.getMinusSign());
		}
		return builder.toString();
	}
}
