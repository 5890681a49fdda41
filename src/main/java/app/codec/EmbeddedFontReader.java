/*
 * Plays a metafile to pull out embedded font bytes; getFontData runs the parse and returns
 * whatever processRecord stored. processRecord returns true for record types 523 and 524 and false
 * for all others. On type 3907 it first reads the record body as the font data.
 */
package app.codec;

final class EmbeddedFontReader extends MetafilePlayer
{
	private byte[] fontData;

	public EmbeddedFontReader(MetafileInfo metafile)
	{
		super(metafile, new RenderSettings(null));
	}

	@Override
	protected final boolean processRecord() throws Exception
	{
		switch (getRecord().getType())
		{
			case 523:
			case 524:
				return true;

			case 3907:
			{
				getReader().getStream().seek(getReader().getStream().getPosition() + 22);
				// The payload is the record length minus the 22 bytes skipped just above.
				int dataSize = getRecord().getLength() - 22;
				fontData = ImageFormatUtils.readDibPayload(getReader(), dataSize);
				return false;
			}

			default:
				return false;
		}
	}

    final byte[] getFontData() throws Exception
    {
        parse(false, true);
        return fontData;
    }
}
