package app.codec;

/**
 * A detector for UTF-16LE.
 */
final class Utf16LeFormatDetector extends FormatDetector
{
	/**
	 * Checks whether the bytes are formatted in UTF-16 Little-Endian.
	 */
	@Override
	public final DetectionMatch detect(ByteSource storage)
	{
		byte[] b = storage.getBytes();
		// Use the first 30 bytes.
		int len2 = Math.min(b.length, 30);
		// Initial detector state.
		int state = 10;
		// Each pair is read little-endian, with the second byte high. An odd trailing byte is
		// ignored.
		for (int x = 0; x < len2 - 1; x = x + 2)
		{
			int value = FormatDetector.toCodeUnit(b[x + 1], b[x]);
			// A byte order mark counts only at offset 0.
			if (x == 0 && value == 0xFEFF)
			{
				// The byte order mark is a strong indicator.
				state = 100;
				break;
			}
			state = FormatDetector.adjustConfidence(value, state);
			if (state == 0 || state == 100)
			{
				// Unreadable, or a canonical answer
				break;
			}
		}
		// Fewer than 4 bytes means under two code units, which is rejected unless a byte order
		// mark was found.
		if (len2 < 4 && state < 100)
		{
			// Not enough test data to know for sure.
			state = 0;
		}
		if (state > 0)
		{
			return new DetectionMatch(storage,this, state);
		}
		else
		{
			return null;
		}
	}

	@Override
	public final String getName()
	{
		return "UTF-16LE";
	}
}
