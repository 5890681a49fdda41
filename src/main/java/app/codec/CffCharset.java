/*
 * Parses a CFF charset table, which maps glyph IDs to string IDs, and keeps both the mapping and
 * the raw table bytes so writeTo can copy them back unchanged. parse reads the format byte and the
 * entries and counts how many bytes they used. It then rewinds to the start and rereads exactly
 * that many bytes.
 */
package app.codec;

final class CffCharset
{
	private ImageContext glyphIds;
	private byte[] data;

	private CffCharset()
	{
	}

	private static int readRanges(TableReader2 reader, int glyphCount, boolean singleByteRanges, CffCharset charset) throws Exception
	{
		// Starts at 1 for the format byte. Each range adds 2 for its first SID plus 1 or 2 for its
		// count. A format 1 range with first SID 10 and count 3 maps four glyphs to SIDs 10 to 13
		// and brings the total to 4 bytes.
		int bytesRead = 1;
		int gid = 1;

		while (gid < glyphCount)
		{
			int sid = 0xffff & reader.readUInt16();
			int range = singleByteRanges ? (int)reader.readUInt8() : 0xffff & reader.readInt16();

			for (int j = 0; j <= range; j++)
			{
				charset.glyphIds.add(gid, sid + j);
				gid++;
			}

			bytesRead += (singleByteRanges ? 1 : 2) + 2;
		}

		return bytesRead;
	}

	public static CffCharset parse(TableReader2 reader, int glyphCount) throws Exception
	{
		int glyphsToParse = glyphCount;
		CffCharset result = new CffCharset();
		result.glyphIds = new ImageContext(glyphsToParse);
		// Both loops start at glyph 1, so glyph 0 is mapped to SID 0 only here.
		result.glyphIds.add(0, 0);
		long offset = reader.getTableInfo().getPosition();
		int bytesParsed = 0;
		short cffCharsetFormat = reader.readUInt8();

		switch (cffCharsetFormat)
		{
			case 0:
			{
				int nextGid = 1;

				while (nextGid < glyphsToParse)
				{
					int sid = 0xffff & reader.readUInt16();
					result.glyphIds.add(nextGid, sid);
					nextGid++;
				}

				// Format 0 has one two-byte SID for each glyph except glyph 0: 5 glyphs take 4*2+1
				// = 9 bytes.
				bytesParsed = (glyphsToParse - 1) * 2 + 1;
				break;
			}

			case 1:
				bytesParsed = readRanges(reader, glyphsToParse, true, result);
				break;

			case 2:
				bytesParsed = readRanges(reader, glyphsToParse, false, result);
				break;

			default:
				throw new IllegalStateException("Unknown CFF charset format.");
		}

		// Rewind and keep the raw charset bytes for writing them back out.
		reader.getTableInfo().setPosition(offset);
		result.data = reader.readBytes(bytesParsed);
		return result;
	}

	public final int dataLength()
	{
		return data.length;
	}

	public final ImageContext getGlyphIds()
	{
		return glyphIds;
	}

	public final void writeTo(ByteSink writer) throws Exception
	{
		writer.writeBytes(data);
	}
}
