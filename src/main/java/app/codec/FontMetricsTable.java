/*
 * Holds a font metrics table that the constructor reads field by field from a BinaryReader and
 * that writeTo writes back. The constructor reads a fixed block of fields and rejects the table
 * when the two win metrics sum to zero. It then reads further fields only as the version allows:
 * code page ranges from version 1 on, and five more fields from version 2 on. writeTo applies the
 * same version tests, so fields the version does not cover keep their defaults and are not
 * written. selectionFlags and usesTypoMetrics derive their answers from the fsSelection bits.
 */
package app.codec;

final class FontMetricsTable extends ByteSerializer
{
	/**
	 * Stays Uid.ZERO when the version is 0, because no code page ranges are read then.
	 */
	Uid codePageRanges = Uid.ZERO;
	short version;
	short xAvgCharWidth;
	short usWeightClass;
	short usWidthClass;
	short fsType;
	short ySubscriptXSize;
	short ySubscriptYSize;
	short ySubscriptXOffset;
	short ySubscriptYOffset;
	short ySuperscriptXSize;
	short ySuperscriptYSize;
	short ySuperscriptXOffset;
	short ySuperscriptYOffset;
	short yStrikeoutSize;
	short yStrikeoutPosition;
	short sFamilyClass;
	FontFamily panose;
	UnicodeRangeSet unicodeRanges;
	byte[] vendorId;
	short fsSelection;
	short usFirstCharIndex;
	short usLastCharIndex;
	short sTypoAscender;
	short sTypoDescender;
	short sTypoLineGap;
	short usWinAscent;
	short usWinDescent;
	short sxHeight;
	short sCapHeight;
	short usDefaultChar;
	short usBreakChar;
	short usMaxContext;

	FontMetricsTable(BinaryReader reader) throws Exception
	{
		// Unsigned values are kept in short fields, so 65535 is stored as -1; later code masks
		// with 0xFFFF to recover the unsigned number.
		this.version = reader.readUnsignedShort();
		this.xAvgCharWidth = reader.readShort();
		this.usWeightClass = reader.readUnsignedShort();
		this.usWidthClass = reader.readUnsignedShort();
		this.fsType = reader.readUnsignedShort();
		this.ySubscriptXSize = reader.readShort();
		this.ySubscriptYSize = reader.readShort();
		this.ySubscriptXOffset = reader.readShort();
		this.ySubscriptYOffset = reader.readShort();
		this.ySuperscriptXSize = reader.readShort();
		this.ySuperscriptYSize = reader.readShort();
		this.ySuperscriptXOffset = reader.readShort();
		this.ySuperscriptYOffset = reader.readShort();
		this.yStrikeoutSize = reader.readShort();
		this.yStrikeoutPosition = reader.readShort();
		this.sFamilyClass = reader.readShort();
		// Consumes ten raw bytes for FontFamily before the four range words are read.
		this.panose = new FontFamily(reader.readBuffer(10));
		int unicodeRanges0 = reader.readInt();
		int unicodeRanges1 = reader.readInt();
		int unicodeRanges2 = reader.readInt();
		int unicodeRanges3 = reader.readInt();
		this.unicodeRanges = new UnicodeRangeSet(unicodeRanges0, unicodeRanges1, unicodeRanges2, unicodeRanges3);
		this.vendorId = reader.readBuffer(4);
		this.fsSelection = reader.readUnsignedShort();
		this.usFirstCharIndex = reader.readUnsignedShort();
		this.usLastCharIndex = reader.readUnsignedShort();
		this.sTypoAscender = reader.readShort();
		this.sTypoDescender = reader.readShort();
		this.sTypoLineGap = reader.readShort();
		this.usWinAscent = reader.readShort();
		this.usWinDescent = reader.readShort();
		// Both values are promoted to int before adding, so 0 and 0 fail, and so do 100 and -100.
		if (this.usWinAscent + this.usWinDescent == 0)
		{
			throw new IllegalStateException("Invalid font metrics.");
		}
		else if ((this.version & '\uffff') > 0)
		{
			int codePageRange1 = reader.readInt();
			int codePageRange2 = reader.readInt();
			this.codePageRanges = new Uid(codePageRange1, codePageRange2);
			if ((this.version & '\uffff') > 1)
			{
				this.sxHeight = reader.readShort();
				this.sCapHeight = reader.readShort();
				this.usDefaultChar = reader.readUnsignedShort();
				this.usBreakChar = reader.readUnsignedShort();
				this.usMaxContext = reader.readUnsignedShort();
			}
		}
	}

	// Maps the fsSelection bits to style flags
	final int selectionFlags()
	{
		short flags = this.fsSelection;
		int selectionFlags = 0;
		// Each test widens the short to its unsigned value first. Bit 0 maps to 2, bit 1 to 4, bit
		// 4 to 8 and bit 5 to 1, so fsSelection 33 (bits 0 and 5) gives 3.
		if ((flags & '\uffff' & 1) != 0)
		{
			selectionFlags |= 2;
		}

		if ((flags & '\uffff' & 2) != 0)
		{
			selectionFlags |= 4;
		}

		if ((flags & '\uffff' & 16) != 0)
		{
			selectionFlags |= 8;
		}

		if ((flags & '\uffff' & 32) != 0)
		{
			selectionFlags |= 1;
		}

		return selectionFlags;
	}

	@Override
	final void writeTo(ByteWriter writer) throws Exception
	{
		// Fields up to usWinDescent are written in the order the constructor reads them, and
		// unsigned fields are masked back to the range 0 to 65535.
		writer.writeUnsignedShort(this.version & '\uffff');
		writer.writeShort(this.xAvgCharWidth);
		writer.writeUnsignedShort(this.usWeightClass & '\uffff');
		writer.writeUnsignedShort(this.usWidthClass & '\uffff');
		writer.writeUnsignedShort(this.fsType & '\uffff');
		writer.writeShort(this.ySubscriptXSize);
		writer.writeShort(this.ySubscriptYSize);
		writer.writeShort(this.ySubscriptXOffset);
		writer.writeShort(this.ySubscriptYOffset);
		writer.writeShort(this.ySuperscriptXSize);
		writer.writeShort(this.ySuperscriptYSize);
		writer.writeShort(this.ySuperscriptXOffset);
		writer.writeShort(this.ySuperscriptYOffset);
		writer.writeShort(this.yStrikeoutSize);
		writer.writeShort(this.yStrikeoutPosition);
		writer.writeShort(this.sFamilyClass);
		writer.writeBytes(this.panose.getBytes());
		writer.writeInt(this.unicodeRanges.getWord0());
		writer.writeInt(this.unicodeRanges.getWord1());
		writer.writeInt(this.unicodeRanges.getWord2());
		writer.writeInt(this.unicodeRanges.getWord3());
		writer.writeBytes(this.vendorId);
		writer.writeUnsignedShort(this.fsSelection & '\uffff');
		writer.writeUnsignedShort(this.usFirstCharIndex & '\uffff');
		writer.writeUnsignedShort(this.usLastCharIndex & '\uffff');
		writer.writeShort(this.sTypoAscender);
		writer.writeShort(this.sTypoDescender);
		writer.writeShort(this.sTypoLineGap);
		writer.writeShort(this.usWinAscent);
		writer.writeShort(this.usWinDescent);
		// Uses the same version gate as the constructor: version 0 ends after usWinDescent,
		// version 1 adds the two code page words, and version 2 and above add the last five
		// fields.
		if ((this.version & '\uffff') > 0)
		{
			writer.writeInt(this.codePageRanges.getHigh());
			writer.writeInt(this.codePageRanges.getLow());
			if ((this.version & '\uffff') > 1)
			{
				writer.writeShort(this.sxHeight);
				writer.writeShort(this.sCapHeight);
				writer.writeUnsignedShort(this.usDefaultChar & '\uffff');
				writer.writeUnsignedShort(this.usBreakChar & '\uffff');
				writer.writeUnsignedShort(this.usMaxContext & '\uffff');
			}
		}
	}

	final boolean usesTypoMetrics()
	{
		// Tests mask 128, which is bit 7 of fsSelection.
		return BitUtils.hasShortBits(this.fsSelection, (short) 128);
	}
}
