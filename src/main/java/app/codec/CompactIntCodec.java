/*
 * Packs an int into one, two or three bytes. A lead byte below 253 is the value itself. Lead bytes
 * 255 and 254 add one more byte, offset by 253 and by 506. Lead byte 253 is followed by a 16-bit
 * value.
 */
package app.codec;

final class CompactIntCodec 
{

	static int readCompactInt(BinaryReader reader) throws Exception
	{
		short first = (short)(reader.readFlag() & 0xFF);

		switch (first)
		{
			case 255:
			{
				return ((reader.readFlag() & 0xFF) + 253);
			}

			case 254:
			{
				return ((reader.readFlag() & 0xFF) + 506);
			}

			case 253:
			{
				return reader.readUnsignedShort() & 0xFFFF;
			}

			default:
			{
				return first;
			}
		}
	}

	static void writeCompactInt(int value, ByteWriter stream) throws Exception
	{
		if (value < 253)
		{
			stream.writeByte((byte)value);
		}
		else if (value <= 508)
		{
			stream.writeByte((byte) 0xFF);
			// Example: 300 is written as 0xFF and then 47, and readCompactInt adds 253 back to get
			// 300.
			stream.writeByte((byte)(value - 253));
		}
		else if (value <= 761)
		{
			stream.writeByte((byte) 0xFE);
			stream.writeByte((byte)(value - 506));
		}
		else
		{
			// 253 is followed by the value as 16 bits, which is what the reader takes.
			stream.writeByte((byte) 0xFD);
			stream.writeShort(value);
		}
	}
 
}
