/*
 * Checks the font and image writers against separate readers. LiberationSans is loaded once as raw
 * bytes and as a fontbox TrueTypeFont. Each test either reads tables through SfntReader and the
 * table classes and compares the values with fontbox, or writes tables, subsets, CFF data or WOFF
 * and reparses the result with fontbox, the JDK font loader or an Inflater. The PNG tests filter
 * rows with PngEncoder, wrap them in a hand-built PNG file and decode it with javax.imageio, and
 * one more encodes LZW with a PNG predictor for PDFBox's decoder.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.imageio.ImageIO;
import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The font part: LiberationSans (PDFBox's copy on the test class path) read through SfntReader and
 * the table classes, compared with fontbox; a font program written back and subset; PNG rows
 * filtered by PngEncoder read back by javax.imageio.
 */
public class FontTest {
    /**
     * Raw font bytes shared by all tests, loaded once before any of them runs.
     */
    private static byte[] fontBytes;
    /**
     * fontbox's parse of the same bytes, the reference that values read here are compared with.
     */
    private static TrueTypeFont reference;

    @BeforeClass
    public static void load() throws Exception {
        try (InputStream in = FontTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            fontBytes = in.readAllBytes();
        }
        reference = parse(fontBytes);
    }

    private static TrueTypeFont parse(byte[] data) throws Exception {
        return new TTFParser().parse(new RandomAccessReadBuffer(data));
    }

    /** Looks up a character in the font's Windows Unicode (3,1) format 4 cmap subtable. */
    private static ImageContext readCmap(SfntReader sfnt) throws Exception {
        // The cmap header is a version and a table count; each encoding record is platform,
        // encoding and a 32-bit offset from the table start, so the start position is saved first.
        sfnt.seek("cmap");
        BinaryReader reader = sfnt.openTable();
        long start = reader.getSource().getPosition();
        reader.readUnsignedShort();
        int count = reader.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            int platform = reader.readUnsignedShort();
            int encoding = reader.readUnsignedShort();
            int offset = reader.readUInt();
            // Only the Windows Unicode BMP record is used, and its subtable is taken to be format
            // 4, as the record built next states.
            if (platform == 3 && encoding == 1) {
                // The position is absolute, start plus the record's offset, so the subtable is
                // found on the stream rather than within the cmap table.
                CmapRecord record = new CmapRecord(3, 1, 4, start + offset);
                return ChannelDescriptor.read(reader, record).getOutput();
            }
        }
        // Fails the test when the font has no (3,1) record.
        throw new AssertionError("no (3,1) cmap");
    }

    @Test
    public void readsFontTables() throws Exception {
        SfntReader sfnt = new SfntReader(new MemoryStream(fontBytes));
        assertTrue(sfnt.isSfnt());
        // seek names the table that the next openTable hands a reader for.
        sfnt.seek("head");
        HeadTable2 head = HeadTable2.parse(sfnt.openTable());
        assertEquals(reference.getUnitsPerEm(), head.unitsPerEm);
        sfnt.seek("maxp");
        MaxpTable maxp = new MaxpTable(sfnt.openTable());
        assertEquals(reference.getNumberOfGlyphs(), maxp.numGlyphs);
        sfnt.seek("hhea");
        MaxProfile hhea = new MaxProfile(sfnt.openTable());
        assertEquals(reference.getHorizontalHeader().getNumberOfHMetrics(), hhea.numberOfHMetrics);

        int glyphA = (Integer) readCmap(sfnt).get('A');
        assertEquals(reference.getUnicodeCmapLookup().getGlyphId('A'), glyphA);
        sfnt.seek("hmtx");
        // hmtx needs both counts: numberOfHMetrics full entries, then side bearings alone for the
        // rest of the numGlyphs glyphs.
        HorizontalMetrics hmtx = new HorizontalMetrics(sfnt.openTable(), hhea.numberOfHMetrics, maxp.numGlyphs);
        // The first value of an entry is the advance width.
        assertEquals(reference.getAdvanceWidth(glyphA), hmtx.getEntry(glyphA).first);
        sfnt.seek("OS/2");
        FontMetricsTable os2 = new FontMetricsTable(sfnt.openTable());
        // Masking keeps the low 16 bits as an unsigned value, the form fontbox reports.
        assertEquals(reference.getOS2Windows().getFsSelection(), os2.fsSelection & 0xFFFF);
        // Writing the parsed OS/2 table back must give the original bytes exactly.
        assertArrayEquals(sfnt.readTable("OS/2"), os2.toBytes());
        // Beyond the long metrics the last advance repeats.
        assertEquals(reference.getAdvanceWidth(maxp.numGlyphs - 1), hmtx.getEntry(maxp.numGlyphs - 1).first);
    }

    @Test
    public void writesFormat4CmapThatReadsBack() throws Exception {
        // Four mappings, one of them outside the BMP.
        ImageContext map = new ImageContext();
        map.add('A', 36);
        map.add('B', 37);
        map.add(0x20AC, 5);
        map.add(0x1F600, 9);
        byte[] table = new ChannelDescriptor(3, 1, map, 0).toBytes();
        // Read back from position 0 of the written bytes as a format 4 subtable.
        ImageContext back = ChannelDescriptor.read(new BinaryReader(new MemoryStream(table)),
            new CmapRecord(3, 1, 4, 0)).getOutput();
        // Supplementary code points have no place in format 4; 0xFFFF ends the table at glyph 0.
        assertEquals(4, back.getCount());
        assertEquals(36, back.get('A'));
        assertEquals(5, back.get(0x20AC));
        assertEquals(0, back.get(0xFFFF));
    }

    @Test
    public void readsGlyphOutline() throws Exception {
        SfntReader sfnt = new SfntReader(new MemoryStream(fontBytes));
        sfnt.seek("head");
        HeadTable2 head = HeadTable2.parse(sfnt.openTable());
        // A plain letter, a round letter and U+00C5, each checked on its own.
        int[] chars = {'A', 'o', 0xC5};
        for (int c : chars) {
            int gid = reference.getUnicodeCmapLookup().getGlyphId(c);
            ImageContext glyphs = new ImageContext();
            // The one glyph id maps to 0, the index its outline is taken from below.
            glyphs.add(gid, 0);
            // A new loader for each glyph, built on a reader from the SFNT stream with the long or
            // short loca format from head.
            GlyphLoader loader = new GlyphLoader(sfnt.openTable(), head.getIndexToLocFormat());
            Map<String, SectionHeader> tables = sfnt.getTables();
            Scale outline = (Scale) loader.decodeGlyphs(tables.get("loca"), tables.get("glyf"), glyphs, head.unitsPerEm).get(0);
            PathBuilder path = outline.getScale();
            // Bounding box of the decoded points, compared below with fontbox's glyph bounds times
            // 10.
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (int i = 0; i < path.pointCount(); i++) {
                minX = Math.min(minX, path.pointAt(i).getX());
                minY = Math.min(minY, path.pointAt(i).getY());
                maxX = Math.max(maxX, path.pointAt(i).getX());
                maxY = Math.max(maxY, path.pointAt(i).getY());
            }
            // Points come in twips of a 1024-unit em: 20 * 1024 / 2048 = 10 per font unit.
            GlyphData data = reference.getGlyph().getGlyph(gid);
            // The character code in hex is the failure message.
            assertArrayEquals("U+" + Integer.toHexString(c),
                new int[] {data.getXMinimum() * 10, data.getYMinimum() * 10, data.getXMaximum() * 10, data.getYMaximum() * 10},
                new int[] {minX, minY, maxX, maxY});
        }
    }

    @Test
    public void writesFontProgramAndSubsetsGlyphs() throws Exception {
        SfntReader sfnt = new SfntReader(new MemoryStream(fontBytes));
        sfnt.seek("head");
        HeadTable2 head = HeadTable2.parse(sfnt.openTable());
        int glyphA = reference.getUnicodeCmapLookup().getGlyphId('A');
        int glyphB = reference.getUnicodeCmapLookup().getGlyphId('B');
        ImageContext used = new ImageContext();
        // A maps to its own id, so glyph numbering stays as in the source.
        used.add(glyphA, glyphA);
        GlyphLoader loader = new GlyphLoader(sfnt.openTable(), head.getIndexToLocFormat());
        Map<String, SectionHeader> tables = sfnt.getTables();
        // Fills the contour stream with glyf data for the used glyphs only and the header stream
        // with the matching loca offsets.
        loader.writeGlyphs(tables.get("loca"), tables.get("glyf"), used);
        byte[] glyf = loader.getContourStream().toByteArray();
        byte[] loca = loader.getHeaderStream().toByteArray();

        // The new file keeps the source's sfnt version.
        FontTableWriter writer = new FontTableWriter(sfnt.readHeader().version);
        for (String tag : sfnt.getTables().keySet()) {
            // All other tables are copied unchanged, so maxp still gives the full glyph count.
            byte[] data = tag.equals("glyf") ? glyf : tag.equals("loca") ? loca : sfnt.readTable(tag);
            writer.putEntry(tag, data);
        }
        byte[] subset = writer.toBytes();
        // Only glyph A's outline stays.
        assertTrue(glyf.length < tables.get("glyf").length / 100);

        TrueTypeFont back = parse(subset);
        // The count is unchanged, since nothing was renumbered.
        assertEquals(reference.getNumberOfGlyphs(), back.getNumberOfGlyphs());
        assertEquals(reference.getGlyph().getGlyph(glyphA).getBoundingBox().toString(),
            back.getGlyph().getGlyph(glyphA).getBoundingBox().toString());
        // B has no data left in glyf, so it reads back as an empty glyph without contours.
        assertEquals(0, back.getGlyph().getGlyph(glyphB).getNumberOfContours());
        // The JDK's font loader accepts the written program too.
        java.awt.Font awt = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new ByteArrayInputStream(subset));
        assertEquals(reference.getNumberOfGlyphs(), awt.getNumGlyphs());
    }

    @Test
    public void readsNamesAndSubsetsWithRenumberedGlyphs() throws Exception {
        SfntReader sfnt = new SfntReader(new MemoryStream(fontBytes));
        sfnt.seek("name");
        NameTable name = NameTable.parse(sfnt.openTable());
        assertEquals(reference.getNaming().getFontFamily(), name.getFamilyName());
        assertEquals(reference.getNaming().getFontSubFamily(), name.getSubfamily());
        assertEquals(reference.getNaming().getPostScriptName(), name.getPostScriptName());
        // getNames holds the name strings, and the family name is among them.
        assertTrue(name.getNames().contains("Liberation Sans"));

        sfnt.seek("head");
        HeadTable2 head = HeadTable2.parse(sfnt.openTable());
        sfnt.seek("hhea");
        MaxProfile hhea = new MaxProfile(sfnt.openTable());
        sfnt.seek("maxp");
        MaxpTable maxp = new MaxpTable(sfnt.openTable());
        sfnt.seek("hmtx");
        HorizontalMetrics hmtx = new HorizontalMetrics(sfnt.openTable(), hhea.numberOfHMetrics, maxp.numGlyphs);
        sfnt.seek("post");
        PostTable post = new PostTable(sfnt.openTable(), sfnt.getTables().get("post").length);
        int glyphA = reference.getUnicodeCmapLookup().getGlyphId('A');
        int glyphB = reference.getUnicodeCmapLookup().getGlyphId('B');
        // New ids run 0, 1, 2 without gaps; glyph 0 stays first in the new font.
        ImageContext remap = new ImageContext();
        remap.add(0, 0);
        remap.add(glyphA, 1);
        remap.add(glyphB, 2);
        GlyphLoader loader = new GlyphLoader(sfnt.openTable(), head.getIndexToLocFormat());
        Map<String, SectionHeader> tables = sfnt.getTables();
        // Writes loca, glyf and hmtx for the mapped glyphs under their new ids and returns how
        // many it wrote, here 3.
        int count = loader.loadGlyphs(tables.get("loca"), tables.get("glyf"), hmtx, remap);
        assertEquals(3, count);
        // maxp and hhea are changed to match: three glyphs, each with its own full horizontal
        // metric.
        maxp.numGlyphs = (short) count;
        hhea.numberOfHMetrics = (short) count;
        // post keeps the names of the retained glyphs under their new ids, so glyph 2 is named B.
        post.retainGlyphs(remap);

        FontTableWriter writer = new FontTableWriter(sfnt.readHeader().version);
        // These tables are copied as they are.
        for (String tag : new String[] {"head", "name", "OS/2", "cmap"}) {
            writer.putEntry(tag, sfnt.readTable(tag));
        }
        writer.putEntry("loca", loader.getHeaderStream().toByteArray());
        writer.putEntry("glyf", loader.getContourStream().toByteArray());
        // The point stream carries the new hmtx entries.
        writer.putEntry("hmtx", loader.getPointStream().toByteArray());
        writer.putEntry("maxp", maxp.toBytes());
        writer.putEntry("hhea", hhea.toBytes());
        writer.putEntry("post", post.toBytes());
        TrueTypeFont back = parse(writer.toBytes());
        assertEquals(3, back.getNumberOfGlyphs());
        assertEquals("B", back.getPostScript().getName(2));
        // Glyph A's advance, now found under id 1.
        assertEquals(reference.getAdvanceWidth(glyphA), back.getAdvanceWidth(1));
        assertEquals(reference.getGlyph().getGlyph(glyphB).getBoundingBox().toString(),
            back.getGlyph().getGlyph(2).getBoundingBox().toString());
    }

    /**
     * Turns whitespace-separated hex byte values into bytes.
     */
    private static byte[] hex(String text) {
        String[] parts = text.trim().split("\\s+");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    @Test
    public void subsetsCffFont() throws Exception {
        // Header; Name INDEX "T"; Top DICT INDEX {CharStrings 36, Private [2 52]}; empty String and
        // Global Subr INDEXes; CharStrings INDEX (.notdef, "100 100 rmoveto endchar",
        // "101 101 rmoveto endchar"); Private DICT {defaultWidthX 0}.
        byte[] cff = hex("01 00 04 01  00 01 01 01 02 54  00 01 01 01 12"
            + " 1d 00 00 00 24 11 1d 00 00 00 02 1d 00 00 00 34 12  00 00  00 00"
            + " 00 03 01 01 02 06 0a 0e ef ef 15 0e f0 f0 15 0e  8b 14");
        CffFont font = CffFont.parse(new BinaryReader(new MemoryStream(cff)));
        ImageContext keep = new ImageContext();
        keep.add(1, 1);
        // Only glyph 1 is kept; the others keep their slot but lose their program.
        font.retainGlyphs(keep);
        org.apache.fontbox.cff.CFFFont back = new org.apache.fontbox.cff.CFFParser()
            .parse(new RandomAccessReadBuffer(font.toBytes())).get(0);
        assertEquals("T", back.getName());
        // The CharStrings INDEX keeps all three entries, so glyph ids do not shift.
        assertEquals(3, back.getNumCharStrings());
        // Glyph 1's program is unchanged.
        assertArrayEquals(hex("ef ef 15 0e"), back.getCharStringBytes().get(1));
        // Glyph 2 becomes a bare endchar.
        assertArrayEquals(hex("0e"), back.getCharStringBytes().get(2));
    }

    @Test
    public void cffDictKeepsNegativeShortOperands() throws Exception {
        // FontBBox (5) with -2000 in the 16-bit operand form (28).
        byte[] dict = hex("1c f8 30 05");
        // The 16-bit operand must be read as signed (0xF830 is -2000) and written back as the same
        // four bytes.
        assertArrayEquals(dict, CffDictCodec.decodeDict(dict).toBytes());
    }

    @Test
    public void readsCollectionAndSubsetsCidKeyedCff() throws Exception {
        byte[] ttc;
        // Robolectric's native runtime jar (test class path) brings this OpenType/CFF collection.
        try (InputStream in = FontTest.class.getResourceAsStream("/fonts/NotoSansCJK-Thin.ttc")) {
            ttc = in.readAllBytes();
        }
        SfntReader sfnt = new SfntReader(new MemoryStream(ttc));
        // The collection header is read from the start of the file.
        TtcReader collection = new TtcReader(sfnt.openTable());
        assertTrue(collection.readHeader());
        assertTrue(collection.getFontCount() > 1);
        // Moves to the second font's offset table; readTableDirectory has to follow so the seeks
        // below use that font's tables.
        collection.seekFont(1);
        sfnt.readTableDirectory();
        sfnt.seek("name");
        NameTable name = NameTable.parse(sfnt.openTable());
        assertTrue(name.getFamilyName(), name.getFamilyName().startsWith("Noto Sans CJK"));

        // The raw table, parsed by fontbox as the reference.
        byte[] table = sfnt.readTable("CFF ");
        org.apache.fontbox.cff.CFFFont original = new org.apache.fontbox.cff.CFFParser()
            .parse(new RandomAccessReadBuffer(table)).get(0);
        sfnt.seek("CFF ");
        CffFont cff = CffFont.parse(sfnt.openTable());
        // A CID-keyed font, so the subsetting has to handle that form as well.
        assertTrue(cff.isCidKeyed());
        ImageContext keep = new ImageContext();
        // Glyph 34 is kept under its own id.
        keep.add(34, 34);
        cff.retainGlyphs(keep);
        org.apache.fontbox.cff.CFFFont back = new org.apache.fontbox.cff.CFFParser()
            .parse(new RandomAccessReadBuffer(cff.toBytes())).get(0);
        assertEquals(original.getName(), back.getName());
        // The same number of charstrings: dropped glyphs remain as placeholders.
        assertEquals(original.getNumCharStrings(), back.getNumCharStrings());
        assertArrayEquals(original.getCharStringBytes().get(34), back.getCharStringBytes().get(34));
        // Glyph 35, dropped, is a bare endchar.
        assertArrayEquals(hex("0e"), back.getCharStringBytes().get(35));
        // The kept glyph's decoded outline has the same bounds.
        assertEquals(original.getType2CharString(34).getBounds(), back.getType2CharString(34).getBounds());
    }

    @Test
    public void writesWoff() throws Exception {
        SfntReader sfnt = new SfntReader(new MemoryStream(fontBytes));
        // The WOFF writer gets the source's sfnt version and each of its tables.
        SfntWriter woff = new SfntWriter(sfnt.readHeader().version);
        for (String tag : sfnt.getTables().keySet()) {
            woff.putEntry(tag, sfnt.readTable(tag));
        }
        MemoryStream out = new MemoryStream();
        woff.visit(out);
        byte[] data = out.toByteArray();
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(data);
        // The first word is the format signature; offset 8 holds the total file length and offset
        // 12 the table count.
        assertEquals(0x774F4646, buf.getInt(0));
        assertEquals(data.length, buf.getInt(8));
        int numTables = buf.getShort(12);
        assertEquals(sfnt.getTables().size(), numTables);
        for (int i = 0; i < numTables; i++) {
            // Directory entries follow the 44-byte header, 20 bytes each: tag, offset, stored
            // length, original length and a checksum.
            int entry = 44 + i * 20;
            String tag = new String(data, entry, 4, "US-ASCII");
            int offset = buf.getInt(entry + 4);
            int stored = buf.getInt(entry + 8);
            byte[] table = new byte[buf.getInt(entry + 12)];
            // A table stored at its original length is uncompressed; otherwise it is a zlib stream
            // that must inflate to exactly that length.
            if (stored == table.length) {
                System.arraycopy(data, offset, table, 0, stored);
            } else {
                java.util.zip.Inflater inflater = new java.util.zip.Inflater();
                inflater.setInput(data, offset, stored);
                assertEquals(tag, table.length, inflater.inflate(table));
            }
            byte[] original = sfnt.readTable(tag);
            if (tag.equals("head")) {
                // Bytes 8 to 11 of head are the checksum adjustment, which depends on the whole
                // file and may differ, so they are copied over before comparing.
                System.arraycopy(table, 8, original, 8, 4);
            }
            assertArrayEquals(tag, original, table);
        }
    }

    @Test
    public void nonFontIsNotSfnt() throws Exception {
        // The opening bytes of a PDF file are not an sfnt header.
        assertFalse(new SfntReader(new MemoryStream("%PDF-1.7 not a font".getBytes("US-ASCII"))).isSfnt());
    }

    /**
     * Writes one PNG chunk: length, type, data, then a CRC32 over type and data.
     */
    private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    @Test
    public void pngRowsFilteredByPngEncoderDecode() throws Exception {
        int width = 7;
        int height = 5;
        // 7 by 5 pixels, 3 bytes each, so 21 bytes per row.
        byte[] rgb = new byte[width * height * 3];
        for (int i = 0; i < rgb.length; i++) {
            // The term i / 21 grows by one with each row, so filters that look at the row above
            // see differing data.
            rgb[i] = (byte) (i * 37 + (i / 21) * 11);
        }
        // PDF predictors 10 to 15 select the PNG row filter: None, Sub, Up, Average, Paeth, and a
        // choice made per row.
        for (int mode : new int[] {10, 11, 12, 13, 14, 15}) {
            // Arguments: predictor, color components, columns, bits per component.
            MemoryStream filtered = new PngEncoder(mode, 3, width, 8).encode(new MemoryStream(rgb));
            // Each row gains one filter-type byte: 105 + 5 = 110.
            assertEquals(rgb.length + height, filtered.toByteArray().length);

            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // IDAT data must be a zlib stream, which DeflaterOutputStream writes.
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(filtered.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            // Bit depth 8, color type 2 (RGB), default compression and filter methods, no
            // interlace.
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);

            BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = (y * width + x) * 3;
                    int expected = ((rgb[i] & 0xFF) << 16) | ((rgb[i + 1] & 0xFF) << 8) | (rgb[i + 2] & 0xFF);
                    // getRGB adds an alpha byte, which the mask removes before comparing.
                    assertEquals("mode " + mode + " at " + x + "," + y, expected, image.getRGB(x, y) & 0xFFFFFF);
                }
            }
        }
    }

    /**
     * The timeout makes a stuck encoding loop fail rather than hang the build.
     */
    @Test(timeout = 10000)
    public void pngRowsOfOneBitSamplesAreFiltered() throws Exception {
        // 16 one-bit pixels make 2 bytes a row, so the 4 bytes are two rows.
        byte[] bits = {(byte) 0xA5, 0x0F, 0x3C, (byte) 0xF0};
        // Predictor 10 is the None filter: each row gets filter byte 0 and is otherwise left as it
        // is.
        assertArrayEquals(new byte[] {0, (byte) 0xA5, 0x0F, 0, 0x3C, (byte) 0xF0},
                new PngEncoder(10, 1, 16, 1).encode(new MemoryStream(bits)).toByteArray());
    }

    @Test
    public void lzwWithPngPredictorDecodesInPdfBox() throws Exception {
        // 40 rows of 6 bytes: 2 columns of 3 eight-bit components.
        byte[] raw = new byte[6 * 40];
        for (int i = 0; i < raw.length; i++) {
            // Each byte is one more than the byte above it, so the row filters see related data.
            raw[i] = (byte) ((i % 6) * 20 + i / 6);
        }
        MemoryStream out = new MemoryStream();
        // Predictor 15 (PNG, per row), 3 components of 8 bits, 2 columns.
        new LzwDecoder(out, 15, 3, 8, 2).writeBytes(raw, 0, raw.length);
        // The decode parameters repeat the encoder's settings, since PDFBox needs them to undo the
        // predictor.
        org.apache.pdfbox.cos.COSDictionary params = new org.apache.pdfbox.cos.COSDictionary();
        params.setInt(org.apache.pdfbox.cos.COSName.PREDICTOR, 15);
        params.setInt(org.apache.pdfbox.cos.COSName.COLORS, 3);
        params.setInt(org.apache.pdfbox.cos.COSName.BITS_PER_COMPONENT, 8);
        params.setInt(org.apache.pdfbox.cos.COSName.COLUMNS, 2);
        org.apache.pdfbox.cos.COSDictionary stream = new org.apache.pdfbox.cos.COSDictionary();
        stream.setItem(org.apache.pdfbox.cos.COSName.FILTER, org.apache.pdfbox.cos.COSName.LZW_DECODE);
        stream.setItem(org.apache.pdfbox.cos.COSName.DECODE_PARMS, params);
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        org.apache.pdfbox.filter.FilterFactory.INSTANCE.getFilter(org.apache.pdfbox.cos.COSName.LZW_DECODE)
            .decode(new ByteArrayInputStream(out.toByteArray()), decoded, stream, 0);
        assertArrayEquals(raw, decoded.toByteArray());
    }

    @Test(expected = IllegalArgumentException.class)
    public void pngEncoderRejectsFiveChannels() {
        // Five color components are more than the encoder takes, so the constructor throws.
        new PngEncoder(10, 5, 4, 8);
    }
}
