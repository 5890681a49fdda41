package app.codec;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexSanitizer
{
	/**
	 * <p>
	 * Tries to make the pattern compilable. First every '{' that opens neither a quantifier nor a
	 * \p{..} or \x{..} group is escaped. If the result does not compile, '}' characters that
	 * close no open '{' are escaped; if that still does not compile, \pX forms are rewritten to
	 * \p{X}. The last attempt is returned even if it still does not compile.
	 * </p>
	 *
	 * @param branch
	 *            a {@link java.lang.String} object.
	 * @param options
	 *            a int.
	 * @return a {@link java.lang.String} object.
	 */
	public static String sanitizePattern(String branch, int options)
	{
		try
		{
			// A null or empty pattern skips the escaping pass.
			if (!StringUtils4.isNullOrEmpty(branch))
			{
				StringBuilder ret = new StringBuilder();
				StringBuilder tempHolder = new StringBuilder();
				for (int i = 0; i < branch.length(); i++)
				{
					char temp = branch.charAt(i);
					if (temp == '{')
					{
						// Braces of \p{..} and \x{..} are kept.
						if (i - 2 >= 0
							&& branch.charAt(i - 2) == '\\'
							&& (branch.charAt(i - 1) == 'p' || branch
								.charAt(i - 1) == 'x'))
						{
							// \p{..}, \x{...} detected
							ret.append(temp);
							// continue to the next symbol
							continue;
						}
						// A '{' at index 0 fails this test and is escaped further below.
						if (i - 1 >= 0)
						{
							if (branch.charAt(i - 1) == '\\')
							{
								// { is already escaped by a backslash
								ret.append(temp);
								// continue to the next symbol
								continue;
							}
							// A '{' as the last character is escaped further below.
							if (i + 1 < branch.length())
							{
								// a quantifier holds only digits and commas up to '}'
								int iterator = i + 1;
								tempHolder.setLength(0);
								// If no '}' follows, as in "a{12", the text is copied unescaped
								// and the later passes take over.
								while (iterator < branch.length())
								{
									char tempTwo = branch.charAt(iterator);
									tempHolder.append(tempTwo);

									// For "{}" the escape is emitted before the '{' that is
									// appended further below.
									if (tempTwo == '}' && tempHolder.length() == 1)
									{
										// {} case - escape it
										ret.append('\\');
										break;
									}
									if (tempTwo == '}')
									{
										// {digit,comma} quantifier
										break;
									}
									// For "a{x}" the output becomes "a\{x", and the '}' is copied
									// on the next iteration.
									if (!Character.isDigit(tempTwo) && tempTwo != ',')
									{
										// { is not followed by a digit or comma - escape it
										ret.append('\\');
										break;
									}

									iterator++;
								}

								// The loop increment then moves past the last scanned character,
								// which tempHolder already holds.
								i = iterator;

								// lets add to the string
								ret.append(temp);
								ret.append(tempHolder);

								// continue to the next symbol
								continue;
							}
						}
						// escape a '{' at the start or at the end of the pattern
						ret.append('\\');
						ret.append(temp);
						continue;
					}
					ret.append(temp);
				}
				branch = ret.toString();
			}

			Pattern.compile(branch, options);
			return branch;
		}
		catch (PatternSyntaxException patternSyntaxException)
		{
			try
			{
				// Each fallback works on the output of the previous attempt.
				branch = RegexSanitizer.escapeUnbalancedBraces(branch);
				Pattern.compile(branch, options);
				return branch;
			}
			catch (PatternSyntaxException ex)
			{
				try
				{
					branch = RegexSanitizer.normalizeUnicodeCategories(branch);
					Pattern.compile(branch, options);
					return branch;
				}
				catch (PatternSyntaxException exx)
				{
					// the last attempt is returned as it is
				}
			}
		}
		return branch;
	}

	/**
	 * Normalizes Unicode category regex escapes from the form {@code \pL} to {@code \p{L}}.
	 *
	 * <p>
	 * This method scans the input pattern and looks for occurrences of {@code \p} followed directly
	 * by a recognized Unicode category identifier ({@code L}, {@code N}, {@code M}, {@code S},
	 * {@code P}, {@code Z}, or {@code C}). If such a pattern is found, it is expanded to the proper
	 * regex syntax: {@code \p{L}}.
	 * </p>
	 *
	 * <p>
	 * If the {@code \p} is followed by a single character that is {@code not} a valid Unicode
	 * category identifier, it is left as-is.
	 * </p>
	 *
	 * @param branch
	 *            the input regex pattern possibly containing {@code \pX} forms (e.g.,
	 *            {@code \pL}).
	 * @return a normalized pattern string where unicode categories are properly braced.
	 */
	private static String normalizeUnicodeCategories(String branch)
	{
		if (StringUtils4.isNullOrEmpty(branch))
		{
			return branch;
		}

		final StringBuilder ret = new StringBuilder();

		final int length = branch.length();
		int valueOf = 0;

		for (int i = 0; i < length; i++)
		{
			char current = branch.charAt(i);

			if (current == '\\')
			{
				// backslash is marking the start of
				// an escape - raise the backslash flag
				valueOf = 1;
			}
			else
			{
				if (current == 'p' && valueOf != 0)
				{
					// \p detected - check the next char for a unicode category
					i++;
					if (i < length)
					{
						char unicodeCategory = branch.charAt(i);

						switch (unicodeCategory)
						{
							case 'L':
							case 'N':
							case 'M':
							case 'S':
							case 'P':
							case 'Z':
							case 'C':
								ret.append(current);
								ret.append("{");
								ret.append(unicodeCategory);
								ret.append("}");
								break;
							default:
								ret.append(current);
								ret.append(unicodeCategory);
								break;
						}
					}
					valueOf = 0;
					continue;
				}
				valueOf = 0;
			}
			ret.append(current);
		}

		return ret.toString();
	}

	/**
	 * <p>
	 * Escapes every '}' that closes no open '{' outside of a character class.
	 * </p>
	 *
	 * @param branch
	 *            a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	private static String escapeUnbalancedBraces(String branch)
	{
		StringBuilder ret = new StringBuilder();
		boolean escaping = false;
		int unbalancedBracketBy = 0;
		int unbalancedBraceBy = 0;
		for (int i = 0; i < branch.length(); i++)
		{
			char temp = branch.charAt(i);
			ret.append(temp);

			// An escaped character is copied and never counted.
			if (escaping)
			{
				escaping = false;
				continue;
			}
			switch (temp)
			{
				case '}':
					unbalancedBraceBy--;
					// A '}' is escaped only outside a character class and only when more closing
					// than opening braces have been seen. For example, "a}b{c}" becomes "a\}b{c}".
					if (unbalancedBracketBy <= 0 && unbalancedBraceBy < 0)
					{
						// escape temp
						temp = ret.charAt(ret.length() - 1);
						ret.replace(ret.length() - 1, ret.length(), "\\" + temp);
						// The reset lets later brace pairs balance from zero.
						unbalancedBraceBy = 0;
					}
					// else '}' within brackets is left as it is

					break;
				case '{':
					unbalancedBraceBy++;
					break;
				case ']':
					unbalancedBracketBy--;
					break;
				case '[':
					unbalancedBracketBy++;
					break;
				case '\\':
					escaping = true;
					break;
				default:
					// do nothing
					break;
			}
		}

		return ret.toString();
	}
}
