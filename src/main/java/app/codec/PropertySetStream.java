/*
 * Reads and writes one property-set section: a header holding the section length and a table of
 * (id, offset) entries, followed by typed values at those offsets. Entry 1 holds the code page and
 * entry 0 an optional dictionary of property names. Every other entry becomes a TaggedValue3 in
 * the PropertyBag, carrying its id, name and value. The reading constructor must load the code
 * page before the dictionary and the values, because string decoding depends on it: 1200 selects
 * UTF-16 strings padded to four bytes, and any other value selects single-code-page strings.
 * toByteArray writes the same layout back, the values first and the header last, once all offsets
 * are known.
 */
package app.codec;

import java.util.ArrayList;

public final class PropertySetStream 
{
	public final ClassId getFormatId()
	{
		return this.formatId;
	}

	public static ClassId FMTID_SUMMARY_INFO = new ClassId("F29F85E0-4FF9-1068-AB91-08002B27B3D9");
	public static ClassId FMTID_DOC_SUMMARY = new ClassId("D5CDD502-2E9C-101B-9397-08002B2CF9AE");
	public static ClassId FMTID_USER_DEFINED = new ClassId("D5CDD505-2E9C-101B-9397-08002B2CF9AE");
	public static String NIL_UUID_TEXT = new ClassId().toString();

	private ClassId formatId = ClassId.NONE;

	private PropertyBag properties;

	private PropertySetStream(ClassId formatId)
	{
		this.formatId = formatId;
		this.properties = new PropertyBag();
	}

	/**
	 * Offsets in the entry table are relative to the stream position on entry, so startPosition is
	 * captured before anything is read.
	 */
	public PropertySetStream(ClassId formatId, BufferedInput input) throws Exception
	{
		this(formatId);

		long startPosition = input.getStream().getPosition();
		/* skip the section length */
		input.readInt();
		int sections = input.readInt();

		ArrayList sectionEntries = new ArrayList();

		for (int index = 0; index < sections; index++)
		{
			SectionEntry newEntry = new SectionEntry(input);
			Lists.addAndGetIndex(sectionEntries, newEntry);
		}

		/* get the code page */
		this.codePage = 1252;

		// Without an entry 1 the code page stays 1252. The value is read with code page 0, which
		// only affects strings. The short is masked to unsigned, so a stored 0xFDE9 reads as -535
		// and becomes 65001.
		int codeOffset = findSectionOffset(sectionEntries, 1);
		if (codeOffset != -1)
		{
			input.getStream().seek(startPosition + codeOffset);

			Object codeValue = readValue(input, 0);
			if (codeValue instanceof Short)
			{
				this.codePage = ((Short) codeValue).shortValue() & 0xffff;
			}
		}

		IntObjectMap propertyNames = new IntObjectMap();

		// The dictionary is read after the code page so its names decode with it; ids missing from
		// it get a null name.
		int dictionaryOffset = findSectionOffset(sectionEntries, 0);
		if (dictionaryOffset != -1)
		{
			input.getStream().seek(startPosition + dictionaryOffset);
			readDictionary(input, propertyNames, this.codePage);
		}

		for (int index = 0; index < sectionEntries.size(); index++)
		{
			SectionEntry sectionEntry = (SectionEntry) sectionEntries.get(index);
			// Masking to unsigned skips entries 0 and 1 and any id with the high bit set. Values
			// of unknown type come back null and are dropped.
			long propertyId = sectionEntry.id & 0xffffffffL;
			if (propertyId >= 2L && propertyId <= Integer.MAX_VALUE)
			{
				input.getStream().seek(startPosition + sectionEntry.offset);
				Object propertyValue = readValue(input, this.codePage);
				if (propertyValue != null)
				{
					String propertyName = (String) propertyNames.get(sectionEntry.id);
					this.properties.add(new TaggedValue3(sectionEntry.id, propertyName, propertyValue));
				}
			}
		}
	}

	/* the byte only selects this overload; strings are written as UTF-16 */
	public PropertySetStream(ClassId formatId, byte unicodeMarker)
	{
		this(formatId);

		this.codePage = 1200;
	}

	/**
	 * Returns the offset of the first entry with the given id, or -1 when none matches.
	 */
	private static int findSectionOffset(ArrayList sections, int id)
	{
		int offset = -1;

		for (int index = 0; index < sections.size(); index++)
		{
			SectionEntry sectionEntry = (SectionEntry) sections.get(index);
			if (sectionEntry.id == id)
			{
				offset = sectionEntry.offset;
				break;
			}
		}
		return offset;
	}

	private static void readDictionary(BufferedInput input, IntObjectMap propertyNames, int codePage)
			throws Exception
	{
		// Reading stops early when fewer than four bytes remain or at the first name hasText
		// rejects; the names read so far are kept.
		int numEntries = input.readInt();
		for (int index = 0; index < numEntries; index++)
		{
			if (!PaddingUtil.canRead(input, 4))
			{
				break;
			}

			int id = input.readInt();
			String name = readString(input, codePage);

			if (!PdfUtils.hasText(name))
			{
				break;
			}

			propertyNames.add(id, name);
		}
	}

	private static String[] readStringArray(BufferedInput input, int codePage) throws Exception
	{
		int numValues = input.readInt();
		// Each element needs at least a 4-byte length, so a count that cannot fit gives an empty
		// array. The MAX_VALUE / 4 check keeps numValues * 4 from overflowing.
		if (numValues < 0 || numValues > Integer.MAX_VALUE / 4
				|| !PaddingUtil.canRead(input, numValues * 4))
		{
			numValues = 0;
		}

		String[] array = new String[numValues];
		for (int index = 0; index < numValues; index++)
		{
			array[index] = readString(input, codePage);
		}
		return array;
	}

	private static String readCodePageString(BufferedInput input, int codePage) throws Exception
	{
		// The length counts bytes, terminator included. A length larger than the remaining data
		// becomes 0 and nothing is read. Trailing NULs are trimmed after decoding, and no
		// alignment padding is skipped here.
		int length = input.readInt();
		if (!PaddingUtil.canRead(input, length))
		{
			length = 0;
		}

		byte[] buffer = input.readBytes(length);
		HashProvider textEncoding = HashProvider.getCodePage(codePage);
		String dataText = textEncoding.getString(buffer, 0, length);

		dataText = StringUtils4.trimTrailingChar(dataText, (char) 0);
		return dataText;
	}

	private static String readUnicodeString(BufferedInput input) throws Exception
	{
		int charCount = input.readInt();
		// The count is in UTF-16 units and includes the terminator; a bad count returns an empty
		// string without reading the text.
		if (charCount < 0 || charCount > Integer.MAX_VALUE / 2
				|| !PaddingUtil.canRead(input, charCount * 2))
		{
			return "";
		}
		int capacity = charCount * 2;

		byte[] buffer = input.readBytes(capacity);
		HashProvider textEncoding = HashProvider.getUnicode();
		// Decoding capacity - 2 bytes drops the terminator, e.g. a count of 6 reads 12 bytes and
		// decodes 10 of them as five characters.
		String dataText = textEncoding.getString(buffer, 0, capacity - 2);

		/* trailing nul characters are only trimmed when there is text */
		if (PdfUtils.hasText(dataText))
		{
			dataText = StringUtils4.trimTrailingChar(dataText, (char) 0);
		}

		return dataText;
	}

	private static String readString(BufferedInput input, int codePage) throws Exception
	{
		String dataText;

		/* pass the codepage to read ansi strings else assume unicode strings */
		if (codePage == 1200)
		{
			dataText = readUnicodeString(input);
			// Only UTF-16 strings are followed by padding to a 4-byte boundary, which matches
			// writeString.
			PaddingUtil.pad(input.getStream(), 4);
		}
		else
		{
			dataText = readCodePageString(input, codePage);
		}
		return dataText;
	}

	private static Object readValue(BufferedInput input, int codePage) throws Exception
	{
		Object value = null;

		// Each value starts with a 4-byte type tag; unrecognized tags leave the value null.
		int valueType = input.readInt();
		switch (valueType)
		{
			case 2: /* VT_I2 2 byte signed int */
			{
				value = new Short(input.readShort());
				break;
			}
			case 3: /* VT_I4 4 byte signed int */
			{
				value = new Integer(input.readInt());
				break;
			}
			case 5: /* VT_R8 8-byte IEEE float */
			{
				value = new Double(input.readDouble());
				break;
			}
			case 8: /* VT_BSTR */
			{
				value = readCodePageString(input, codePage);
				break;
			}
			case 11: /* VT_BOOL A VARIANT_BOOL, 16 bit bool */
			{
				value = Boolean.valueOf(input.readShort() != 0);
				break;
			}
			case 19: /* VT_UI4 4 byte unsigned int */
			{
				value = input.readUInt32();
				break;
			}
			case 64: /* VT_FILETIME */
			{
				long ticks = input.readLong();
				// Tick counts at or below MinValue or above MaxValue are mapped to MinValue
				// instead of being converted.
				if (ticks <= DateTimeValue.MinValue.getTicks() || ticks > DateTimeValue.MaxValue.getTicks())
				{
					value = DateTimeValue.MinValue;
				}
				else
				{
					value = DateTimeFactory.fromTicks(ticks, "ticks");
				}
				break;
			}
			case 65: /* VT_BLOB Length-prefixed bytes */
			{
				int blobLength = input.readInt();
				if (blobLength < 0 || !PaddingUtil.canRead(input, blobLength))
				{
					blobLength = 0;
				}
				value = input.readBytes(blobLength);
				break;
			}
			case 30: /* VT_LPSTR */
			{
				value = readCodePageString(input, codePage);
				break;
			}
			case 31: /* VT_LPWSTR */
			{
				value = readUnicodeString(input);
				PaddingUtil.pad(input.getStream(), 4);
				break;
			}
			case 4126: /* vector of VT_LPSTR */
			{
				// An ANSI string vector in a UTF-16 section is decoded with 1252, since passing
				// 1200 would make readString read UTF-16.
				value = readStringArray(input, codePage == 1200 ? 1252
						: codePage);
				break;
			}
			case 4127: /* vector of VT_LPWSTR */
			{
				value = readStringArray(input, 1200);
				break;
			}
			case 4108: /* array of alternating lid, string values */
			{
				int fieldCount = input.readInt();
				// Uses the same overflow and minimum-size guard as readStringArray; a failing
				// count leaves the value null.
				if (fieldCount < 0 || fieldCount > Integer.MAX_VALUE / 4
						|| !PaddingUtil.canRead(input, fieldCount * 4))
				{
					break;
				}
				Object[] fields = new Object[fieldCount];
				
				for (int index = 0; index < fields.length; index++)
				{
					fields[index] = readValue(input, codePage);
				}

				// The vector is kept only if even positions hold Strings and odd positions hold
				// positive Integers, e.g. {"x", 3}; any mismatch drops the whole property.
				boolean valid = true;
				for (int index = 0; index < fields.length; index++)
				{
					Object element = fields[index];

					if (MathUtils.isOdd(index))
					{
						boolean positive = element instanceof Integer
								&& ((Integer) element).intValue() > 0;
						valid = (valid & positive);
					}
					else
					{
						valid = (valid & element instanceof String);
					}
				}
				if (valid)
				{
					value = fields;
				}
				break;
			}
		}
		return value;
	}

	public final PropertyBag getProperties()
	{
		return this.properties;
	}

	private int codePage;

	/**
	 * The count comes from getNamedCount, so it has to agree with the number of entries that pass
	 * the hasName filter below.
	 */
	private static void writeDictionary(LittleEndianWriter writer, PropertyBag bag, int codePage)
			throws Exception
	{
		/* write count of entries */
		writer.writeIntLE(bag.getNamedCount());

		for (int index = 0; index < bag.size(); index++)
		{
			TaggedValue3 tv = bag.get(index);
			if (tv.hasName())
			{
				writer.writeIntLE(tv.getTag());
				writeString(writer, tv.getName(), codePage);
			}
		}
	}

	private static void writeString(LittleEndianWriter writer, String text, int codePage)
			throws Exception
	{
		/* see writeValue to find which tag this is for */
		if (codePage == 1200)
		{
			// The count includes the terminator. E.g. "Hi" writes 3, then four text bytes and two
			// zero bytes, then pads the stream to a multiple of four.
			int recordCount = text.length() + 1;
			writer.writeIntLE(recordCount);

			/* NOTE that when writing a unicode string, we do not need to know the 
			code page id */
			HashProvider recordEncoding = HashProvider.getUnicode();
			byte[] recordBuffer = recordEncoding.getBytesFromString(text);
			writer.writeBytes(recordBuffer);

			writer.writeShortLE((short) 0);

			PaddingUtil.pad(writer.getOutput(), 4);
		}
		else
		{
			// NULs are stripped and no terminator is written. The count is the encoded byte
			// length, and padding is left to writeValue.
			text = StringUtils4.stripChar(text, (char) 0);

			HashProvider recordEncoding = HashProvider.getCodePage(codePage);
			byte[] recordBuffer = recordEncoding.getBytesFromString(text);

			int recordCount = recordBuffer.length;
			writer.writeIntLE(recordCount);
			writer.writeBytes(recordBuffer);
		}
	}

	public final byte[] toByteArray() throws Exception
	{
		MemoryStream buffer = new MemoryStream();
		LittleEndianWriter writer = new LittleEndianWriter(buffer);

		/* length (4) + props (4) + all the properties (4 + 4) */
		int sectionEntryLength = 16 + (this.properties.size() * 8);

		/* determine if we have a dictionary */
		boolean hasDictionary = (this.properties.hasNamedEntries() || this.formatId
				.equals(PropertySetStream.FMTID_USER_DEFINED));

		/* add the dictionary length, if we have one */
		if (hasDictionary)
		{
			sectionEntryLength += 8;
		}
		// Values are written past the space reserved for the table, and each entry records the
		// position where its value starts.
		buffer.seek(sectionEntryLength);

		ArrayList sectionEntries = new ArrayList();

		/* write dictionary, if we have one */
		if (hasDictionary)
		{
			SectionEntry entry = new SectionEntry(0, (int) buffer.getPosition());
			Lists.addAndGetIndex(sectionEntries, entry);

			writeDictionary(writer, this.properties, this.codePage);
		}

		/* write code page */
		SectionEntry codePageEntry = new SectionEntry(1, (int) buffer.getPosition());
		Lists.addAndGetIndex(sectionEntries, codePageEntry);

		// The code page is stored as a 2-byte short, which the reader masks back to unsigned.
		writeValue(writer, Short.valueOf((short) this.codePage), this.codePage, true);

		/* write properties */
		for (int index = 0; index < this.properties.size(); index++)
		{
			TaggedValue3 taggedValue = this.properties.get(index);

			SectionEntry entry = new SectionEntry(taggedValue.getTag(),
					(int) buffer.getPosition());
			Lists.addAndGetIndex(sectionEntries, entry);

			writeValue(writer, taggedValue.getValue(), this.codePage, true);
		}

		/* write section length */
		buffer.seek(0);
		// The table is filled in last because offsets are known only after the values are written;
		// the length written covers the whole section.
		writer.writeIntLE((int) buffer.length());

		/* and entry count */
		writer.writeIntLE(sectionEntries.size());
		for (int index = 0; index < sectionEntries.size(); index++)
		{
			SectionEntry sectionEntry = (SectionEntry) sectionEntries.get(index);
			writer.writeIntLE(sectionEntry.id);
			writer.writeIntLE(sectionEntry.offset);
		}

		return buffer.toByteArray();
	}

	private static void writeValue(LittleEndianWriter writer, Object value, int codePage,
			boolean padded) throws Exception
	{
		String text;

		// Any value that ClassCache.convert turns into a non-null String is written as a string
		// before the other types are tried.
		text = ClassCache.convert(value, String.class);
		if (text != null)
		{
			if (codePage == 1200)
			{
				writer.writeIntLE(31);
			}
			else
			{
				writer.writeIntLE(30);
			}
			writeString(writer, text, codePage);
		}
		else if (value instanceof Short)
		{
			writer.writeIntLE(2);
			writer.writeShortLE(((Short) value).shortValue());
		}
		else if (value instanceof Integer)
		{
			writer.writeIntLE(3);
			writer.writeIntLE(((Integer) value).intValue());
		}
		else if (value instanceof Long)
		{
			writer.writeIntLE(19);
			// Only the low 32 bits of a Long are kept, e.g. 0x100000005L is written as 5.
			writer.writeIntLE((int) ((Long) value).longValue());
		}
		else if (value instanceof Double)
		{
			writer.writeIntLE(5);
			writer.writeLong(Double.doubleToLongBits(((Double) value).doubleValue()));
		}
		else if (value instanceof Boolean)
		{
			writer.writeIntLE(11);
			// True is stored as -1 and false as 0; readValue accepts any nonzero short as true.
			writer.writeShortLE((short) (((Boolean) value).booleanValue() ? -1 : 0));
		}
		else if (value instanceof DateTimeValue)
		{
			writer.writeIntLE(64);

			DateTimeValue dateTime = (DateTimeValue) value;

			// MinValue is written as 0 ticks instead of being converted.
			if (!DateTimeValue.dateEquals(dateTime, DateTimeValue.MinValue))
			{
				long ticks = DateTimeFactory.toTicks(dateTime, "dateTime");
				writer.writeLong(ticks);
			}
			else
			{
				writer.writeLong(0L);
			}
		}
		else if (value instanceof byte[])
		{
			writer.writeIntLE(65);
			byte[] bytes = (byte[]) value;
			writer.writeIntLE(bytes.length);
			writer.writeBytes(bytes);
		}
		else if (value instanceof String[])
		{
			if (codePage == 1200)
			{
				writer.writeIntLE(4127);
			}
			else
			{
				writer.writeIntLE(4126);
			}

			String[] array = (String[]) value;
			writer.writeIntLE(array.length);

			for (int index = 0; index < array.length; index++)
			{
				writeString(writer, array[index], codePage);
			}
		}
		else if (value instanceof Object[])
		{
			writer.writeIntLE(4108);

			Object[] objectArray = (Object[]) value;
			writer.writeIntLE(objectArray.length);

			for (int index = 0; index < objectArray.length; index++)
			{
				// Elements are written unpadded, though UTF-16 strings still pad inside
				// writeString.
				writeValue(writer, objectArray[index], codePage, false);
			}
		}
		else
		{
			// Any value type not matched above fails here rather than being skipped.
			throw new UnsupportedOperationException(
					"Do not know how to write a property value of this type.");
		}

		// Padding aligns the start of the next value to four bytes.
		if (padded)
		{
			DataStream stream = writer.getOutput();
			PaddingUtil.pad(stream, 4);
		}
	}
}
