package app.codec;

import java.util.Objects;

/**
 * Class to append strings and numbers to a {@link StringBuilder}.
 */
public final class StringAppender
{
	/**
	 * Appends a string to a {@code StringBuilder} and a line terminator. 
	 * 
	 * @param sb
	 *            {@code StringBuilder} to append to.
	 * @param s
	 *            the string to append.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 */
	public static StringBuilder appendLine(final StringBuilder sb, String s)
	{
		sb.append(s);
		// The line terminator is always CR LF, whatever the platform.
		sb.append("\r\n");
		return sb;
	}
	
	/**
	 * Inserts <code>count</code> zeros to the beginning of a string.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}
	 * @param count
	 *            the number of zeros to insert.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 * @throws IllegalArgumentException
	 *             if <code>count</code> is negative.
	 */
	public static StringBuilder insertZeros(final StringBuilder sb, final int count)
	{
		// A zero count returns before the sign check, so only negative counts throw.
		if(count == 0)
			return sb;
		
		if(count < 0)
			throw new IllegalArgumentException("repeatCount is negative!");
		
		char buf[] = new char[count];
		for(int i = 0; i < count; i++)
			buf[i] = '0';
		
		// The zeros go in front of the existing text, e.g. "42" with count 3 becomes "00042".
		return sb.insert(0, buf);
	}
	
	/**
	 * Appends a string to this builder if it is not {@code null}.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}.
	 * @param s
	 *            the string to append.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 */
	public static StringBuilder appendIfNotNull(StringBuilder sb, String s)
	{
		if(s != null)
			sb.append(s);
		
		return sb;
	}
	
	/**
	 * Appends the same character <code>repeatCount</code> times to this builder.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}.
	 * @param ch
	 *            the character to append.
	 * @param repeatCount
	 *            the number of times to append <code>ch</code>.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 */
	public static StringBuilder appendRepeatedChar(StringBuilder sb, char ch, int repeatCount)
	{
		if(repeatCount == 0)
			return sb;
		
		if(repeatCount < 0)
			throw new IllegalArgumentException("repeatCount is negative!");
		
		char buf[] = new char[repeatCount];
		for(int i = 0; i < repeatCount; i++)
			buf[i] = ch;
		
		return sb.append(buf);
	}
	
	/**
	 * Replaces occurences of one character in this builder with another.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}.
	 * @param oldChar
	 *            the character
	 * @param newChar
	 *            the character to replace
	 *            <code>oldChar</code>.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 */
	public static StringBuilder replaceChar(final StringBuilder sb, final char oldChar, final char newChar)
	{
		for(int i = 0; i < sb.length(); i++)
			if(sb.charAt(i) == oldChar)
				sb.setCharAt(i, newChar);
		
		return sb;
	}
	
	/**
	 * Replaces all occurrences of the specified string with a replacement
	 * string.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}.
	 * @param oldStr
	 *            the string to replace.
	 * @param newStr
	 *            the replacement string.
	 * @return <code>sb</code>
	 * @throws IllegalArgumentException
	 *             if <code>oldStr</code> is an empty string.
	 * @throws NullPointerException
	 *             if either <code>sb</code> or <code>oldStr</code> is
	 *             {@code null}.
	 */
	public static StringBuilder replaceAll(final StringBuilder sb, final String oldStr, String newStr)
	{
		Objects.requireNonNull(oldStr, "oldStr");
		
		// An empty oldStr would match at every position, and with an empty replacement the loop
		// would never end.
		if("".equals(oldStr))
			throw new IllegalArgumentException("oldStr");
		
		if(newStr == null)
			newStr = "";
		
		int start = 0;
		final int oldStrLength = oldStr.length();
		final int newStrLength = newStr.length();
		
		while(true)
		{
			int pos = sb.indexOf(oldStr, start);
			if(pos < 0)
				break;
			
			sb.replace(pos, pos + oldStrLength, newStr);
			// The search resumes after the inserted text, so replacements are not rescanned.
			// Replacing "a" with "aa" in "a" gives "aa" and stops.
			start = pos + newStrLength;
		}
		
		return sb;
	}
	
	/**
	 * Append a formatted string to a {@code StringBuilder}.
	 * <p>
	 * A placeholder has the form <code>{index[,[-]width][:format]}</code>.
	 * <code>index</code> selects the argument, <code>width</code> pads the
	 * value with spaces (left aligned if preceded by {@code -}, right aligned
	 * otherwise) and <code>format</code> is passed on to numbers and
	 * formattable values. To embed a "{" or "}" in a format string use "{{"
	 * or "}}".
	 * 
	 * @param sb
	 *            the target {@code StringBuilder}.
	 * @param format
	 *            the format {@code String} containing placeholders for
	 *            arguments.
	 * @param args
	 *            the arguments to substitute into the format {@code String}.
	 * @return <code>sb</code>
	 * @throws IllegalArgumentException
	 *             if <code>format</code> or <code>args</code> is {@code null}
	 *             or the format string is invalid.
	 */
	public static StringBuilder appendFormat(final StringBuilder sb, String format, Object... args)
	{
		if( format == null || args == null )
			throw new IllegalArgumentException(format == null ? "format" : "args");
		
		// toCharArray yields a separate array. Unescaped literal and format text is compacted into
		// it in place, and the write position never passes the read position.
		final char[] input = format.toCharArray();
		final int end = input.length;
		int start = 0;
		while(true)
		{
			int cursor1 = start;
			int wpos = start;
			char c;
			
			// copy literal text, unescaping "{{" and "}}"
			while(cursor1 < end)
			{
				c = input[cursor1];
				cursor1++;
				if(c == '}')
				{
					// A lone "}" in literal text is an error; "}}" produces one "}".
					if(cursor1 >= end || input[cursor1] != '}')
						throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
					
					cursor1++;
				}
				
				if(c == '{')
				{
					if(cursor1 >= end || input[cursor1] != '{')
					{
						// Step back so cursor1 rests on the "{" that opens a placeholder.
						cursor1--;
						break;
					}
					
					cursor1++;
				}
				
				input[wpos] = c;
				wpos++;
			}
			
			if(wpos > start)
				sb.append(input, start, wpos - start);
			
			if(cursor1 == end)
				return sb;
			
			// Skip the "{". A format that ends right after it is invalid.
			if(++cursor1 == end)
				throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
			
			c = input[cursor1];
			if(c < '0' || c > '9')
				throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
			
			int refNo = 0;
			do
			{
				refNo = refNo * 10 + c - '0';
				
				if(++cursor1 == end)
					throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
				
				c = input[cursor1];
				// Reading stops once the value reaches 1000000, which keeps the int from
				// overflowing. A further digit then fails the closing brace check.
				if(c < '0' || c > '9' || refNo >= 1000000)
					break;
				
			} while(true);
			
			// The index must select an existing argument, e.g. "{2}" needs at least three args.
			if(refNo >= args.length)
				throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
			
			// Spaces are allowed before ",", ":" or the closing brace.
			while(cursor1 < end && (c = input[cursor1]) == ' ')
				++cursor1;
			
			boolean leftAlign = false;
			String fmt = null;
			int alignWidth = 0;
			if(c == ',')
			{
				while(++cursor1 < end && input[cursor1] == ' ');
				
				if(cursor1 == end)
					throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
				
				c = input[cursor1];
				if(c == '-')
				{
					leftAlign = true;
					if(++cursor1 == end)
						throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
					
					c = input[cursor1];
				}
				
				if(c < '0' || c > '9')
					throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
				
				do
				{
					alignWidth = alignWidth * 10 + c - '0';
					
					if(++cursor1 == end)
						throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
					
					c = input[cursor1];
					if(c < '0' || c > '9' || alignWidth >= 1000000)
						break;
					
				} while(true);
			}
			
			while(cursor1 < end && (c = input[cursor1]) == ' ')
				++cursor1;
			
			Object arg = args[refNo];
			
			// The format runs to the first unescaped "}". "{{" and "}}" inside it are unescaped,
			// and an empty format leaves fmt null.
			if(c == ':')
			{
				cursor1++;
				int readPos = cursor1;
				int fwpos = cursor1;
				boolean closed = false;
				while(readPos != end)
				{
					c = input[readPos];
					readPos++;
					if(c == '{')
					{
						if(readPos >= end || input[readPos] != '{')
							throw new IllegalArgumentException("Invalid Format String at position: " + readPos);
						
						readPos++;
					}
					else if(c == '}')
					{
						if(readPos >= end || input[readPos] != '}')
						{
							// closing brace of the placeholder
							if(fwpos > cursor1)
								fmt = new String(input, cursor1, fwpos - cursor1);
							
							// cursor1 is left on the closing brace so the check below accepts it.
							cursor1 = readPos - 1;
							closed = true;
							break;
						}
						
						readPos++;
					}
					
					input[fwpos++] = c;
				}
				
				if(!closed)
					throw new IllegalArgumentException("Invalid Format String at position: " + readPos);
			}

			if(c != '}')
				throw new IllegalArgumentException("Invalid Format String at position: " + cursor1);
			
			cursor1++;
			
			String val;
			// Both a null argument and a null string result print as empty text.
			if(arg == null)
				val = "";
			else if( arg instanceof String)
				val = ((String)arg);
			else if( arg instanceof Number)
				val = MathUtils.format(arg, fmt);
			else if( arg instanceof FormattableValue)
				val = ((FormattableValue)arg).toString(fmt);
			else if( arg instanceof FormattableText)
				val = ((FormattableText)arg).toString(fmt);
			else
				val = arg.toString();
						
			if(val == null)
				val = "";
			
			// With width 5 and "42", padding is 3, giving "   42", or "42   " for "-5". Longer
			// values are never truncated.
			final int padding = alignWidth - val.length();
			if(!leftAlign && padding > 0)
				appendRepeatedChar(sb, ' ', padding);
			
			sb.append(val);
			
			if(leftAlign && padding > 0)
				appendRepeatedChar(sb, ' ', padding);
			
			start = cursor1;
		}
	}
	
	/**
	 * Inserts a string {@code count} times at the beginning of this builder.
	 * 
	 * @param sb
	 *            the {@code StringBuilder}.
	 * @param s
	 *            the string to insert.
	 * @param count
	 *            the number of times to insert the string.
	 * @return <code>sb</code>
	 * @throws NullPointerException
	 *             if <code>sb</code> is {@code null}
	 * @throws IllegalArgumentException
	 *             if <code>count</code> is negative.
	 */
	public static StringBuilder repeat(final StringBuilder sb, final String s, final int count)
	{
		// A null or empty s or a zero count returns unchanged before the sign check, so a negative
		// count with an empty s does not throw.
		if(s == null || s.length() == 0 || count == 0)
			return sb;
		
		if(count < 0)
			throw new IllegalArgumentException("count is negative!");
		
		if(sb.length() < 0)
			throw new IllegalArgumentException("index is out of bounds!");
		
		sb.ensureCapacity(sb.length() + s.length() * count);
		
		String tail = null;
		// The existing content is kept after the copies, e.g. "x" with "ab" twice gives "ababx".
		if(sb.length() > 0)
		{
			tail = sb.substring(0);
			sb.setLength(0);
		}
		
		for(int i = 0; i < count; i++)
			sb.append(s);
		
		if(tail != null)
			sb.append(tail);
		
		return sb;
	}

	public static StringBuilder appendValue(final StringBuilder sb, Object value)
	{
		// A null value appends nothing, where StringBuilder.append would write "null".
		return value == null ? sb : sb.append(value);
	}	
}
