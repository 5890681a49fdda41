/*
 * Extracts raw font data from an EOT container. decode wraps parseEot and turns any exception into
 * null. parseEot checks the header's total size and accepts only three version values. It then
 * skips the variable-length string fields and the version-specific fields. It requires the font
 * data to end exactly at the end of the stream. Finally it undoes an XOR mask and MTX compression,
 * depending on the flags.
 */
package app.codec;

public final class EotDecoder
{
	/// <returns>The font data decoded from EOT on success. 
	/// Null if the data is empty, not valid EOT or an exception occurred during parsing.</returns>
	public static byte[] decode(byte[] eotBytes) throws Exception
	{
		try
		{
			return parseEot(eotBytes);
		}
        catch (Exception ex)
        {
        }

		return null;
	}

    static void xorDecode(byte[] bytes)
	{
		// XOR with 0x50 is its own inverse, so the same call masks and unmasks in place.
		for (int i = 0; i < bytes.length; i++) 
			bytes[i] ^= (byte) 0x50;
	}

	private static byte[] parseEot(byte[] eotBytes) throws Exception
	{
		if (eotBytes == null || eotBytes.length == 0)
			return null;

		BufferedInput input = new BufferedInput(new MemoryStream(eotBytes));
		
		try
		{
			// The first field must equal the whole stream length, so truncated or padded input is
			// rejected.
			if ((input.readUInt32() & 0xFFFFFFFFL) != input.getStream().getLength())
				throw new IllegalStateException("The EOT file is not valid.");

			int fontDataSize = input.readUInt32();
			// 0 marks an unsupported version
			int version = 0;
			int mtxVersion = input.readInt32();

			// Only a known value is copied into version; any other value leaves 0, which is
			// rejected just below.
			switch (mtxVersion)
			{
				case 0x00010000: version = 0x00010000; break;
				case 0x00020001: version = 0x00020001; break;
				case 0x00020002: version = 0x00020002; break;
			}

			if (version == 0)
				throw new IllegalStateException("Unsupported EOT version.");

            int flags = input.readInt32();

            input.getStream().seek(input.getStream().getPosition() + 18);

            // magic number
            if (input.readUInt16() != 0x504C)
                throw new IllegalStateException("The EOT file is not valid.");

			input.getStream().seek(input.getStream().getPosition() + 46);

			// Each of these fields is a 16-bit unsigned length followed by that many bytes. The
			// first three also skip 2 padding bytes, so a length of 10 advances 12 bytes.
			short length = input.readInt16();
			input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF) + 2);

			length = input.readInt16();
			input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF) + 2);

			length = input.readInt16();
			input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF) + 2);

			length = input.readInt16();
			input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF));

			// Version 0x00020001 adds one more length-prefixed field, and 0x00020002 adds further
			// fields, including a block whose size is a 32-bit count.
			if (version == 0x00020001 || version == 0x00020002)
			{
				input.getStream().seek(input.getStream().getPosition() + 2);
				length = input.readInt16();
				input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF));

				if (version == 0x00020002)
				{
					input.getStream().seek(input.getStream().getPosition() + 10);

					length = input.readInt16();
					input.getStream().seek(input.getStream().getPosition() + (length & 0xFFFF));
					input.getStream().seek(input.getStream().getPosition() + 4);

					int sz = input.readUInt32();
					input.getStream().seek(input.getStream().getPosition() + (sz & 0xFFFFFFFFL));
				}
			}

			// The font data must end exactly at the end of the stream. For example, at position
			// 200 a fontDataSize of 800 requires a total length of 1000.
			if (input.getStream().getPosition() + (fontDataSize & 0xFFFFFFFFL) != input.getStream().getLength())
				throw new IllegalStateException("The EOT file is not valid.");

			byte[] fontBytes = input.readBytes((int) (fontDataSize & 0xFFFFFFFFL));

            // Unmasking happens before decompression, so a masked and compressed font is unmasked
            // first and then expanded.
            if (BitUtils.hasBits(flags, 0x10000000)) 
				xorDecode(fontBytes);

            return BitUtils.hasBits(flags, 4) ? MtxCodec.decompress(fontBytes) : fontBytes;
		}
		finally
		{
			input.close();
		}
	}
}
