package app.codec;

import java.util.Arrays;

final class ByteStreamDecoder
{
	private PenReader reader;

	private Session logger;

	public ByteStreamDecoder(Session session)
	{
		this(session.getBuffer(), session);
	}

	// Reads a signed value stored in one byte (EmfPlusInteger7, high bit clear) or two bytes
	// (EmfPlusInteger15, high bit set).
	private static int readCompactInt(PenReader source) throws Exception
	{
		// A clear high bit leaves a 7-bit two's complement value; for example, 0x7E gives -2.
		// Otherwise two big-endian bytes give 15 bits; for example, 0xC0 0x00 gives -16384.
		int value = source.readByte() & 255;
		if ((value & 128) != 0)
		{
			value = (source.readByte() & 255) + ((value & 127) << 8);
			if (value > 16383)
			{
				value -= 32768;
			}
		}
		else if (value > 63)
		{
			value -= 128;
		}
		return value;
	}

	// Arrays sized by a count from the stream start small and grow as values are read.
	private static int initialCapacity(int count)
	{
		// A negative count is rejected here rather than at array allocation.
		if (count < 0)
		{
			throw new IllegalArgumentException();
		}
		// The cap of 4096 stops a large count from forcing a huge allocation before any value is
		// read.
		return Math.min(count, 4096);
	}

	private static long[] ensureCapacity(long[] values, int index, int count)
	{
		// The array grows by doubling but never past count; for example, count 10000 gives
		// capacities 4096, 8192 and 10000.
		if (index < values.length)
		{
			return values;
		}
		return Arrays.copyOf(values,
				(int) Math.min((long) count, values.length * 2L));
	}

	public final ClipNode readLongTable() throws Exception
	{
		int count = this.reader.readInt();
		long[] values = new long[initialCapacity(count)];

		for (int index = 0; index < count; index++)
		{
			values = ensureCapacity(values, index, count);
			values[index] = this.reader.readLong();
		}
		ClipNode node = new ClipNode();
		node.append(LongRangeList.fromArray(values, false, true));
		return node;
	}

	public final ClipNode readPath() throws Exception
	{
		// This int is read only to advance the stream.
		this.reader.readInt();
		int count = this.reader.readInt();
		// Fewer than two points give no segments, so an empty node is returned.
		if (count <= 1)
		{
			return new ClipNode();
		}
		BitFlags header = new BitFlags();
		header.read(this.reader);
		if (header.isBit3())
		{
			// Returns early, leaving the stream positioned after the header.
			this.logger.sendError("RLE compression is not supported.");
			return new ClipNode();
		}

		// The point flags take 4 bytes; the 2 after the flag bits are reserved.
		this.reader.readShort();
		long[] pointData = readPoints(count, header.isBit4(), header.isBit1());

		byte[] flags = new byte[count];

		for (int index = 0; index < flags.length; index++)
		{
			flags[index] = this.reader.readByte();
		}
		// Align the stream to a four-byte boundary.
		if (this.reader.getStream().position() % 4L != 0L)
		{
			// For example, position 13 moves to 13 + 4 - 1 = 16.
			this.reader.getStream().seekTo(this.reader.getStream()
					.position() + 4L - this.reader.getStream().position() % 4L);
		}

		long previous = pointData[0];
		long controlStart = pointData[0];
		ClipNode result = new ClipNode();
		LongRangeList currentRanges = new LongRangeList();
		result.append(currentRanges);

		int controlCount = 0;
		for (int index = 1; index < pointData.length; index++)
		{
			// The low four bits give this point's segment code. The high four bits of the previous
			// point carry flags, and 0x80 marks the list that point closes as closed.
			final byte code = (byte) ((flags[index] & 255) & 15);
			final byte prevFlags = (byte) ((flags[index - 1] & 255) & 240);

			// Code 0 starts a new list, 1 adds a line from the previous point, and 3 marks a
			// control point; any other code throws. The first point's code is never examined.
			switch (code)
			{
				case 0:
				{
					if ((prevFlags & 255 & 128) != 0)
					{
						currentRanges.setClosed(true);
					}
					currentRanges = new LongRangeList();
					result.append(currentRanges);
					break;
				}
				case 1:
				{
					currentRanges.addRange(previous, pointData[index]);
					break;
				}
				case 3:
				{
					// Within a run of code-3 points, previous is reset to the point before the
					// run. The third point then adds (start, p[index-2], p[index-1], p[index]).
					if (controlCount != 0)
					{
						previous = controlStart;
					}

					if (++controlCount == 3)
					{
						currentRanges
								.append(new PackedVector4(previous, pointData[index - 2],
										pointData[index - 1], pointData[index]));
						controlCount = 0;
						controlStart = previous;
					}
					else
					{
						controlStart = previous;
					}
					break;
				}
				default:
					throw new IllegalArgumentException();
			}
			previous = pointData[index];
		}
		// The last list has no closing code 0, so its closed flag comes from the last point.
		final byte lastFlags = (byte) ((flags[flags.length - 1] & 255) & 240);
		if ((lastFlags & 255 & 128) != 0)
		{
			currentRanges.setClosed(true);
		}

		return result;
	}

	public final long[] readPoints(int count, boolean compact, boolean int16)
			throws Exception
	{
		int index = 0;
		long[] values;

		long current;
		// The compact form wins over int16 when both flags are set. Its values are deltas added
		// to a running point that starts at zero.
		if (compact)
		{
			current = 0L;
			values = new long[initialCapacity(count)];

			for (index = 0; index < count; index++)
			{
				values = ensureCapacity(values, index, count);
				current = PointPacking.addPoints(current,
						PackedPoints.packFloats(readCompactInt(this.reader),
								readCompactInt(this.reader)));
				values[index] = current;
			}
			return values;
		}

		// Two 16-bit integers are read per point; otherwise each point is two floats in one long.
		if (int16)
		{
			values = new long[initialCapacity(count)];

			for (index = 0; index < count; index++)
			{
				values = ensureCapacity(values, index, count);
				values[index] = PointPacking.packFloats(this.reader.readShort(),
						this.reader.readShort());
			}
			return values;
		}

		values = new long[initialCapacity(count)];

		for (index = 0; index < count; index++)
		{
			values = ensureCapacity(values, index, count);
			values[index] = this.reader.readLong();
		}
		return values;
	}

	public ByteStreamDecoder(PenReader reader, Session logger)
	{
		this.reader = reader;
		this.logger = logger;
	}
}
