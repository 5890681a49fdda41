/*
 * Holds a list of byte entries packed into one data block, indexed by a table of 1-based offsets.
 * It is read and written as a 16-bit count followed, when the count is nonzero, by a 1-byte offset
 * width, count + 1 offsets and then the data. The list constructor and read fill the same three
 * fields, and getSize predicts the byte length that write produces.
 */
package app.codec;

import java.util.ArrayList;

final class OffsetByteTable
{
/**
 * Class for keeping track and getting offsets for data.
 */
	public static int computeSize(int entries, int totalSize)
	{
		if (entries == 0)
		{
			return 2;
		}
		else
		{
			// The size counts count + 1 offsets, two count bytes and one width byte; three entries
			// over 10 data bytes give 1·4 + 2 + 1 + 10 = 17.
			return computeOffsetSize(totalSize) * (entries + 1) + 2 + 1 + totalSize;
		}
	}

	public static OffsetByteTable read(TableReader2 tableReader) throws Exception
	{
		OffsetByteTable tempVar = new OffsetByteTable();
		tempVar.count = tableReader.readInt16() & 0xffff;
		if (tempVar.count == 0)
		{
			tempVar.data = new byte[0];
			tempVar.offsets = new int[0];
		}
		else
		{
			// The last offset is the data length plus one, so subtracting one gives the number of
			// data bytes to read.
			tempVar.offsets = tableReader.readOffsets(tableReader.readByte(), tempVar.count + 1);
			tempVar.data = tableReader.readBytes(tempVar.offsets[tempVar.count] - 1);
		}
		return tempVar;
	}

	private int count;
	private int[] offsets;
	private byte[] data;

	private OffsetByteTable() { /* intentionally blank */ }

	/**
	 * Number of entries in table.
	 */
	public final int getCount() { return this.count; }

	public final int getSize() { return computeSize(this.count, this.data.length); }

	public final void write(ByteSink output) throws Exception
	{
		output.writeInt16((short)this.count);
		if (this.count != 0)
		{
			short offsetSize = computeOffsetSize(this.data.length);
			output.writeUInt8(offsetSize);
			output.writeOffsets(this.offsets, offsetSize);
			output.writeBytes(this.data);
		}
	}

	public final void writeTo(ByteSink output) throws Exception
	{
		write(output);
	}

	public final byte[] getEntry(int index)
	{
		if (index < 0 || index >= this.count)
		{
			throw new IllegalArgumentException("Parameter name: index");
		}
		// For entries "ab" and "c" the offsets are [1, 3, 4], so index 1 starts at data position 2
		// and has size 1.
		int offset = this.offsets[index] - 1;
		int size = this.offsets[index + 1] - this.offsets[index];
		byte[] entry = new byte[size];
		for (int x = 0; x < size; x++)
		{
			entry[x] = this.data[offset + x];
		}
		return entry;
	}

	public OffsetByteTable(ArrayList<byte[]> fieldData) throws Exception
	{
		if (fieldData.size() == 0)
		{
			this.data = new byte[0];
			this.offsets = new int[0];
			this.count = 0;
		}
		else
		{
			MemoryStream stream = new MemoryStream();
			try
			{
				this.count = fieldData.size();
				this.offsets = new int[this.count + 1];

				// Offsets are 1-based.
				this.offsets[0] = 1;
				for (int x = 0; x < this.count; x++)
				{
					byte[] array = fieldData.get(x);
					stream.write(array, 0, array.length);
					// Each following offset is the running data size plus one, marking where the
					// next entry would start.
					this.offsets[x + 1] = (int)stream.size() + 1;
				}
				this.data = stream.toByteArray();
			}
			finally
			{
				stream.close();
			}
		}
	}

	/**
	 * Returns the size in bytes of each offset to write.
	 * @param size The size of the data block in bytes.
	 * @return Size in bytes of each offset (1 to 4).
	 */
	private static short computeOffsetSize(int size)
	{
		// One is added because the largest stored offset is the data length plus one; 255 data
		// bytes need offset 256 and therefore two bytes.
		size = size + 1;
		if (size < 256)
		{
			return 1;
		}
		else
		{
			if (size < 0x10000)
			{
				return 2;
			}
			else
			{
				if (size < 0x1000000)
				{
					return 3;
				}
				else
				{
					// Return the maximum for everything else
					return 4;
				}
			}
		}
	}
}
