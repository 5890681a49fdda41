/*
 * Supplies a fixed char array to the tokenizer as one block ending at offset, and reports
 * positions from a CharSource.
 */
package app.codec;

public final class CharArrayInput extends AbstractUriPart
{
	protected CharArrayInput(InputSource source, String uri, char[] data, int offset, CharSource location, PartUri owner)
	{
		super(source, uri, location.getPublicId(), owner);
		buffer = data;
		position = 0;
		this.offset = offset + 0;
		this.source = location;
	}

	@Override
	public final boolean isEof()
	{
		return true;
	}

	int position;

	@Override
	public final void closeSource()
	{
		buffer = null;
	}

	final CharSource source;

	@Override
	public final int read(TokenRules tok)
	{
		if (buffer == null)
		{
			return -1;
		}
		int end = offset;
		int start = position;
		int remaining = end - start;
		if (remaining <= 0)
		{
			return -1;
		}
		tok.chars = buffer;
		tok.index = start;
		tok.mark = end;
		// Moving position to the end makes every later call return -1, so the data is handed over
		// once; closeSource has the same effect because it clears the buffer.
		position = end;
		return remaining;
	}

	@Override
	protected final void onPosition(TokenRules tok)
	{
		tok.bits = source.getCharacterOffset();
		tok.bitCount = source.getLineNumber();
		// Column 1 maps to 0 and column 5 maps to -4.
		tok.offset = -source.getColumnNumber() + 1;
	}

	@Override
	public final boolean ensureAvailable(TokenRules tok, int requiredLength)
	{
		return tok.index >= tok.mark && (offset - position >= requiredLength) && (read(tok) > 0);
	}
}
