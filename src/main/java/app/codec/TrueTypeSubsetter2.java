/*
 * Reads a TrueType font, or one face of a TTC collection, and produces one of several results: a
 * rebuilt table set, a glyf or CFF subset, decoded glyph data, a font descriptor or font-info
 * record, or an embedded-font byte array with a little-endian header. Most entry points open the
 * source, create a new SfntReader, call selectTtcFont to place it on the wanted face, work on the
 * tables and flush the input stream in a finally block. The private read helpers seek one tag and
 * parse from tableReader.openTable(), so they only work after selectTtcFont. readFont and
 * createFontInfo store parsed tables in fields that getStyleFlags and createEmbeddedFont read
 * later, so each call replaces the previous call's reader and cached tables.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public final class TrueTypeSubsetter2
{
    private NameTable          name;
    /**
     * Set by selectTtcFont; readFont copies it onto the descriptor it builds.
     */
    private boolean            ttcFont;
    /**
     * Replaced at the start of every entry point; all table reads and seeks go through it.
     */
    private SfntReader         tableReader;
    private MaxpTable          maxp;
    /**
     * head, os2 and name are filled by readFont or createFontInfo; getStyleFlags and
     * createEmbeddedFont read them without re-reading the font.
     */
    private HeadTable2         head;
    private MaxProfile          hhea;
    private VerticalHeaderTable vhea;
    private FontMetricsTable   os2;
    private HorizontalMetrics  hmtx;
    private CharsetData        vmtx;
    private AbstractPixelFormat         cmap;
    private TableReader        kern;

    /**
     * Each of the three tags is copied only if the selected face has it; copyTable silently skips
     * absent ones.
     */
    private void copyControlTables(EntryWriter writer) throws Exception
    {
        copyTable(writer, "fpgm");
        copyTable(writer, "prep");
        copyTable(writer, "cvt ");
    }

	/**
	 * Copies every table in the selected face's directory, unchanged and under its own tag, into a
	 * new FontTableWriter, then writes it out. For a collection this extracts the one matching
	 * face as a standalone font.
	 */
	final void writeNameTable(FontDescriptor font, DataStream dstStream) throws Exception
    {
        Objects.requireNonNull(font, "font");
        DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);

	        // Must run before readHeader so that the directory and tables read below belong to the
	        // face named by the style name.
	        selectTtcFont(font.getStyleName());
        	FontTableWriter writer = new FontTableWriter(tableReader.readHeader().version);

        	Collection<String> tags = tableReader.getTables().keySet();
            for (String tag : tags)
            {
                writer.putEntry(tag, tableReader.readTable(tag));
            }

            writer.visit(dstStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

	/**
	 * Builds a Type42FontWriter from the post table and the glyph pairs of glyphSet, fills it with
	 * the subset glyph tables, head, name, the unchanged OS/2 and the control tables, then writes
	 * it to dstStream.
	 */
	final void writeTrueTypeSubset(FontDescriptor font, ImageContext glyphSet, ImageContext glyphRemap, DataStream dstStream) throws Exception
    {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(glyphRemap, "oldToNewGlyphIndexes");
        Objects.requireNonNull(dstStream, "dstStream");
        DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);

	        selectTtcFont(font.getStyleName());
	        // post is read here only to configure the writer; writeGlyphTables reads it again and
	        // writes its own trimmed copy.
	        PostTable post = readPost();
	        IntPair[] glyphTable = CodePoints.getGlyphs(glyphSet);
	        Type42FontWriter writer = new Type42FontWriter(font, post, glyphTable);
	        TableDirectory dir = tableReader.readHeader();
            writer.setVersion(dir.version);
	        writeGlyphTables(glyphSet, glyphRemap, writer);
	        copyHeadAndOs2(writer, false);
	        copyControlTables(writer);
            // visit comes last because it writes out the entries that the steps above have put
            // into the writer.
            writer.visit(dstStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

	/**
	 * Decodes the loca and glyf tables of the selected face through glyphRemap, passing xOffset on
	 * to GlyphLoader. No output font is built; the decoded map is returned straight away, and the
	 * finally block still flushes the input.
	 */
	final IntObjectMap buildGlyphData(FontDescriptor font, ImageContext glyphRemap, int xOffset) throws Exception
    {
		Objects.requireNonNull(font, "font");
		Objects.requireNonNull(glyphRemap, "oldToNewGlyphIndexes");
		DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);
	        selectTtcFont(font.getStyleName());
	        // head is read first because its index-to-loc format tells GlyphLoader how to read the
	        // loca offsets.
	        HeadTable2 head = readHead();
			GlyphLoader glyphs = new GlyphLoader(tableReader.openTable(), head.getIndexToLocFormat());
			SectionHeader locaTable = getTable("loca");
			SectionHeader glyfTable = getTable("glyf");
            return glyphs.decodeGlyphs(locaTable, glyfTable, glyphRemap, xOffset);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

    /**
     * Rebuilds the tables that depend on glyph numbering (loca, glyf, hmtx, maxp, hhea, cmap,
     * post) for the glyphs in glyphRemap and puts them into writer. Other tables are left to the
     * caller.
     */
    private void writeGlyphTables(ImageContext glyphSet, ImageContext glyphRemap, EntryWriter writer) throws Exception
    {
        HeadTable2 head = readHead();
        MaxProfile hhea = readHhea();
        MaxpTable maxp = readMaxp();
        // Both counts are unsigned 16-bit and are masked inside readHmtx.
        HorizontalMetrics hmtx = readHmtx(hhea.numberOfHMetrics, maxp.numGlyphs);
        AbstractPixelFormat cmap = readCmap();
	    PostTable post = readPost();
	    GlyphLoader glyphs = new GlyphLoader(tableReader.openTable(), head.getIndexToLocFormat());
	    SectionHeader locaTable = getTable("loca");
	    SectionHeader glyfTable = getTable("glyf");
	    // GlyphLoader writes the new loca, glyf and horizontal metrics into its three streams and
	    // returns how many glyphs it kept. The count is narrowed to a short, so 65535 glyphs is
	    // stored as -1 and only the 0xFFFF mask below restores it.
	    short glyphCount = (short)glyphs.loadGlyphs(locaTable, glyfTable, hmtx, glyphRemap);

        // Guards against the loader keeping a different number of glyphs than glyphRemap maps,
        // which would leave maxp and the new glyph tables disagreeing.
        if ((glyphCount & 0xFFFF) != glyphRemap.getCount())
        {
            throw new IllegalStateException("Unexpected used glyphs count!");
        }
        maxp.numGlyphs = glyphCount;
        // Setting numberOfHMetrics to the glyph count means every glyph gets a full metric record
        // in the new hmtx. For example, 12 kept glyphs give 12 long metrics and no trailing
        // side-bearing-only entries.
        hhea.numberOfHMetrics = glyphCount;
        cmap.setMap(glyphSet);
        post.retainGlyphs(glyphRemap);
        // The point stream holds the rebuilt horizontal metrics, so it is written under the hmtx
        // tag.
        writer.putEntry("loca", glyphs.getHeaderStream().toByteArray());
        writer.putEntry("glyf", glyphs.getContourStream().toByteArray());
        writer.putEntry("hmtx", glyphs.getPointStream().toByteArray());
        writer.putEntry("maxp", maxp.toBytes());
        writer.putEntry("hhea", hhea.toBytes());
        writer.putEntry("cmap", cmap.toBytes());
        writer.putEntry("post", post.toBytes());
    }

    private HeadTable2 readHead() throws Exception
    {
        tableReader.seek("head");
        return HeadTable2.parse(tableReader.openTable());
    }

    private MaxpTable readMaxp() throws Exception
    {
        tableReader.seek("maxp");
        return new MaxpTable(tableReader.openTable());
    }

    private MaxProfile readHhea() throws Exception
    {
        tableReader.seek("hhea");
        return new MaxProfile(tableReader.openTable());
    }

    /**
     * Both counts come from unsigned 16-bit font fields. The mask keeps values such as 40000,
     * which a short holds as negative, at their true size.
     */
    private HorizontalMetrics readHmtx(short hMetricCount, short glyphCount) throws Exception
    {
        tableReader.seek("hmtx");
        return new HorizontalMetrics(tableReader.openTable(), hMetricCount & 0xFFFF, glyphCount & 0xFFFF);
    }

    private AbstractPixelFormat readCmap() throws Exception
    {
        tableReader.seek("cmap");
        return AbstractPixelFormat.readCmap(tableReader.openTable());
    }

    private PostTable readPost() throws Exception
    {
        // The post directory entry is fetched before the seek because its length is passed to
        // PostTable alongside the stream.
        SectionHeader postTable = tableReader.getTables().get("post");
        tableReader.seek("post");
        // The length is widened to its unsigned 32-bit value.
        return new PostTable(tableReader.openTable(), postTable.length & 0xFFFFFFFFL);
    }

    /**
     * Always copies head and name unchanged when present. OS/2 is either copied byte for byte or,
     * when fixOs2 is set, parsed, adjusted and re-serialized.
     */
    private void copyHeadAndOs2(EntryWriter writer, boolean fixOs2) throws Exception
    {
        copyTable(writer, "head");
        copyTable(writer, "name");

        if (fixOs2)
        {
            FontMetricsTable os2 = readOs2();
            short selection = os2.fsSelection;

            // selection bits above 0x3F: raise the table version, or clear them for old versions
            if ((selection & 0xFFFF & ~0x3F) != 0)
            {
                // For example, fsSelection 0x0140 in a version 3 table raises the version to 4 and
                // keeps the bits. In a version 0 or 1 table the bits are masked instead: 0x0140 &
                // 0x3F gives 0.
                if ((os2.version & 0xFFFF) > 0x01)
                {
                    os2.version = 0x04;
                }
                else
                {
                    os2.fsSelection = (short)(selection & 0xFFFF & 0x3F);
                }
            }
            writer.putEntry("OS/2", os2.toBytes());
        }
        else
        {
            copyTable(writer, "OS/2");
        }
    }

    /**
     * Absent tags are skipped without error, so optional tables can be passed without checking
     * first.
     */
    private void copyTable(EntryWriter writer, String tag) throws Exception
    {
        if (tableReader.getTables().containsKey(tag))
        {
            writer.putEntry(tag, tableReader.readTable(tag));
        }
    }

    /**
     * Same table set as writeTrueTypeSubset, but with a writer supplied by the caller and with
     * optional OS/2 adjustment. The order matters: the version is set from the directory, then the
     * glyph tables, then head/name/OS/2 and the control tables are added, and visit writes
     * everything last.
     */
    final void writeSubsetFont(FontDescriptor font, ImageContext glyphSet, ImageContext glyphRemap, DataStream dstStream, EntryWriter writer, boolean fixOs2) throws Exception
    {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(glyphRemap, "oldToNewGlyphIndexes");
        Objects.requireNonNull(dstStream, "dstStream");
        DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);

	        selectTtcFont(font.getStyleName());
	        TableDirectory dir = tableReader.readHeader();
			writer.setVersion(dir.version);
	        writeGlyphTables(glyphSet, glyphRemap, writer);
			copyHeadAndOs2(writer, fixOs2);
			copyControlTables(writer);
            writer.visit(dstStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

    /**
     * Moves the raw stream to offset, reads a table directory there, and accepts it only if its
     * version is one of three fixed values. A false result is turned into an exception by
     * selectTtcFont.
     */
    private boolean seekTable(long offset) throws Exception
    {
        tableReader.getStream().seek(offset);
        int version = tableReader.readTableDirectory().version;
        return version == 0x00010000 || version == 0x74727565 || version == 0x4F54544F;
    }

    /**
     * First tries to read a collection header. For a collection, each face's name table is
     * searched for the requested name, and the first match is re-seeked by its offset and
     * validated. Otherwise the stream is treated as a single font at offset 0. Any failure throws
     * IllegalStateException, so a successful return leaves tableReader on a valid directory.
     */
    private void selectTtcFont(String name) throws Exception
    {
        // Reset first, so a previous call on this instance cannot leave the flag set for a plain
        // TTF.
        ttcFont = false;
        TtcReader reader = new TtcReader(tableReader.openTable());

        if (reader.readHeader())
        {
            ttcFont = true;

            for (int i = 0; i < reader.getFontCount(); i++)
            {
                reader.seekFont(i);
                tableReader.readTableDirectory();
                tableReader.seek("name");
                // Overwrites the name field as a side effect. When the loop returns, it holds the
                // matched face's name table.
                this.name = NameTable.parse(tableReader.openTable());
                ArrayList<String> names = this.name.getNames();
                boolean fontFound = false;

                for (String fontname : names)
                {
                    if (PdfUtils.equalsIgnoreCase(name, fontname))
                    {
                        fontFound = true;
                        break;
                    }
                }

                if (fontFound)
                {
                    // The stored offset is masked to its unsigned 32-bit value before seeking, so
                    // offsets of 2^31 or more stay positive.
                    if (seekTable(reader.getTableOffsets()[i] & 0xFFFFFFFFL))
                    {
                        return;
                    }
                    throw new IllegalStateException("The TTC font is invalid.");
                }
            }
            // Reached when no face in the collection has the requested name.
            throw new IllegalStateException("The TTC font is invalid.");
        }

        if (seekTable(0))
        {
            return;
        }
        throw new IllegalStateException("The file is not recognized as a TTF or TTC font.");
    }

    private FontMetricsTable readOs2() throws Exception
    {
        tableReader.seek("OS/2");
        return new FontMetricsTable(tableReader.openTable());
    }

    /**
     * Looks the tag up in the selected face's directory and fails with a message naming the tag if
     * it is absent, so the glyph paths stop early when loca or glyf is missing.
     */
    private SectionHeader getTable(String type) throws Exception
    {
    	SectionHeader locaTable = tableReader.getTables().get(type);

        if (locaTable == null)
        {
            throw new IllegalStateException(StringUtils4.format("Cannot find table '{0}' in the font file.", type));
        }
        return locaTable;
    }

    private void readName() throws Exception
    {
        tableReader.seek("name");
        name = NameTable.parse(tableReader.openTable());
    }

    /**
     * Needs head, os2 and name already read into the fields. When fsSelection is 0, macStyle bits
     * 1, 2 and 4 are copied to the same result bits; otherwise the OS/2 flags are used. Bold and
     * Italic in the subfamily name then add bits 1 and 2. For example, fsSelection 0, macStyle 3
     * and subfamily "Regular" give 3.
     */
    private int getStyleFlags()
    {
        int result;

        if (os2.fsSelection == 0)
        {
            result = 0;

            if ((head.macStyle & 0xFFFF & 1) != 0)
            {
                result |= 1;
            }

            if ((head.macStyle & 0xFFFF & 2) != 0)
            {
                result |= 2;
            }

            if ((head.macStyle & 0xFFFF & 4) != 0)
            {
                result |= 4;
            }
        }
        else
        {
            result = os2.selectionFlags();
        }

        String styleName = name.getSubfamily();

        if (PdfUtils.contains(styleName, "Bold", true))
        {
            result |= 1;
        }

        if (PdfUtils.contains(styleName, "Italic", true))
        {
            result |= 2;
        }
        return result;
    }

    private CffFont readCff() throws Exception
    {
        tableReader.seek("CFF ");
        return CffFont.parse(tableReader.openTable());
    }

    /**
     * With cffRawStream set, only the subsetted CFF data is written and the method returns before
     * any tables are assembled; the finally block still flushes the input. Otherwise the new CFF
     * table is combined with unchanged metric, mapping, post, head, name and OS/2 tables. No
     * control tables are copied on this path.
     */
    final void writeCffFont(FontDescriptor font, ImageContext glyphSet, DataStream dstStream, boolean cffRawStream, EntryWriter writer) throws Exception
    {
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(dstStream, "dstStream");
        DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);

	        selectTtcFont(font.getStyleName());
	        TableDirectory dir = tableReader.readHeader();
	        writer.setVersion(dir.version);
	        CffFont cff = readCff();
	        // The subset keeps glyph numbering tied to the copied hmtx, maxp and cmap, which are
	        // not rebuilt here.
	        cff.retainGlyphs(glyphSet);

            if (cffRawStream)
            {
                cff.writeTo(dstStream);
                return;
            }
			writer.putEntry("CFF ", cff.toBytes());
			copyTable(writer, "hmtx");
			copyTable(writer, "hhea");
			copyTable(writer, "maxp");
			copyTable(writer, "cmap");
			copyTable(writer, "post");
			copyHeadAndOs2(writer, false);
			writer.visit(dstStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

    /**
     * Unlike writeSubsetFont, only loca and glyf are rebuilt from glyphSet. hmtx, hhea, maxp, cmap
     * and post are copied as they stand, so their glyph counts stay those of the source face.
     */
    final void writeGlyfSubset(FontDescriptor font, ImageContext glyphSet, DataStream dstStream, EntryWriter writer, boolean fixOs2) throws Exception
    {
        Objects.requireNonNull(font, "font");
    	Objects.requireNonNull(dstStream, "dstStream");
        DataStream inputStream = font.getSource().read();

        try
        {
	        tableReader = new SfntReader(inputStream);
	        selectTtcFont(font.getStyleName());
	        TableDirectory dir = tableReader.readHeader();
	        writer.setVersion(dir.version);
	        HeadTable2 head = readHead();
	        GlyphLoader glyphs = new GlyphLoader(tableReader.openTable(), head.getIndexToLocFormat());
	        SectionHeader locaTable = getTable("loca");
	        SectionHeader glyfTable = getTable("glyf");
	        glyphs.writeGlyphs(locaTable, glyfTable, glyphSet);
	        writer.putEntry("loca", glyphs.getHeaderStream().toByteArray());
	        writer.putEntry("glyf", glyphs.getContourStream().toByteArray());
			copyTable(writer, "hmtx");
			copyTable(writer, "hhea");
			copyTable(writer, "maxp");
			copyTable(writer, "cmap");
			copyTable(writer, "post");
			copyHeadAndOs2(writer, fixOs2);
			copyControlTables(writer);
			writer.visit(dstStream);
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
    }

    /**
     * Builds a little-endian header from the parsed font's OS/2, head and name data, followed by
     * the font bytes, and returns the whole array. It relies on readFontBytes having filled the
     * os2, head and name fields before they are read.
     */
    public final byte[] createEmbeddedFont(byte[] fontBytes, String styleName, boolean subset) throws Exception
    {
        ByteSink byteStream = new ByteSink();

        try
        {
            int length = fontBytes.length;
            byte[] fontData;
            int flags;

            // Inputs shorter than 4194304 bytes are compressed with flag 4. Larger ones are copied
            // and XOR-transformed in place with flag 268435456, which leaves the caller's array
            // untouched.
            if (length < 4194304)
            {
                fontData = MtxCodec.compress(fontBytes);
                flags = 4;
            }
            else
            {
                fontData = new byte[length];
                System.arraycopy(fontBytes, 0, fontData, 0, length);
                EotDecoder.xorDecode(fontData);
                flags = 268435456;
            }

            // If the chosen encoding yields null, no header is written and null is returned.
            if (fontData == null)
            {
                return null;
            }

            if (subset)
            {
                // For example, a compressed subset font ends up with flags 4 | 1 = 5.
                flags |= 1;
            }
            LittleEndianWriter writer = new LittleEndianWriter(byteStream);
            // Parses the original, uncompressed bytes. This call also sets the os2, head and name
            // fields used from here on.
            FontDescriptor font = readFontBytes(fontBytes, styleName);
            byte[] empty = new byte[0];
            // The family name is given a trailing NUL character before encoding, like the fixed
            // subfamily strings below.
            String fontName = StringUtils4.format("{0}{1}", new Object[] { font.getFamilyName(), '\0' });
            byte[] fullNameBytes = HashProvider.getUnicode().getBytesFromString(fontName);
            // Bit 2 means italic and bit 1 means bold here, matching how getStyleFlags sets them,
            // so both together choose BoldItalic.
            int styleFlags = os2.selectionFlags();
            byte[] subfamily;

            if (((styleFlags & 2) != 0) && ((styleFlags & 1) != 0))
            {
                subfamily = HashProvider.getUnicode().getBytesFromString("BoldItalic\0");
            }
            else if ((styleFlags & 2) != 0)
            {
                subfamily = HashProvider.getUnicode().getBytesFromString("Italic\0");
            }
            else if ((styleFlags & 1) != 0)
            {
                subfamily = HashProvider.getUnicode().getBytesFromString("Bold\0");
            }
            else
            {
                subfamily = HashProvider.getUnicode().getBytesFromString("Regular\0");
            }
            byte[] postScriptNameBytes = HashProvider.getUnicode().getBytesFromString(name.getPostScriptName());
            byte[] fontFamilyBytes = HashProvider.getUnicode().getBytesFromString(font.getStyleName());

            // These four ints reserve room for the size, data length, version and flags. They are
            // overwritten once the header length is known.
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(65536);
            writer.writeInt(0);
            writer.writeBytes(os2.panose.getBytes());
            writer.writeByte(os2.codePageRanges.getTableByte());
            // Writes 1 when bit 0 of fsSelection is set, otherwise 0.
            writer.writeByte((byte)(((os2.fsSelection & 0xFFFF & 1) == 0) ? 0 : 1));
            writer.writeInt(os2.usWeightClass & 0xFFFF);
            writer.writeShort(os2.fsType);
            writer.writeUInt16((short)20556);
            writer.writeInt(os2.unicodeRanges.getWord0());
            writer.writeInt(os2.unicodeRanges.getWord1());
            writer.writeInt(os2.unicodeRanges.getWord2());
            writer.writeInt(os2.unicodeRanges.getWord3());
            writer.writeInt(os2.codePageRanges.getHigh());
            writer.writeInt(os2.codePageRanges.getLow());
            writer.writeInt(head.checkSumAdjustment);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);

            // Each name record is a zero short, a short byte length, then the encoded bytes. The
            // fifth record is empty, with length 0 and no bytes.
            writer.writeShort((short)0);
            writer.writeShort((short)fullNameBytes.length);
            writer.writeBytes(fullNameBytes);

            writer.writeShort((short)0);
            writer.writeShort((short)subfamily.length);
            writer.writeBytes(subfamily);

            writer.writeShort((short)0);
            writer.writeShort((short)postScriptNameBytes.length);
            writer.writeBytes(postScriptNameBytes);

            writer.writeShort((short)0);
            writer.writeShort((short)fontFamilyBytes.length);
            writer.writeBytes(fontFamilyBytes);

            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeBytes(empty);

            writer.writeInt(1346851650);
            writer.writeInt(1252);
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            writer.writeInt(0);
            writer.writeInt(0);

            // the leading size, version and flag fields are rewritten once the header length is known
            int tableSize = (int)byteStream.position();
            long headerEnd = byteStream.position();
            byteStream.seek(0L);
            // For example, a 200-byte header with 1000 bytes of font data writes 1200 as the total
            // size and 1000 as the data length.
            writer.writeInt((int)((tableSize & 0xFFFFFFFFL) + fontData.length));
            writer.writeInt(fontData.length);
            writer.writeInt(131074);
            writer.writeInt(flags);
            // The stream returns to the end of the header so the font data follows it instead of
            // overwriting it.
            byteStream.seek(headerEnd);
            writer.writeBytes(fontData);
            return byteStream.toByteArray();
        }
        finally
        {
            byteStream.close();
        }
    }

    public final FontDescriptor readFontBytes(byte[] dataBytes, String styleName) throws Exception
    {
        return readFont(new ByteArrayDataSource(dataBytes), styleName);
    }

	/**
	 * Appends one ParamSet per face to fonts: one for each face of a collection, or one for a font
	 * whose directory at offset 0 has an accepted version. The index is read from testEdit once,
	 * before the loop, so all faces of one collection share it. If an exception is thrown partway,
	 * entries added for earlier faces remain.
	 */
	public final void collectFontInfos(ArrayList fonts, Source source, ListBase testEdit)
    {
        try
		{
            if (!source.isOpen())
            {
                return;
            }
    		DataStream inputStream = source.read();

            try
            {
    	        tableReader =  new SfntReader(inputStream);
            	TtcReader reader = new TtcReader(tableReader.openTable());

            	if (reader.readHeader())
            	{
            		int index = testEdit.getCount();

            		for (int i = 0; i < reader.getFontCount(); i++)
                    {
                    	reader.seekFont(i);
                    	tableReader.readTableDirectory();
                        // The directory read above has positioned tableReader on face i, so
                        // createFontInfo reads that face's tables.
                        ParamSet params = createFontInfo(source, true, index);
                        Lists.addAndGetIndex(fonts, params);
                    }
                }
                else if (seekTable(0))
                {
                    ParamSet params = createFontInfo(source, false, testEdit.getCount());
                    Lists.addAndGetIndex(fonts, params);
                }
            }
            finally
            {
                if (inputStream != null)
                {
                    inputStream.flush();
                }
            }
		}
        catch (Exception e)
		{
            // unreadable fonts are skipped
		}
    }

    /**
     * Fills the head, name and os2 fields first because getStyleFlags reads them. The name table's
     * name lists are copied into two maps keyed and valued by each string. The full name is passed
     * as the style name, and the font is marked as CFF when a CFF table is present.
     */
    private ParamSet createFontInfo(Source source, boolean ttc, int index) throws Exception
    {
        head = readHead();
        readName();
        os2 = readOs2();
        boolean cffFont = tableReader.getTables().containsKey("CFF ");
        int styleFlags = getStyleFlags();
        String familyName = name.getFamilyName();
        String styleName = name.getFullName();

        DeviceColorSpace styleNames = new DeviceColorSpace(false);
        ArrayList<String> names = name.getNames();

        for (String value : names)
        {
        	styleNames.put(value, value);
        }

        DeviceColorSpace familyNames = new DeviceColorSpace(false);
        ArrayList<String> familyList = name.getFamilyNames();

        for (String value : familyList)
        {
        	familyNames.put(value, value);
        }
        String psName = name.getPostScriptName();

        return new ParamSet(source, familyName, styleName, styleNames, familyNames, styleFlags, ttc, cffFont, index, psName,
        	os2.panose, os2.unicodeRanges, os2.codePageRanges);
    }

    /**
     * Parses the selected face into a new FontDescriptor. The order of reads matters: hhea and
     * maxp before hmtx, vhea before vmtx, and head, name and os2 before getStyleFlags. The parsed
     * tables stay in the fields afterwards.
     */
    public final FontDescriptor readFont(Source source, String styleName) throws Exception
    {
        FontDescriptor font;
        DataStream inputStream = source.read();

        try
		{
	        tableReader = new SfntReader(inputStream);

	        selectTtcFont(styleName);
	        head = readHead();
	        readName();
	        os2 = readOs2();
	        hhea = readHhea();

	        if (tableReader.getTables().containsKey("vhea"))
	        {
	            tableReader.seek("vhea");
	            vhea = new VerticalHeaderTable(tableReader.openTable());
	        }
	        else
	        {
	            vhea = null;
	        }
	        maxp = readMaxp();
	        hmtx = readHmtx(hhea.numberOfHMetrics, maxp.numGlyphs);

            // vmtx is read only when both vhea and a vmtx table exist; otherwise it stays null and
            // is passed to the cmap subset as null.
            vmtx = null;
            if ((vhea != null))
            {
                short vMetricCount = vhea.numberOfLongVerMetrics;
                short glyphCount = maxp.numGlyphs;
                CharsetData metrics = null;

                if (tableReader.getTables().containsKey("vmtx"))
                {
                    tableReader.seek("vmtx");
                    metrics = new CharsetData(tableReader.openTable(), vMetricCount & 0xFFFF, glyphCount & 0xFFFF);
                }
                vmtx = metrics;
            }
            cmap = readCmap();

            if (tableReader.getTables().containsKey("kern"))
            {
                tableReader.seek("kern");
                kern = TableReader.parse(tableReader.openTable());
            }
            else
            {
                // An empty TableReader stands in for a missing kern table, so getTable below is
                // always called on a non-null reader.
                kern = new TableReader();
            }
	        font = new FontDescriptor();
            font.setTtcFont(ttcFont);

        	// For a CID-keyed CFF font, the charset's glyph-to-CID map is kept on the descriptor
        	// (its CID map).
        	if (tableReader.getTables().containsKey("CFF "))
            {
                font.markCff();
	            CffFont cff = readCff();
	            font.setCidKeyed(cff.isCidKeyed());

                if (cff.isCidKeyed())
                {
                	font.setImageContext(cff.getCharset().getGlyphIds());
                }
            }
            font.setUnitsPerEm(head.unitsPerEm & 0xFFFF);
            font.setSpacing(head.xMin);
            font.setYMin(head.yMin);
            font.setXMax(head.xMax);
            font.setYMax(head.yMax);
            font.applyNames(name);
            // For example, ascender 800, descender -200 and line gap 90 give 800, 200 and 800 +
            // 200 + 90 = 1090.
            font.setBoxY(new Segment(os2.sTypoAscender, -os2.sTypoDescender, os2.sTypoAscender - os2.sTypoDescender + os2.sTypoLineGap));
            boolean cffFont = font.isCff();
            // Take lineGap 1300, win ascent 900, win descent 300, ascender 800 and descender
            // 200. That gives 1300 - (1200 - 600) = 700. A negative result is clamped to 0 on the
            // next line.
            int lineGap = hhea.lineGap - (os2.usWinAscent + os2.usWinDescent - (hhea.ascender - hhea.descender));
            lineGap = Math.max(0, lineGap);
            // CFF fonts get no extra line gap in the win-metrics box; its height is then just
            // ascent plus descent.
            int lineHeight = cffFont ? 0 : lineGap;
            font.setBoxX(new Segment(os2.usWinAscent, os2.usWinDescent, os2.usWinAscent + os2.usWinDescent + lineHeight));
            font.setUseTypoMetrics(os2.usesTypoMetrics());
            // The typographic box is used only when OS/2 asks for it and the font is not CFF; in
            // every other case the win box is used.
            font.selectLineBox(os2.usesTypoMetrics() && !font.isCff() ? font.getBoxY() : font.getBoxX());
            // The angle comes from hhea's caret slope (run over rise),
            // turned into degrees with its sign flipped: run 1, rise 5 gives -11.31; upright 0.
            double angle = Math.atan2(hhea.caretSlopeRun, hhea.caretSlopeRise);
            font.setItalicAngle((float)(-angle * 180.0 / Math.PI));
            font.setStemV(os2.yStrikeoutSize);
            font.setStemH(os2.yStrikeoutPosition);
            font.setCapHeight(os2.sCapHeight);
            font.setRowHeight(os2.ySubscriptYOffset);
            // the typographic ascender, and the descender negated into a positive depth
            font.setTypoAscent(os2.sTypoAscender);
            font.setTypoDescent(-os2.sTypoDescender);
            font.setStyleFlags(getStyleFlags());
            font.setWeightClass(os2.usWeightClass);
            font.setFontRevision(os2.xAvgCharWidth);
            // the code-page bits: OS/2 ulCodePageRange1 (the Uid's high half) and the symbol bit of a symbol cmap
            font.setCodePages(cmap.getCodePageBits() | os2.codePageRanges.getHigh());
            // fonts covering the CJK ranges are written as composite fonts
            font.setCjk(os2.unicodeRanges.hasCjkRanges());
            font.setUnicodeRanges(os2.unicodeRanges);
            AbstractPixelFormat cmap = this.cmap;
            boolean cjk = font.isCjk();
            String familyName = font.getFamilyName();
            // family name prefixes of widely distributed fonts
            boolean knownFamily = familyName.startsWith("Adobe") || familyName.startsWith("Arial") || familyName.startsWith("Times")
                || familyName.startsWith("Microsoft") || familyName.startsWith("Tahoma") || familyName.startsWith("Courier")
                || familyName.startsWith("Comic") || familyName.startsWith("Verdana") || familyName.startsWith("Webdings")
                || familyName.startsWith("Calibri") || familyName.startsWith("Cambria") || familyName.startsWith("Comic")
                || familyName.startsWith("Georgia") || familyName.startsWith("Segoe") || familyName.startsWith("FangSong")
                || familyName.startsWith("SimSun") || familyName.startsWith("Symbol") || familyName.startsWith("Trebuchet")
                || familyName.startsWith("Yu") || familyName.contains("MS");
            font.setGlyphMapping(cmap.subset(hmtx, vmtx, cjk, knownFamily));
            font.setCmapSubtable(this.cmap);
            short fsType = os2.fsType;
            // Set only when fsType bit 4 is on and bit 8 is off. For example, fsType 4 gives true,
            // while 0x0C gives false.
            boolean symbolic = (fsType & 0xFFFF & 0x4) != 0 && (fsType & 0xFFFF & 0x8) == 0;
            font.setSymbolic(symbolic);
            font.setKerning(kern.getTable());
            // usWeightClass is read unsigned, so values above 32767 never pass as 600 or less.
            boolean notBold = (os2.usWeightClass & 0xFFFF) <= 600;
            font.setNotBold(notBold);
	        // The descriptor keeps the source so that the later write methods can read the font
	        // again through getSource().
	        font.setFontFile(source);
		}
        finally
        {
            if (inputStream != null)
            {
                inputStream.flush();
            }
        }
        return font;
    }
}
