/*
 * Reads LiberationSans once into raw bytes and a fontbox TrueTypeFont that serves as the
 * reference. Each serializer of TrueTypeSubsetter2's FontDescriptor then runs, and its output is
 * parsed back with fontbox, java.awt or EotDecoder to compare glyph outlines, metrics and table
 * bytes. The usual path is readFontBytes for a descriptor, createRendererWithFlags or createWriter
 * for a PdfSerializer, addAll to register the used characters, and a converter such as
 * TrueTypeFontHandler or WoffFormatType to produce bytes. resolve maps a character to its glyph
 * index in the produced font, which is how outlines are matched against the reference.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.PathIterator;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;
import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.OpenTypeFont;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fonts as the document writers embed them: a font file read into a FontDescriptor by
 * TrueTypeSubsetter2, its serializers (subset TrueType, WOFF, Type 42, full font, CFF, EOT) and the
 * font list of a folder, checked with fontbox, java.awt.Font and EotDecoder.
 */
public class FontEmbeddingTest {
    /**
     * Both fields are filled once by load before any test runs and are only read afterwards.
     */
    private static byte[] fontBytes;
    private static TrueTypeFont reference;

    @BeforeClass
    public static void load() throws Exception {
        fontBytes = resource("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf");
        reference = new TTFParser().parse(new RandomAccessReadBuffer(fontBytes));
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = FontEmbeddingTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static TrueTypeFont parse(byte[] data) throws Exception {
        return new TTFParser().parse(new RandomAccessReadBuffer(data));
    }

    private static String outline(GlyphData glyph) throws Exception {
        if (glyph == null) {
            // A missing glyph renders as the empty string, so it only matches another missing
            // glyph.
            return "";
        }
        StringBuilder text = new StringBuilder(glyph.getBoundingBox().toString());
        double[] c = new double[6];
        for (PathIterator it = glyph.getPath().getPathIterator(null); !it.isDone(); it.next()) {
            text.append(it.currentSegment(c)).append(Arrays.toString(c));
        }
        return text.toString();
    }

    private static String outlineOf(TrueTypeFont font, char c) throws Exception {
        return outline(font.getGlyph().getGlyph(font.getUnicodeCmapLookup().getGlyphId(c)));
    }

    private static PdfSerializer subsetOf(String text) throws Exception {
        // Null as the name reads a plain font file; a name picks a member of a collection.
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(fontBytes, null);
        // All three flags are off here; other tests switch on full embedding (first), bare CFF
        // output (second) and the OS/2 fix (third).
        PdfSerializer subset = font.createRendererWithFlags(false, false, false);
        subset.addAll(text);
        return subset;
    }

    /** The sfnt that a WOFF file wraps: table directory, then the inflated tables. */
    private static byte[] unwrapWoff(byte[] woff) {
        ByteBuffer in = ByteBuffer.wrap(woff);
        assertEquals(0x774F4646, in.getInt(0));
        // Offsets follow the WOFF header: flavor at 4, table count at 12 and total sfnt size at
        // 16; directory entries of 20 bytes start at 44.
        int count = in.getShort(12);
        ByteBuffer out = ByteBuffer.allocate(in.getInt(16) + 16 * count);
        // The sfnt header gets the flavor and table count, with its search fields left zero.
        out.putInt(in.getInt(4)).putShort((short) count).putShort((short) 0).putInt(0);
        int offset = 12 + 16 * count;
        for (int i = 0; i < count; i++) {
            int entry = 44 + 20 * i;
            // Entry fields: tag at 0, stored offset at 4, stored length at 8, original length at
            // 12 and checksum at 16. A table whose stored length equals its original length is
            // copied as is; any other is zlib data to inflate.
            int stored = in.getInt(entry + 8);
            byte[] table = new byte[in.getInt(entry + 12)];
            if (stored == table.length) {
                System.arraycopy(woff, in.getInt(entry + 4), table, 0, stored);
            } else {
                Inflater inflater = new Inflater();
                inflater.setInput(woff, in.getInt(entry + 4), stored);
                try {
                    assertEquals(table.length, inflater.inflate(table));
                } catch (java.util.zip.DataFormatException e) {
                    throw new AssertionError(e);
                }
            }
            out.position(12 + 16 * i);
            // Each 16-byte sfnt directory entry receives tag, checksum, new offset and original
            // length.
            out.putInt(in.getInt(entry)).putInt(in.getInt(entry + 16)).putInt(offset).putInt(table.length);
            out.position(offset);
            out.put(table);
            // Tables start on four-byte boundaries, so a table ending at offset 205 pushes the
            // next start to 208.
            offset = (offset + table.length + 3) & ~3;
        }
        // The result is cut to the end of the last padded table.
        return Arrays.copyOf(out.array(), offset);
    }

    @Test
    public void readsDescriptorOfFontFile() throws Exception {
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(fontBytes, null);
        assertEquals("Liberation Sans", font.getFamilyName());
        assertEquals(reference.getNaming().getPostScriptName(), font.getPostScriptName());
        assertEquals(reference.getUnitsPerEm(), font.getScale());
        assertEquals(reference.getHeader().getXMin(), font.getXMin());
        // getCharSpacing reports the head table's yMin.
        assertEquals(reference.getHeader().getYMin(), font.getCharSpacing());
        assertEquals(reference.getHeader().getYMax(), font.getYMax());
        assertEquals(0, font.getStyleFlags());
        // upright: caret slope rise 1, run 0
        double slope = Math.atan2(reference.getHorizontalHeader().getCaretSlopeRun(),
            reference.getHorizontalHeader().getCaretSlopeRise());
        // With rise 1 and run 0 the slope is 0, so the expected italic angle is 0 degrees; a
        // positive run would give a negative angle.
        assertEquals(-Math.toDegrees(slope), font.getItalicAngle(), 0.01);
        assertEquals(reference.getUnicodeCmapLookup().getGlyphId('A'), font.getMetrics().getGlyph('A').getCode());
    }

    @Test
    public void subsetForEmbeddingKeepsUsedGlyphs() throws Exception {
        PdfSerializer subset = subsetOf("Hé!");
        byte[] ttf = new TrueTypeFontHandler().convert(subset);
        TrueTypeFont back = parse(ttf);
        // Three characters need only a handful of glyphs, far fewer than the full font has.
        assertTrue(back.getNumberOfGlyphs() < 10);
        for (char c : "Hé!".toCharArray()) {
            // Glyph indices are renumbered in the subset, so resolve gives the new index that the
            // subset's cmap must point to, with the reference's outline and advance width.
            int glyph = subset.resolve(c);
            assertEquals(glyph, back.getUnicodeCmapLookup().getGlyphId(c));
            assertEquals(String.valueOf(c), outlineOf(reference, c), outline(back.getGlyph().getGlyph(glyph)));
            assertEquals(reference.getAdvanceWidth(reference.getUnicodeCmapLookup().getGlyphId(c)), back.getAdvanceWidth(glyph));
        }
        java.awt.Font awt = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new ByteArrayInputStream(ttf));
        assertTrue(awt.canDisplay('H'));

        // with the OS/2 fix, fsSelection bits above 0x3F raise the table version to 4
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(fontBytes, null);
        PdfSerializer fixed = font.createRendererWithFlags(false, false, true);
        fixed.addAll("H");
        org.apache.fontbox.ttf.OS2WindowsMetricsTable os2 = parse(new TrueTypeFontHandler().convert(fixed)).getOS2Windows();
        assertEquals(4, os2.getVersion());
        // The reference's fsSelection, weight class and cap height come through unchanged; only
        // the table version moves.
        assertEquals(reference.getOS2Windows().getFsSelection(), os2.getFsSelection());
        assertEquals(reference.getOS2Windows().getWeightClass(), os2.getWeightClass());
        assertEquals(reference.getOS2Windows().getCapHeight(), os2.getCapHeight());
    }

    @Test
    public void subsetAsWoffHoldsTheSameFont() throws Exception {
        PdfSerializer subset = subsetOf("Hello");
        // The WOFF output is unwrapped back to an sfnt and compared with the plain TrueType output
        // of the same subset.
        TrueTypeFont back = parse(unwrapWoff(new WoffFormatType().convert(subset)));
        TrueTypeFont ttf = parse(new TrueTypeFontHandler().convert(subset));
        assertEquals(ttf.getNumberOfGlyphs(), back.getNumberOfGlyphs());
        assertEquals(outlineOf(reference, 'e'), outlineOf(back, 'e'));
    }

    @Test
    public void subsetAsType42ProgramCarriesTheSfnt() throws Exception {
        PdfSerializer subset = subsetOf("AB-");
        MemoryStream out = new MemoryStream();
        // Setting the output stream writes the PostScript program into it at once, so the bytes
        // are read straight after.
        subset.setOutputStream(out);
        String ps = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(ps, ps.startsWith("%!PS-TrueType"));
        assertTrue(ps.contains("/FontType 42"));
        // glyphs named as ISOLatin1Encoding names them, which the font's Encoding is
        assertTrue(ps, ps.contains("/B " + subset.resolve('B')));
        assertTrue(ps, ps.contains("/minus " + subset.resolve('-')));
        // The sfnts array holds the font as hex strings; everything between each < and > is
        // joined, whitespace is removed and every two digits become a byte.
        String sfnts = ps.substring(ps.indexOf("/sfnts ["), ps.lastIndexOf(']'));
        StringBuilder hex = new StringBuilder();
        for (String part : sfnts.split("<")) {
            if (part.contains(">")) {
                hex.append(part, 0, part.indexOf('>'));
            }
        }
        String digits = hex.toString().replaceAll("\\s", "");
        byte[] data = new byte[digits.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        // The rebuilt sfnt must carry B's outline under its subset index.
        TrueTypeFont back = parse(data);
        assertEquals(outline(reference.getGlyph().getGlyph(reference.getUnicodeCmapLookup().getGlyphId('B'))),
            outline(back.getGlyph().getGlyph(subset.resolve('B'))));
    }

    @Test
    public void glyphOutlinesOfSubsetAreKeyedByNewIndex() throws Exception {
        PdfSerializer subset = subsetOf("lH");
        // The map is keyed by the subset's glyph index and holds each glyph's outline as a Scale.
        IntObjectMap outlines = subset.createDictionary(null);
        for (char c : "lH".toCharArray()) {
            Scale outline = (Scale) outlines.get(subset.resolve(c));
            String d = new PathRenderer().render(PathStroker.strokeOutline(outline, false));
            float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            // Every number pair in the SVG path data widens the box of min x, min y, max x, max y;
            // only left, right and top are compared below, within 10 units.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(-?[\\d.]+)[ ,](-?[\\d.]+)").matcher(d);
            while (m.find()) {
                float x = Float.parseFloat(m.group(1));
                float y = Float.parseFloat(m.group(2));
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
            }
            // 1024 units an em in twentieths (the SVG font's 20480 units per em); LiberationSans has 2048
            org.apache.fontbox.util.BoundingBox expected = reference.getGlyph()
                .getGlyph(reference.getUnicodeCmapLookup().getGlyphId(c)).getBoundingBox();
            assertEquals(d, expected.getLowerLeftX() * 10, box[0], 10);
            assertEquals(d, expected.getUpperRightX() * 10, box[2], 10);
            assertEquals(d, expected.getUpperRightY() * 10, box[3], 10);
        }
    }

    @Test
    public void simpleSubsetKeepsGlyphIds() throws Exception {
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(fontBytes, null);
        // createWriter keeps the original glyph numbering, so the output has as many glyphs as the
        // reference, while unused glyphs such as B come out empty or absent.
        PdfSerializer writer = font.createWriter();
        writer.addAll("A");
        TrueTypeFont back = parse(new TrueTypeFontHandler().convert(writer));
        assertEquals(reference.getNumberOfGlyphs(), back.getNumberOfGlyphs());
        assertEquals(outlineOf(reference, 'A'), outlineOf(back, 'A'));
        int glyphB = reference.getUnicodeCmapLookup().getGlyphId('B');
        GlyphData b = back.getGlyph().getGlyph(glyphB);
        assertTrue(b == null || b.getPath().getBounds2D().isEmpty());
        try {
            // This writer has no PostScript form, so setting an output stream throws.
            writer.setOutputStream(new MemoryStream());
            throw new AssertionError("PostScript output of a simple subset");
        } catch (UnsupportedOperationException expected) {
            // the compact subset writes PostScript
        }
    }

    @Test
    public void fullEmbeddingTakesOneFontOutOfCollection() throws Exception {
        // With full embedding, a single font file comes out byte for byte unchanged.
        assertArrayEquals(fontBytes, new TrueTypeFontHandler().convert(
            new TrueTypeSubsetter2().readFontBytes(fontBytes, null).createRendererWithFlags(true, false, false)));

        byte[] ttc = resource("/fonts/NotoSansCJK-Thin.ttc");
        SfntReader sfnt = new SfntReader(new MemoryStream(ttc));
        // The collection header is read through a table view of the same SfntReader; seekFont(1)
        // must come before readTableDirectory so that the directory and the name table belong to
        // the second member.
        TtcReader collection = new TtcReader(sfnt.openTable());
        assertTrue(collection.readHeader());
        collection.seekFont(1);
        sfnt.readTableDirectory();
        sfnt.seek("name");
        String fullName = NameTable.parse(sfnt.openTable()).getFullName();

        // Passing that member's full name makes readFontBytes select it from the collection.
        FontDescriptor font = new TrueTypeSubsetter2().readFontBytes(ttc, fullName);
        assertTrue(font.isTtc());
        assertTrue(font.isCff());
        byte[] otf = new TrueTypeFontHandler().convert(font.createRendererWithFlags(true, false, false));
        OpenTypeFont back = new OTFParser().parse(new RandomAccessReadBuffer(otf));
        // The full OpenType output keeps the member's name table byte for byte and its CFF table
        // at the same length.
        assertArrayEquals(sfnt.readTable("name"), back.getTableBytes(back.getTableMap().get("name")));
        assertEquals(sfnt.readTable("CFF ").length, back.getTableBytes(back.getTableMap().get("CFF ")).length);

        // the OpenType (CFF) subset writer
        PdfSerializer cff = font.createRendererWithFlags(false, false, false);
        cff.addAll("A");
        OpenTypeFont subset = new OTFParser().parse(new RandomAccessReadBuffer(new TrueTypeFontHandler().convert(cff)));
        // The same glyph index serves the full font and the subset, so the CFF subset keeps glyph
        // indices and the bounds of A must agree.
        int glyphA = cff.resolve('A');
        assertEquals(back.getCFF().getFont().getType2CharString(glyphA).getBounds(),
            subset.getCFF().getFont().getType2CharString(glyphA).getBounds());
        // as a CID font (PDF FontFile3, PostScript CIDFontType 0) the bare CFF is written
        PdfSerializer cid = font.createRendererWithFlags(false, true, false);
        cid.addAll("A");
        org.apache.fontbox.cff.CFFFont bare = new org.apache.fontbox.cff.CFFParser()
            .parse(new RandomAccessReadBuffer(new TrueTypeFontHandler().convert(cid))).get(0);
        assertEquals(back.getCFF().getFont().getType2CharString(glyphA).getBounds(),
            bare.getType2CharString(glyphA).getBounds());
    }

    @Test
    public void rejectsNonFontsAndUnknownCollectionMembers() throws Exception {
        byte[] ttc = resource("/fonts/NotoSansCJK-Thin.ttc");
        // Cases: 64 zero bytes that hold no font, and the collection asked for a name none of its
        // members has; both raise IllegalStateException with "TT" in the message.
        for (Object[] c : new Object[][] {{new byte[64], null}, {ttc, "Liberation Sans"}}) {
            try {
                new TrueTypeSubsetter2().readFontBytes((byte[]) c[0], (String) c[1]);
                throw new AssertionError("read " + c[1]);
            } catch (IllegalStateException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("TT"));
            }
        }
    }

    @Test
    public void embeddedOpenTypeDecodesBack() throws Exception {
        byte[] eot = new TrueTypeSubsetter2().createEmbeddedFont(fontBytes, "Liberation Sans", true);
        ByteBuffer header = ByteBuffer.wrap(eot).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // EOT header fields, little-endian: total size at 0, version at 8, flags at 12, weight at
        // 28, fsType at 32, magic number at 34, code page range at 52, checksum adjustment at 60,
        // then the family name size at 82 and the name at 84.
        assertEquals(eot.length, header.getInt(0));
        assertEquals(0x00020002, header.getInt(8));
        assertEquals(5, header.getInt(12)); // MTX-compressed, subset
        assertEquals(400, header.getInt(28)); // weight
        assertEquals(reference.getOS2Windows().getFsType(), header.getShort(32));
        assertEquals(reference.getOS2Windows().getCodePageRange1(), header.getInt(52));
        assertEquals(reference.getHeader().getCheckSumAdjustment(), header.getInt(60) & 0xFFFFFFFFL);
        assertEquals(0x504C, header.getShort(34) & 0xFFFF);
        int nameSize = header.getShort(82);
        // The family name is UTF-16LE, and its size counts a terminating NUL.
        assertEquals("Liberation Sans\0", new String(eot, 84, nameSize, StandardCharsets.UTF_16LE));

        // Decoding restores a TrueType font with every glyph of the reference and the same outline
        // for g.
        TrueTypeFont back = parse(EotDecoder.decode(eot));
        assertEquals(reference.getNumberOfGlyphs(), back.getNumberOfGlyphs());
        assertEquals(outlineOf(reference, 'g'), outlineOf(back, 'g'));
    }

    @Test
    public void mapsFamiliesToPrinterFontNames() {
        StringDictionary3 own = new StringDictionary3();
        // A caller entry maps the printer name "Garamond    Krsv" to the family Arial.
        own.put("Garamond    Krsv", "Arial");
        FontMapper mapper = new FontMapper(own);
        // Printer font names are 16 characters, padded with spaces in the middle or at the end.
        assertEquals("TimeNewRmn    Bd", mapper.findFont("Times New Roman Bold").getKey());
        // the caller's entries come first
        assertEquals("Garamond    Krsv", mapper.findFont("Arial").getKey());
        assertEquals("Arial           ", new FontMapper(new StringDictionary3()).findFont("Arial").getKey());
        // A family with no entry in either table gives null.
        assertEquals(null, mapper.findFont("Liberation Sans"));
    }

    @Test
    public void collectsFontsOfEachSource() throws Exception {
        ArrayList<Object> sources = new ArrayList<>();
        sources.add(new ByteArrayDataSource(fontBytes));
        sources.add(new ByteArrayDataSource(new byte[64]));
        sources.add(new ByteArrayDataSource(resource("/fonts/DancingScript-Regular.ttf")));
        // The folder is a ListBase whose getItems returns the three sources directly.
        ListBase folder = new ListBase(3) {
            @Override
            ArrayList getItems() {
                return sources;
            }
        };
        ParamSet[] fonts = ResultCollector.collect(new ListBase[] {folder});
        // The 64 zero bytes are skipped, leaving the two real fonts in source order.
        assertEquals(2, fonts.length);
        assertEquals("Liberation Sans", fonts[0].getName());
        assertEquals("Dancing Script1002", fonts[1].getName());
        assertEquals(sources.get(2), fonts[1].getOwner());
        // Each font found records the source object it came from as its owner.
        assertEquals(3, fonts[1].getIndex());
    }
}
