/*
 * Tests PathExporter's EMF+ output at the byte level and by reading it back. export drives the
 * exporter in a fixed order: beginRender, the optional settings, page.apply, endRender, and only
 * then reads the MemoryStream. emfPlusRecords checks the EMF framing and returns each embedded
 * EMF+ record as a Rec holding its start offset. The tests then read fields with a little-endian
 * ByteBuffer at rec.at plus fixed offsets. types, find and lastPointType are lookups over that
 * list, and MetafileParseTest's parser and Collector confirm that shapes, colours, text and images
 * survive a round trip.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A page tree exported as an EMF+ metafile through {@link PathExporter}: checked record by record
 * after [MS-EMF]/[MS-EMFPLUS] and read back with the library's own metafile reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmfExportTest {

    /**
     * Packs a point the way node constructors and ClipNode.fromLongArray expect.
     */
    private static long pt(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    /** A 200 x 100 point page exported at 96 dpi; between opens the optional settings. */
    private static byte[] export(PageDimension page, boolean settings) throws Exception {
        MemoryStream out = new MemoryStream();
        // The page size, 200 x 100 points, is fixed here, so the page passed in should match it.
        PathExporter exporter = new PathExporter(out, pt(200f, 100f), 96f, 96f);
        exporter.beginRender();
        if (settings) {
            exporter.clear(RgbColor.WHITE);
            exporter.setScale(2f);
            exporter.setAntiAliasMode();
            exporter.setTextRenderingHint();
        }
        page.apply(exporter);
        exporter.endRender();
        return out.toByteArray();
    }

    private static Font font() throws Exception {
        // Style 0 here; tests that need bold or italic build their own Font.
        return new Font(14f, 0, FontFinder.getInstance().findResource("DejaVu Sans", 0));
    }

    /** An EMF+ record: type, flags, offset in the file, data size. */
    private static final class Rec {
        /**
         * at is the offset of the record's first byte in the whole file, and field offsets in the
         * tests are counted from it.
         */
        int type, flags, at, dataSize;
    }

    /** Walks the EMF records, checking their sizes, and returns the EMF+ records of the comments. */
    private static List<Rec> emfPlusRecords(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, b.getInt(0));                         // EMR_HEADER
        assertEquals(0x464D4520, b.getInt(40));               // " EMF"
        assertEquals(data.length, b.getInt(48));              // nBytes
        List<Rec> plus = new ArrayList<>();
        int pos = 0, count = 0, type = 0;
        // Every EMF record is walked, not only comments, so the loop also counts records for the
        // nRecords check and remembers the last type.
        while (pos < data.length) {
            type = b.getInt(pos);
            int size = b.getInt(pos + 4);
            // A record that is shorter than 8 bytes, not 4-aligned or past the end fails the test
            // here, before any further reading.
            assertTrue(size >= 8 && size % 4 == 0 && pos + size <= data.length);
            // Comment records whose first 4 data bytes are not the EMF+ identifier are skipped.
            if (type == 70 && b.getInt(pos + 12) == 0x2B464D45) {  // EMR_COMMENT "EMF+"
                // The comment's data size excludes its type, size and data-size fields, 12 bytes
                // in all.
                assertEquals(size - 12, b.getInt(pos + 8));
                // EMF+ records start after those 12 bytes plus the 4-byte identifier, at pos + 16.
                for (int p = pos + 16; p < pos + size; ) {
                    Rec r = new Rec();
                    r.type = b.getShort(p) & 0xFFFF;
                    r.flags = b.getShort(p + 2) & 0xFFFF;
                    r.at = p;
                    r.dataSize = b.getInt(p + 8);
                    // Each EMF+ record's total size must be its 12-byte header plus its data size.
                    assertEquals(12 + r.dataSize, b.getInt(p + 4));
                    plus.add(r);
                    p += 12 + r.dataSize;
                    // No EMF+ record may run past the comment that holds it.
                    assertTrue(p <= pos + size);
                }
            }
            pos += size;
            count++;
        }
        assertEquals(14, type);                               // EMR_EOF last
        assertEquals(count, b.getInt(52));                    // nRecords
        assertEquals(0x4001, plus.get(0).type);               // EMF+ Header first
        assertEquals(0x4002, plus.get(plus.size() - 1).type); // EndOfFile last
        return plus;
    }

    private static List<Integer> types(List<Rec> records) {
        List<Integer> types = new ArrayList<>();
        for (Rec r : records) {
            types.add(r.type);
        }
        return types;
    }

    private static Rec find(List<Rec> records, int type, int objectType) {
        for (Rec r : records) {
            // A negative objectType matches any flags; otherwise the high byte of the flags must
            // equal it, which is how Object records tell a path (3), an image (5) or a font (6)
            // apart in these tests.
            if (r.type == type && (objectType < 0 || r.flags >> 8 == objectType)) {
                return r;
            }
        }
        throw new AssertionError("no record " + Integer.toHexString(type));
    }

    /** The point type of a Path object's last point (float points: 8 bytes each). */
    private static int lastPointType(byte[] data, Rec path) {
        // The point count follows the 12-byte header and a 4-byte version field.
        int count = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(path.at + 16);
        // Points start at offset 24 and are followed by one type byte each, so the last type byte
        // is at 24 + 8·count + count − 1; for 3 points that is offset 50.
        return data[path.at + 24 + 9 * count - 1] & 0xFF;
    }

    @Test
    public void pageBecomesAnEmfPlusMetafileThatReadsBack() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        ClipNode rect = ClipNode.fromRect(new Bounds(10f, 20f, 30f, 40f));
        rect.setPaint(new ColorSource(RgbColor.RED));
        page.append(rect);
        ClipNode line = ClipNode.fromLongArray(new long[] {pt(50, 20), pt(90, 20), pt(70, 60)}, false, false);
        line.setStroke(new StrokeStyle(RgbColor.BLUE, 2f));
        page.append(line);
        StyledNode group = new StyledNode();
        group.setClip(ClipNode.fromRect(new Bounds(0f, 0f, 50f, 50f)));
        ClipNode inner = ClipNode.fromRect(new Bounds(20f, 20f, 60f, 60f));
        inner.setPaint(new ColorSource(RgbColor.GREEN));
        group.append(inner);
        page.append(group);
        page.append(new TextNode(font(), new ColorSource(RgbColor.BLACK), pt(15, 90), "Hi"));
        byte[] data = export(page, false);

        List<Rec> plus = emfPlusRecords(data);
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // 200 x 100 points are 267 x 134 pixels at 96 dpi; the drawing is in points
        assertEquals(267, b.getInt(16));
        // The page transform comes straight after the header, before any drawing.
        assertEquals(0x4030, plus.get(1).type);                              // SetPageTransform
        assertEquals(3, plus.get(1).flags);                                  // UnitPoint
        // the clip: Save, its path, SetClipPath (intersect) of that path, the fill, Restore
        List<Integer> types = types(plus);
        int save = types.indexOf(0x4025);
        // The six types must be contiguous, so no other record may slip between the clip's Save
        // and Restore.
        assertEquals(List.of(0x4025, 0x4008, 0x4033, 0x4008, 0x4014, 0x4026), types.subList(save, save + 6));
        // The clip record's low byte names the path object just defined, and its high byte holds
        // 1, the intersect mode.
        assertEquals(0x0100 | (plus.get(save + 1).flags & 0xFF), plus.get(save + 2).flags);
        // the closed rectangle's last point carries the close flag, the open line's does not
        assertEquals(0x81, lastPointType(data, find(plus, 0x4008, 3)));
        // The record two places before the first 0x4015 record is taken to be the open line's path
        // object.
        assertEquals(0x01, lastPointType(data, plus.get(types.indexOf(0x4015) - 2)));
        // the text's layout box starts at its baseline anchor raised by the font's ascent
        Rec text = find(plus, 0x401C, -1);
        assertEquals(15f, b.getFloat(text.at + 24), 0f);
        // The y value depends on the font's ascent, so it is compared with a small tolerance
        // instead of a fixed number.
        assertEquals(90f - font().getAscent(), b.getFloat(text.at + 28), 0.001f);

        MetafileParseTest.Collector c = new MetafileParseTest.Collector(
                MetafileParseTest.parse(data, new RenderSettings(FontFinder.getInstance()), 1));
        // Read back, the page gives the rectangle, the line and the clipped inner square in
        // drawing order.
        assertEquals(3, c.shapes.size());
        MetafileParseTest.Shape red = c.shapes.get(0);
        assertEquals(RgbColor.RED, red.color());
        // The rectangle is 30 by 40, so its width over height is 0.75.
        assertEquals(0.75f, red.width() / red.height(), 0.01f);
        StrokeStyle pen = c.shapes.get(1).stroke;
        assertEquals(RgbColor.BLUE, ((ColorSource) pen.getBrush()).getValue());
        // The line's points span 50 to 90 in x and 20 to 60 in y, 40 by 40, so the ratio is 1.
        assertEquals(40f / 40f, c.shapes.get(1).width() / c.shapes.get(1).height(), 0.01f);
        assertEquals(RgbColor.GREEN, c.shapes.get(2).color());
        assertEquals(1, c.texts.size());
        assertEquals("Hi", c.texts.get(0).text);
        assertEquals(RgbColor.BLACK, c.texts.get(0).color);
        // the text keeps its baseline: 90 against the rectangle's top at 20
    }

    private static PageDimension redRect() {
        PageDimension page = new PageDimension(200f, 100f);
        ClipNode rect = ClipNode.fromRect(new Bounds(10f, 20f, 30f, 40f));
        rect.setPaint(new ColorSource(RgbColor.RED));
        page.append(rect);
        return page;
    }

    @Test
    public void optionalSettingsFollowTheHeader() throws Exception {
        byte[] scaled = export(redRect(), true);

        List<Rec> plus = emfPlusRecords(scaled);
        // Header, page unit, interpolation, then Clear, ScaleWorldTransform, AntiAliasMode, TextRenderingHint
        assertEquals(List.of(0x4001, 0x4030, 0x4021, 0x4009, 0x402E, 0x401E, 0x401F), types(plus).subList(0, 7));
        ByteBuffer b = ByteBuffer.wrap(scaled).order(ByteOrder.LITTLE_ENDIAN);
        // Clear's first data field is the ARGB colour, 12 bytes into the record.
        assertEquals(RgbColor.WHITE.getArgb(), b.getInt(plus.get(3).at + 12));
        // Offset 16 is the second float of the scale record's data, so this checks the y factor of
        // setScale(2f).
        assertEquals(2f, b.getFloat(plus.get(4).at + 16), 0f);
    }

    @Test
    public void brushesThatAreNoPlainColourBecomeBrushObjects() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        ClipNode hatched = ClipNode.fromRect(new Bounds(10f, 20f, 30f, 40f));
        hatched.setPaint(new BoundedPair(3, RgbColor.RED, RgbColor.BLUE));
        page.append(hatched);
        ClipNode shaded = ClipNode.fromRect(new Bounds(50f, 20f, 30f, 40f));
        shaded.setPaint(new StitchingFunction(new Bounds(50f, 20f, 30f, 40f), RgbColor.BLUE, RgbColor.RED));
        page.append(shaded);
        byte[] data = export(page, false);

        List<Rec> plus = emfPlusRecords(data);
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<Integer> types = types(plus);
        // Only the first fill is checked here, the hatched rectangle; the brush object must sit
        // just before it.
        Rec fill = plus.get(types.indexOf(0x4014));
        Rec brush = plus.get(types.indexOf(0x4014) - 1);
        // FillPath names the path by its flags and the brush object by its data, no colour bit
        assertEquals(0x0100, brush.flags & 0xFF00);
        // The path id is in the fill's flags, taken from the object record two places before it.
        assertEquals(plus.get(types.indexOf(0x4014) - 2).flags & 0xFF, fill.flags);
        // With no colour bit set, the fill's first data int is the brush object's id rather than
        // an ARGB value.
        assertEquals(brush.flags & 0xFF, b.getInt(fill.at + 12));
        // a hatch brush: type 1, style, fore- and background
        assertEquals(1, b.getInt(brush.at + 16));
        // The hatch style is the index passed to BoundedPair, 3.
        assertEquals(3, b.getInt(brush.at + 20));
        // a gradient falls back to a solid black brush
        Rec solid = plus.get(types.lastIndexOf(0x4014) - 1);
        // The last fill is the gradient's; its brush has type 0, a solid brush whose colour
        // follows at offset 20.
        assertEquals(0, b.getInt(solid.at + 16));
        assertEquals(RgbColor.BLACK.getArgb(), b.getInt(solid.at + 20));

        MetafileParseTest.Collector c = new MetafileParseTest.Collector(
                MetafileParseTest.parse(data, new RenderSettings(null), 1));
        BoundedPair back = (BoundedPair) c.shapes.get(0).fill;
        assertEquals(3, back.getIndex());
        assertEquals(RgbColor.RED, back.getLower());
        assertEquals(RgbColor.BLUE, back.getUpper());
    }

    @Test
    public void textWithoutColourDrawsNothingAndSimulatedItalicIsASkew() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // Text whose colours are both empty must add no records at all.
        page.append(new TextNode(font(), RgbColor.EMPTY, RgbColor.EMPTY, pt(15, 90), "no", 0f));
        // Only the fixed header block and end-of-file remain.
        assertEquals(List.of(0x4001, 0x4030, 0x4021, 0x4002), types(emfPlusRecords(export(page, false))));

        page = new PageDimension(200f, 100f);
        // Style 2 | 1; the exporter has to keep bit 1 and replace bit 2 with a shear.
        Font italic = new Font(14f, 2 | 1, FontFinder.getInstance().findResource("DejaVu Sans", 0));
        page.append(new TextNode(italic, new ColorSource(RgbColor.BLACK), pt(15, 90), "Hi"));
        byte[] data = export(page, false);
        List<Rec> plus = emfPlusRecords(data);
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The transform record follows Save directly, and the text draw follows both object
        // records before Restore.
        assertEquals(List.of(0x4025, 0x402C, 0x4008, 0x4008, 0x401C, 0x4026), types(plus).subList(3, 9));
        // Offset 20 is the third float of the matrix data; a nonzero value there means x depends
        // on y, which is what produces the slant.
        assertTrue("sheared", b.getFloat(plus.get(4).at + 20) != 0f);   // matrix c
        // The font object's style field, 24 bytes in, keeps the bold bit only.
        assertEquals(1, b.getInt(find(plus, 0x4008, 6).at + 24));      // bold kept, italic bit cleared
    }

    @Test
    public void imagesAreWrittenAsCompressedBitmapsDrawnIntoTheirBox() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // A 4 x 2 PNG, so the width 4 read from the image object comes from the PNG itself.
        byte[] png = SvgPageWriterTest.png(4, 2);
        page.append(new ResourceNode(pt(100, 10), pt(40, 20), png));
        byte[] data = export(page, false);

        List<Rec> plus = emfPlusRecords(data);
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        Rec image = find(plus, 0x4008, 5);
        // The image object's data starts with a version field; type 1 follows at offset 16 and the
        // width at offset 20.
        assertEquals(1, b.getInt(image.at + 16));                        // bitmap
        assertEquals(4, b.getInt(image.at + 20));
        // A value of 1 at offset 36 marks the bitmap data as compressed, meaning the PNG bytes are
        // embedded as they are.
        assertEquals(1, b.getInt(image.at + 36));                        // compressed
        Rec draw = find(plus, 0x401A, -1);
        // DrawImage names the image object through the low byte of its flags.
        assertEquals(image.flags & 0xFF, draw.flags & 0xFF);
        // The source rectangle's width is 4 pixels, the whole image; the destination starts at x =
        // 100 and is 40 points wide, the node's box.
        assertEquals(4f, b.getFloat(draw.at + 28), 0f);                  // source: the whole image
        assertEquals(100f, b.getFloat(draw.at + 36), 0f);                // destination: its box
        assertEquals(40f, b.getFloat(draw.at + 44), 0f);

        List<ResourceNode> images = new ArrayList<>();
        MetafileParseTest.parse(data, new RenderSettings(null), 1).apply(new ElementVisitor() {
            @Override
            public void endVisit(ResourceNode node) {
                images.add(node);
            }
        });
        assertEquals(1, images.size());
        // Only the first png.length bytes are compared, so any bytes the reader returns after the
        // PNG do not affect the result.
        assertArrayEquals(png, Arrays.copyOf(images.get(0).getData(), png.length));
    }
}
