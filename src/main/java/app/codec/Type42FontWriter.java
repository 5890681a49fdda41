/*
 * Writes a TrueType font as a PostScript Type 42 font dictionary. putEntry collects named table
 * byte arrays, and setVersion replaces the value buildSfntData writes into the header's count
 * field. visit then emits the font header, FontInfo taken from the descriptor and PostTable, one
 * CharStrings line per glyph pair, and an /sfnts array. That array holds a generated table
 * directory followed by each table as a hex string.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

final class Type42FontWriter implements EntryWriter {
	
	private int maxTableSize = 0x00010000;
	private FontDescriptor fontSource;
	private PostTable fontMetrics;
	private IntPair[] glyphs;
	private DeviceColorSpace tables;
	
	public Type42FontWriter(FontDescriptor fontSource, PostTable fontMetrics, 
			IntPair[] glyphs) {
		this.fontSource = fontSource;
		this.fontMetrics = fontMetrics;
		this.glyphs = glyphs;
		// tables serves as the name-to-bytes map that both the directory pass and the hex output
		// iterate, and the directory offsets assume both passes visit it in the same order.
		tables = new DeviceColorSpace(true);
	}
	
	// Writes the data as a hex string, padded to a multiple of 4 bytes, 36 bytes per line
	private static void writeHex(PostScriptWriter ps, byte[] data)
		throws Exception
	{
		int length;
		StringBuilder b;
		int i;
		
		ps.writeLine("<");
		b = new StringBuilder();
		// Bytes past data.length are written as 00; for example, 5 bytes round up to 8, which
		// gives 16 hex digits.
		length = MathUtils.roundUpMultiple(data.length, 4);
		for (i = 0; i < length; i++) {
			if (i > 0) {
				// Line breaks go before bytes 36, 72 and so on, never before the first byte.
				if (i % 36 == 0) b.append("\r\n");
			}
			StringAppender.appendFormat(b, "{0:x2}",
				(int)(i < data.length ? data[i] : 0) & 0xFF
			);
		}
		ps.writeText(b.toString());
		ps.writeLine(">");
	}
	
	/**
	 * Builds only the header and the table directory; visit writes the table data itself
	 * afterwards.
	 */
	private byte[] buildSfntData()
		throws Exception
	{
		int tableOffset;
		
		SectionHeader entry;
		MemoryStream buffer = new MemoryStream();
		try {
			ByteWriter writer = new ByteWriter(buffer);
			
			{
				LengthHeader lh = new LengthHeader();
				lh.count = maxTableSize;
				lh.bits = (short)tables.getCount();
				lh.encode(writer);
				// With a header of h bytes and n tables, the first table starts at h + 16n; for
				// example, 12 + 16 * 9 = 156.
				tableOffset = (int)(buffer.size() + tables.getCount() * 16);
			}
			
			for (Object item : tables) {
				MutableEntry<String, byte[]> table = (MutableEntry<String, byte[]>) item;
				byte[] bytes = table.getValue();
				entry = new SectionHeader();
				entry.tag = table.getKey();
				entry.length = bytes.length;
				entry.offset = tableOffset;
				// The checksum covers only the unpadded table bytes.
				entry.checksum = SectionHeader.hashBytes(bytes);
				entry.writeTo(writer);
				
				// Offsets advance by the padded length, added as unsigned 32-bit values, which
				// matches the zero padding writeHex gives each table. For example, a 37-byte table
				// moves the next offset by 40.
				tableOffset = (int)(
					(tableOffset & 0xFFFFFFFFL) +
					(MathUtils.roundUpMultiple(bytes.length, 4) & 0xFFFFFFFFL)
				);
			}
			return buffer.toByteArray();
		} finally { buffer.close(); }
	}
	
	@Override
	public final void setVersion(int value) {
		this.maxTableSize = value;
	}
	
	@Override
	public final void putEntry(String key, byte[] value) {
		tables.put(key, value);
	}
	
	@Override
	public final void visit(DataStream stream)
		throws Exception
	{
		PostScriptWriter ps = new PostScriptWriter(stream);
		
		ps.writeLine("%!PS-TrueType font");
		ps.writeLine("<<");
		ps.writeLine("/FontType 42");
		ps.writeLine("/FontMatrix [ 1 0 0 1 0 0 ]");
		ps.writeFormatted("/FontName /{0}",
			fontSource.getPostScriptName());
		// Each box value is divided by getScale, and the second value is taken from
		// getCharSpacing.
		ps.writeFormattedLine("/FontBBox [{0} {1} {2} {3}]",
			FloatFormatter.formatFloatGeneral((float)fontSource.getXMin() / fontSource.getScale()),
			FloatFormatter.formatFloatGeneral((float)fontSource.getCharSpacing() /  fontSource.getScale()),
			FloatFormatter.formatFloatGeneral((float)fontSource.getXMax() / fontSource.getScale()),
			FloatFormatter.formatFloatGeneral((float)fontSource.getYMax() / fontSource.getScale())
		);
		ps.writeLine("/PaintType 0");
		ps.writeLine("/FontInfo");
		ps.writeLine("<<");
		ps.writeFormatted("/FamilyName ({0})", fontSource.getFamilyName());
		ps.writeFormatted("/FullName ({0})", fontSource.getStyleName());
		ps.writeFormatted("/UnderlinePosition {0}",
			FloatFormatter.formatFloatGeneral((float)fontMetrics.underlinePosition / fontSource.getScale()));
		ps.writeFormatted("/UnderlineThickness {0}",
			FloatFormatter.formatFloatGeneral((float)fontMetrics.underlineThickness / fontSource.getScale()));
		ps.writeFormatted("/ItalicAngle {0}",
			FloatFormatter.formatFloatGeneral(fontMetrics.italicAngle));
		ps.writeFormatted("/isFixedPitch {0}",
			fontMetrics.fixedPitch > 0 ? "true" : "false");
		ps.writeLine(">>");
		ps.writeLine("/Encoding ISOLatin1Encoding");
		ps.writeLine("/CharStrings <<");
		for (int i = 0; i < glyphs.length; i++) {
			IntPair ip = glyphs[i];
			int rank;
			// A glyph whose order is 0 is named by code point 0; any other glyph is named by its
			// rank, and the order is written as the integer value.
			rank = (ip.getOrder() == 0) ? 0 : ip.getRank();
			ps.writeFormattedLine("/{0} {1}",
				CodePoints.codePointName(rank),
				FloatFormatter.toIntString(ip.getOrder()));
		}
		ps.writeLine(">>");
		ps.writeLine("/sfnts [");
		// The directory comes first, then each table in iteration order, so the offsets computed
		// in buildSfntData line up with the data that follows.
		writeHex(ps, buildSfntData());
		Iterator iterator = tables.iterator();
		while (iterator.hasNext()) {
			writeHex(ps, (byte[]) ((Map.Entry) iterator.next()).getValue());
		}
		ps.writeLine("]");
		ps.writeLine(">>");
		ps.writeLine("begin FontName currentdict end definefont pop");
		ps.close();
		
	}
}
