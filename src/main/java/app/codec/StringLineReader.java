/*
 * Reads characters and lines from an in-memory string, moving one cursor from 0 to the string's
 * length. close drops the text, and any later read throws IllegalStateException. peek looks
 * without moving, while readChar, readLine and readRest advance the cursor.
 */
package app.codec;

import java.util.Objects;

public final class StringLineReader extends TextReader
{
	private String text;
	private int position;
	private int end;

	public StringLineReader(final String newText)
	{
		Objects.requireNonNull(newText, "s");

		this.text = newText;
		this.end = this.text.length();
	}

	@Override
	public final int peek() throws Exception
	{
		final String localText = this.text;

		if (localText == null)
		{
			throw new IllegalStateException("StringReader Closed");
		}

		final int localPosition = this.position;

		// At the end, -1 is returned and the cursor stays where it is.
		if (localPosition == this.end)
		{
			return -1;
		}

		return localText.charAt(localPosition);
	}

	@Override
	public final String readLine() throws Exception
	{
		if (text == null)
		{
			throw new IllegalStateException("StringReader Closed");
		}

		int newPosition = position;

		while (newPosition < end)
		{
			int ch = text.charAt(newPosition);

			// A line ends at "\r", "\n" or "\r\n", and the terminator is not returned. Example:
			// "a\r\nb" gives "a" (cursor at 3), then "b", then null.
			if (ch == '\r' || ch == '\n')
			{
				String result = text.substring(position, newPosition);
				newPosition++;
				position = newPosition;
				if ((ch == '\r') && (position < end) && (text.charAt(position) == '\n'))
				{
					position++;
				}
				return result;
			}
			newPosition++;
		}

		// Trailing text without a terminator is still returned. null comes only when nothing is
		// left.
		if (newPosition > position)
		{
			String result = text.substring(position, newPosition);
			position = newPosition;
			return result;
		}

		return null;
	}

	@Override
	protected final void close()
	{
		text = null;
		position = 0;
		end = 0;
	}

	@Override
	public final String readRest() throws Exception
	{
		String localText = this.text;
		if (localText == null)
		{
			throw new IllegalStateException("StringReader Closed");
		}

		int localPosition = this.position;

		String rest;
		// At position 0 the whole string is returned without taking a substring.
		if (localPosition == 0)
		{
			rest = localText;
		}
		else
		{
			rest = localText.substring(localPosition, this.end);
		}
		this.position = this.end;

		return rest;
	}

	public final int readChar() throws Exception
	{
		String localText = this.text;
		if (localText == null)
		{
			throw new IllegalStateException("StringReader Closed");
		}

		int localPosition = this.position;

		if (localPosition == this.end)
		{
			return -1;
		}

		this.position = localPosition + 1;
		return localText.charAt(localPosition);
	}

}
