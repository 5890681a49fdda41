/*
 * Rewrites an sfnt font, table by table, into a new font. The head, maxp, hhea and hmtx tables are
 * parsed first because rebuilding hdmx needs unitsPerEm, the glyph count and the horizontal
 * metrics. Each table is then copied, transformed, emptied or replaced through FontTableWriter, in
 * directory order. The returned ChannelSet carries the assembled font in its green channel; it is
 * the one built by GlyfCompressor when a glyf table exists. Input that is not an sfnt yields null.
 */
package app.codec;

import java.util.Iterator;

final class TrueTypeSubsetter
{
	/**
	 * A tag's position in this list picks its case below; tags that match no case are copied as
	 * read.
	 */
	private static final StringSwitch tableOrder = new StringSwitch("hdmx", "VDMX", "cvt ", "loca", "glyf");

	static ChannelSet subset(byte[] data) throws Exception
	{
		{
			MemoryStream mem = new MemoryStream(data);
			try
			{
				SfntReader directory = new SfntReader(mem);
				if (directory.isSfnt())
				{
					directory.seekTable("head");
					final HeadTable2 head = HeadTable2.parse(directory.getTable());

					directory.seekTable("maxp");
					final MaxpTable maxp = new MaxpTable(directory.getTable());

					directory.seekTable("hhea");
					final MaxProfile hhea = new MaxProfile(directory.getTable());

					directory.seekTable("hmtx");
					// Counts are masked with 65535 so short fields above 32767 are read as
					// unsigned; for example, a raw -1 becomes 65535.
					final HorizontalMetrics hmtx = new HorizontalMetrics(directory.getTable(), hhea.numberOfHMetrics & 65535, maxp.numGlyphs & 65535);

					FontTableWriter tableWriter = new FontTableWriter(directory.getDirectory().version);

					ChannelSet result = new ChannelSet();

					Iterator iterator = directory.getTables().values().iterator();
					while (iterator.hasNext())
					{
						final String name = ((SectionHeader) iterator.next()).tag;

						switch (tableOrder.indexOf(name))
						{
						case 0:
							{
								byte[] hdmx = directory.readTable(name);
								hdmx = rebuildHdmx(hdmx, maxp.numGlyphs, head.unitsPerEm, hmtx);
								tableWriter.putEntry(name, hdmx);
								break;
							}
						case 1:
							{
								final byte[] table = directory.readTable(name);
								final byte[] transformed = transformGlyf(table);
								tableWriter.putEntry(name, transformed);
								break;
							}
						case 2:
							{
								byte[] cvt = directory.readTable(name);
								byte[] vdmx = encodeCharStrings(cvt);
								tableWriter.putEntry(name, vdmx);
								break;
							}
						case 3:
							{
								tableWriter.putEntry(name, new byte[]{ });
								break;
							}
						case 4:
							{
								result = GlyfCompressor.loadGlyphs(directory, head.getIndexToLocFormat());
								// The glyf entry is the compressor's green channel, read before
								// the final setGreen replaces that channel with the whole font.
								tableWriter.putEntry(name, result.getGreen());
								break;
							}
						default:
							{
								byte[] tableData = directory.readTable(name);
								tableWriter.putEntry(name, tableData);
							}
						}
					}
					result.setGreen(tableWriter.toBytes());
					return result;
				}
			}
			finally
			{
				mem.close();
			}
		}
		return null;
	}

	private static byte[] transformGlyf(byte[] data) throws Exception
	{
		MemoryStream mem = new MemoryStream(data);
		try
		{
			BinaryReader reader = new BinaryReader(mem);
			MemoryStream out = new MemoryStream();

			try
			{
				ByteWriter writer = new ByteWriter(out);
				int entries;
				int index;
				{
					// The three header shorts are copied as read; ratioCount also sets how many
					// offsets follow, and version seeds lastSize.
					int version = reader.readUnsignedShort();
					int recordCount = reader.readUnsignedShort();
					int ratioCount = reader.readUnsignedShort();
					int entryCount = ratioCount & 65535;
					int startIndex = version & 65535;
					writer.writeUnsignedShort(version & 65535);
					writer.writeUnsignedShort(recordCount & 65535);
					writer.writeUnsignedShort(ratioCount & 65535);
					// four bytes per ratio record
					writer.writeBytes(reader.readBuffer(entryCount * 4));
					entries = entryCount;
					index = startIndex;
				}

				short[] offsets = new short[entries];
				for (int i = 0; i < entries; i++)
				{
					offsets[i] = reader.readUnsignedShort();
					writer.writeUnsignedShort(offsets[i] & 65535);
				}

				int lastSize = index;

				ScaleTable[] scaleTables = new ScaleTable[entries];

				// Every scale table is read before any is written, because each read seeks the
				// shared reader to that table's offset.
				for (int i = 0; i < scaleTables.length; i++)
				{
					reader.getSource().seek(offsets[i] & 65535);
					ScaleTable scaleTable = ScaleTable.read(reader);
					scaleTables[i] = scaleTable;
				}

				for (int i = 0; i < entries; i++)
				{
					ScaleTable scaleTable = scaleTables[i];

					writer.writeUnsignedShort(scaleTable.entries.length);
					writer.writeShort(scaleTable.getYScale());
					writer.writeShort(scaleTable.getXScale());

					{
						// Point indices count up from 8 within each scale table, and each entry is
						// delta-coded against that counter.
						short pointIndex = 8;
						MemoryStream output = (MemoryStream) writer.getOutput();
						RunWriter rleWriter = new RunWriter(output);

						for (TableEntry pt : scaleTable.entries)
						{
							// Scaling divides by 2048 and rounds half up: a secondValue of 3 and a
							// yScale of 1024 give (3072 + 1024) / 2048 = 2.
							int scaledMax = (((pt.secondValue & 65535) * scaleTable.getYScale() + 1024) / 2048);
							int scaledMin = -(((pt.secondValue & 65535) * scaleTable.getXScale() + 1024) / 2048);
							int indexDelta = (pt.secondValue & 65535) - (pointIndex & 65535);
							int maxDelta = pt.thirdValue - scaledMax;
							int minDelta = pt.firstValue - scaledMin;

							rleWriter.writeRun((short) indexDelta);
							rleWriter.writeRun((short) maxDelta);
							rleWriter.writeRun((short) minDelta);

							pointIndex++;
						}

						rleWriter.flush();
					}

					// As soon as the output outgrows the input, the transform stops and the input
					// bytes go to prefixLength with 65535 minus version.
					if (out.getPosition() > data.length)
					{
						return MetricsUtil.prefixLength(data, (short) (65535 - lastSize));
					}

				}
				return out.toByteArray();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			mem.close();
		}
	}

	/**
	 * Writes each short as its difference from the previous one, the first against 0, in a
	 * variable-length byte form.
	 */
	private static byte[] encodeCharStrings(byte[] data) throws Exception
	{
		MemoryStream mem = new MemoryStream(data);

		try
		{
			BinaryReader reader = new BinaryReader(mem);
			MemoryStream out = new MemoryStream();

			try
			{
				ByteWriter writer = new ByteWriter(out);

				short previous = 0;
				// Values take two bytes each, so an odd trailing byte is ignored; the count is
				// written first, as a short.
				int count = data.length / 2;

				writer.writeShort(count);

				for (int i = 0; i < count; i++)
				{
					short value = reader.readShort();
					int delta = value - previous;
					boolean negative = delta < 0;

					int magnitude = negative ? -delta : delta;
					int quotient = magnitude / 238;

					// Small deltas take one or two bytes: 100 gives the single byte 100, 500 gives
					// quotient 2 and so 249 then 24, and -5 gives 239 then 5.
					if (quotient <= 8 && delta != -32768)
					{
						if (negative)
						{
							writer.writeByte((byte) (quotient + 239));
							writer.writeByte((byte) (magnitude - quotient * 238));
						}
						else
						{
							if (quotient > 0)
							{
								writer.writeByte((byte) (quotient + 248 - 1));
								magnitude -= quotient * 238;
							}

							writer.writeByte((byte) magnitude);
						}
					}
					else
					{
						// Deltas with a quotient above 8, such as 3000, are written as the byte
						// -18 followed by the full delta as a short.
						writer.writeByte((byte) -18);
						writer.writeShort(delta);
					}

					previous = value;
				}

				return out.toByteArray();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			mem.close();
		}
	}

	/**
	 * Reads records holding contourCount bytes each (the caller passes maxp's glyph count), writes
	 * them back, then appends the run-coded difference between each stored byte and the advance
	 * computed from hmtx and unitsPerEm.
	 */
	private static byte[] rebuildHdmx(byte[] data, short contourCount, short unitsPerEm, HorizontalMetrics hmtx) throws Exception
	{
		MemoryStream mem = new MemoryStream(data);

		try
		{
			BinaryReader reader = new BinaryReader(mem);
			int contourCount$ = contourCount & 65535;
			HdmxTable hdmx = new HdmxTable();
			hdmx.recordSize = contourCount & 65535;
			hdmx.ppem = reader.readUnsignedShort();
			short numRecords = reader.readShort();
			int currentDataTableSize = hdmx.size = reader.readUInt();
			// A negative record count, or a record size too small for the glyph bytes plus two
			// flag bytes, falls through to the unsupported-format exception.
			if (numRecords >= 0 && currentDataTableSize >= contourCount$ + 2)
			{
				hdmx.records = new ByteBlock[numRecords];
				int i = 0;
				for (; i < numRecords; i++)
				{
					ByteBlock[] records = hdmx.records;
					int recordSize = hdmx.size;
					if (recordSize < contourCount$ + 2)
					{
						throw new IllegalStateException("Wrong hdmx device record size.");
					}

					ByteBlock block = new ByteBlock();
					block.first = reader.readFlag();
					block.second = reader.readFlag();
					block.data = reader.readBuffer(contourCount$);

					// Skips the padding after each record's glyph bytes, recordSize -
					// contourCount$ - 2 bytes, so the next read starts at the next record.
					reader.getSource().seek(reader.getSource().getPosition() + (recordSize - contourCount$ - 2));

					records[i] = block;
				}
				MemoryStream output = new MemoryStream();
				try
				{
					ByteWriter writer = new ByteWriter(output);

					hdmx.writeHeader(writer);

					i = 0;
					for (; i < hdmx.records.length; i++)
					{
						hdmx.records[i].writeTo(writer);
					}

					RunWriter runWriter = new RunWriter(output);
					int bitCount = 0;
					for (i = 0; i < hdmx.records.length; i++)
					{
						ByteBlock targetRecord = hdmx.records[i];
						for (int j = 0; j < targetRecord.data.length; j++)
						{
							int value = (targetRecord.data[j] & 255) - MetricsUtil.computeAdvance(hdmx.records[i], hmtx.getEntry(j), unitsPerEm);
							// The estimate adds 2 plus the value's magnitude to the bits used so
							// far and rounds up to bytes: from 0 bits, a value of 3 gives (0 + 2 +
							// 3 + 7) / 8 = 1.
							int byteCount = (bitCount + 2 + Math.abs(value) + 7) / 8;
							// Once the estimate plus 8 exceeds the input length, the rebuilt table
							// is dropped and the input bytes go to prefixLength with 65535 minus
							// ppem.
							if (byteCount + 8 > data.length)
							{
								return MetricsUtil.prefixLength(data, (short) (65535 - (hdmx.ppem & 65535)));
							}
							bitCount += runWriter.writeRun((short) value);
						}
					}
					runWriter.flush();

					return output.toByteArray();

				}
				finally
				{
					output.close();
				}
			}

			throw new IllegalStateException("Unsupported hdmx table format.");
		}
		finally
		{
			mem.close();
		}
	}

}
