/*
 * Builds metafile bytes by hand with the Le writer and the emf and wmf wrappers, plus one SVM
 * stream, and parses them into a StyledNode tree. Collector then walks the tree as the renderers
 * do, recording each filled or stroked path with its bounds in tree space and each text node with
 * its origin. Tests compare colours, bounds, stroke widths, clip flags and text placement with
 * values worked out from the record fields. The level passed to parse matters for a picture that
 * marks the settings strict: at 0 it comes back as one bitmap, at 1 as vectors. Tests share no
 * state.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * EMF, EMF+ and WMF pictures built record by record after the published layouts, parsed through
 * {@link MetafileReader2} into the node tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileParseTest {

    /** Little-endian record bytes. */
    static final class Le {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * Writes each value as two bytes, low byte first, keeping only its low 16 bits: 0x4001
         * becomes 01 40.
         */
        Le i16(int... vs) {
            for (int v : vs) {
                out.write(v & 0xff);
                out.write((v >> 8) & 0xff);
            }
            return this;
        }

        /**
         * Splits each value into its low and high 16-bit halves, low half first, which gives the
         * little-endian 32-bit layout.
         */
        Le i32(int... vs) {
            for (int v : vs) {
                i16(v);
                i16(v >> 16);
            }
            return this;
        }

        /**
         * Writes the raw IEEE 754 bits, the form EMF+ uses for its REAL fields.
         */
        Le f32(float... vs) {
            for (float v : vs) {
                i32(Float.floatToIntBits(v));
            }
            return this;
        }

        Le put(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        int size() {
            return out.size();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    /**
     * A 100 x 50 pixel EMF (1 pixel per millimetre) holding the given records, closed by EMR_EOF.
     */
    static byte[] emf(Le records, int recordCount) {
        // EMR_EOF: type 14, size 20, no palette entries, palette offset 16 and a trailing size of
        // 20.
        Le eof = new Le().i32(14, 20, 0, 16, 20);
        // The header's byte count covers the 108-byte header, the caller's records and the 20-byte
        // EOF.
        int total = 108 + records.size() + eof.size();
        // The header fields below add up to exactly 108 bytes: 8 + 16 + 16 + 16 + 4 + 12 + 16 +
        // 20.
        Le h = new Le().i32(1, 108);
        h.i32(0, 0, 99, 49);                       // rclBounds, pixels
        h.i32(0, 0, 9900, 4900);                   // rclFrame, 0.01 mm
        // The record count adds 2 for this header and the EOF, so callers pass only the number of
        // records they built.
        h.i32(0x464D4520, 0x10000, total, recordCount + 2);
        h.i16(4, 0).i32(0, 0, 0);                  // handles, reserved, no description or palette
        h.i32(100, 100, 100, 100);                 // device pixels and millimetres
        h.i32(0, 0, 0, 100000, 100000);            // no pixel format, no OpenGL, micrometres
        return h.put(records.bytes()).put(eof.bytes()).bytes();
    }

    /** EMR_CREATEBRUSHINDIRECT of a solid colour (COLORREF 0x00BBGGRR) then EMR_SELECTOBJECT. */
    static Le solidBrush(Le r, int handle, int colorRef) {
        // Brush style 0 is solid, with no hatch; the select record reuses the same handle.
        return r.i32(39, 24, handle, 0, colorRef, 0).i32(37, 12, handle);
    }

    /** EMR_RECTANGLE. */
    static Le rectangle(Le r, int left, int top, int right, int bottom) {
        return r.i32(43, 24, left, top, right, bottom);
    }

    /**
     * The level is set on the state before rendering; the last two tests show that it decides
     * whether a strict picture becomes a bitmap.
     */
    static StyledNode parse(byte[] data, RenderSettings settings, int level) throws Exception {
        ParseState state = new ParseState(settings.getCanvas());
        state.setLevel(level);
        return MetafileReader2.createFromBytes(data, settings).render(state);
    }

    /** A filled or stroked path met in the tree, with the bounds of its points in tree space. */
    static final class Shape {
        Brush fill;
        StrokeStyle stroke;
        boolean clipped;
        /**
         * Bounds start inverted so the first point sets all four; a shape with no points keeps
         * them inverted.
         */
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

        RgbColor color() {
            // Works only for shapes whose fill is a ColorSource; any other brush fails the cast.
            return ((ColorSource) fill).getValue();
        }

        float width() {
            return maxX - minX;
        }

        float height() {
            return maxY - minY;
        }
    }

    /** A text node met in the tree, with its origin in tree space. */
    static final class Text {
        String text;
        RgbColor color;
        float x, y;
    }

    /**
     * Walks a tree the way the renderers do (endVisit opens a node, beginVisit closes it), carrying
     * the group and path transforms down to the points.
     */
    static final class Collector extends ElementVisitor {
        final List<Shape> shapes = new ArrayList<>();
        final List<Text> texts = new ArrayList<>();
        /**
         * The top entry maps the current node's points into tree space; the constructor seeds it
         * with the identity, which push relies on.
         */
        private final Deque<AffineMatrix> stack = new ArrayDeque<>();
        /**
         * Runs in step with the transform stack for StyledNode entries: true if this node or any
         * enclosing one has a clip.
         */
        private final Deque<Boolean> clips = new ArrayDeque<>();
        /**
         * Set only between a ClipNode's open and close visits, so points outside any ClipNode are
         * not collected.
         */
        private Shape current;

        Collector(ShapeNode root) throws Exception {
            stack.push(new AffineMatrix());
            root.apply(this);
        }

        private void push(AffineMatrix m) {
            // Copied so that the multiply never changes the parent's entry.
            AffineMatrix top = stack.peek().copy();
            if (m != null) {
                AffineMatrix local = m.copy();
                // Applies the node's own matrix before the ancestors' matrices: in the EMF+
                // transform test, a scale of 2 and then a move of 5 turn x = 10 into 25.
                local.multiply(top, 1);
                top = local;
            }
            // A null transform still pushes a copy, which keeps pushes and pops paired.
            stack.push(top);
        }

        private void include(long point) {
            // Packed points keep x in the low 32 bits and y in the high 32.
            long p = stack.peek().transformPoint(point);
            float x = Float.intBitsToFloat((int) p);
            float y = PointPacking.highFloat(p);
            current.minX = Math.min(current.minX, x);
            current.maxX = Math.max(current.maxX, x);
            current.minY = Math.min(current.minY, y);
            current.maxY = Math.max(current.maxY, y);
        }

        @Override
        public void endVisit(StyledNode node) {
            push(node.getTransform());
            // The clip state is inherited, so a shape deep inside a clipped group is marked
            // clipped.
            clips.push(node.getClip() != null || (!clips.isEmpty() && clips.peek()));
        }

        @Override
        public void beginVisit(StyledNode node) {
            stack.pop();
            clips.pop();
        }

        @Override
        public void endVisit(ClipNode node) {
            push(node.getMatrix());
            current = new Shape();
            current.fill = node.getPaint();
            current.stroke = node.getStroke();
            // Tells whether an enclosing StyledNode has a clip; the ClipNode's own data does not
            // set this.
            current.clipped = !clips.isEmpty() && clips.peek();
        }

        @Override
        public void beginVisit(ClipNode node) {
            // Only a ClipNode with a fill or a stroke is kept, in the order its closing visit is
            // reached.
            if (current != null && (current.fill != null || current.stroke != null)) {
                shapes.add(current);
            }
            current = null;
            stack.pop();
        }

        @Override
        public void endVisit(PathShape node) {
            if (current != null) {
                for (int i = 0; i < node.getPoints().size(); i++) {
                    include(node.getPoints().get(i));
                }
            }
        }

        @Override
        public void beginVisit(PackedVector4 node) {
            // Each of the four packed values is taken as a point, so all of them count toward the
            // bounds.
            if (current != null) {
                include(node.getX());
                include(node.getY());
                include(node.getZ());
                include(node.getW());
            }
        }

        @Override
        public void endVisit(TextNode node) {
            // The text's own transform is pushed only to map its origin (0, 0), and it is popped
            // at once.
            push(node.getTransform());
            long origin = stack.peek().transformPoint(PointPacking.packFloats(0f, 0f));
            Text t = new Text();
            t.text = node.getText();
            t.color = node.getColor();
            t.x = Float.intBitsToFloat((int) origin);
            t.y = PointPacking.highFloat(origin);
            texts.add(t);
            stack.pop();
        }

        /**
         * Asserts that exactly one collected shape has a fill and returns it.
         */
        Shape onlyFilled() {
            Shape found = null;
            for (Shape s : shapes) {
                if (s.fill != null) {
                    assertTrue("one filled shape", found == null);
                    found = s;
                }
            }
            assertNotNull("a filled shape", found);
            return found;
        }
    }

    @Test
    public void emfRectangleBecomesAPathFilledWithTheSelectedBrush() throws Exception {
        // COLORREF is 0x00BBGGRR, so 0x0000FF sets only the red byte.
        Le r = solidBrush(new Le(), 1, 0x0000FF);  // red
        rectangle(r, 10, 5, 40, 25);
        // Three records: create brush, select and rectangle.
        StyledNode tree = parse(emf(r, 3), new RenderSettings(null), 0);

        Shape s = new Collector(tree).onlyFilled();
        assertEquals(RgbColor.rgb(255, 0, 0), s.color());
        assertEquals(10f, s.minX, 1f);
        assertEquals(5f, s.minY, 1f);
        assertEquals(40f, s.maxX, 1f);
        assertEquals(25f, s.maxY, 1f);
        // No pen record is written, so the stroke comes from the default pen.
        assertNotNull("the default pen strokes it", s.stroke);
    }

    @Test
    public void emfSetPixelBecomesAPointStrokedInItsColour() throws Exception {
        // Type 15, size 20, point (30, 12) and COLORREF 0x00FF00.
        Le r = new Le().i32(15, 20, 30, 12, 0x00FF00);                        // EMR_SETPIXELV, green
        List<Shape> shapes = new Collector(parse(emf(r, 1), new RenderSettings(null), 0)).shapes;

        assertEquals(1, shapes.size());
        // The pixel's colour is carried by the stroke's brush, not by a fill.
        assertEquals(RgbColor.rgb(0, 255, 0), ((ColorSource) shapes.get(0).stroke.getBrush()).getValue());
        assertEquals(30f, shapes.get(0).minX, 1f);
        assertEquals(12f, shapes.get(0).minY, 1f);
    }

    @Test
    public void svmPolylineLineWidthStaysWithItsOwnLine() throws Exception {
        // Four actions: a polyline, a line colour, a polygon and another polyline. The first
        // polyline carries a 3 in the slot where the last one carries its width of 4.
        Le r = new Le().put("VCLMTF".getBytes("US-ASCII")).i16(1).i32(49, 0);       // header, no compression
        r.i16(1).i32(27).i16(0).i32(0, 0, 0, 0, 0, 0).put(new byte[] {0});            // map mode
        r.i32(100, 50, 4);                                                           // size, 4 actions
        r.i16(109, 2).i32(30).i16(2).i32(5, 5, 20, 5).i16(1).i32(6).i16(0).i32(3);   // polyline, no pen yet
        r.i16(132, 1).i32(5).put(new byte[] {0, 0, (byte) 0xFF, 0, 1});              // red line colour
        r.i16(110, 1).i32(26).i16(3).i32(10, 10, 40, 10, 40, 40);                   // polygon
        r.i16(109, 2).i32(30).i16(2).i32(10, 20, 40, 20).i16(1).i32(6).i16(0).i32(4); // polyline, width 4

        // The SVM bytes go straight to MetafileParser over a MemoryStream, not through
        // MetafileReader2.
        StyledNode tree = new MetafileParser(new MemoryStream(r.bytes()), null, null).parse();

        // The three drawing actions give three children; the colour action adds none.
        assertEquals(3, tree.childCount());
        // The polygon is stroked at width 1, so the first polyline's 3 does not reach it, while
        // the last polyline keeps its own 4.
        assertEquals(1f, ((ClipNode) tree.childAt(1)).getStroke().getWidth(), 0f);
        assertEquals(4f, ((ClipNode) tree.childAt(2)).getStroke().getWidth(), 0f);
    }

    @Test
    public void emfPlusFillRectsBecomesAPathOfItsColour() throws Exception {
        Le plus = new Le();
        // Header flags 0 make an EMF+ only picture; the dual test sets them to 1.
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);          // EmfPlusHeader, EMF+ only
        // Flag 0x8000 makes the brush field an ARGB colour rather than an object id; here
        // 0xFF0000FF is opaque blue, and one rectangle follows.
        plus.i16(0x400A, 0x8000).i32(36, 24, 0xFF0000FF, 1);              // FillRects, colour brush
        // The fields are x, y, width and height, so maxY is 10 + 20 = 30.
        plus.f32(10f, 10f, 40f, 20f);
        plus.i16(0x4002, 0).i32(12, 0);                                    // EmfPlusEndOfFile
        // EMR_COMMENT (type 70) has a record size of 16 plus the payload and a data size of 4 plus
        // the payload, covering the EMF+ identifier that comes before the records.
        Le r = new Le().i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());
        byte[] data = emf(r, 1);
        // Type 4 marks EMF+ only; the dual picture below reports 5.
        assertEquals(4, new MetafileInfo(data).getMetafileType());

        StyledNode tree = parse(data, new RenderSettings(null), 0);

        Shape s = new Collector(tree).onlyFilled();
        assertEquals(RgbColor.rgb(0, 0, 255), s.color());
        assertEquals(10f, s.minX, 0.01f);
        assertEquals(30f, s.maxY, 0.01f);
    }

    /** An EMR_COMMENT carrying the given EMF+ records. */
    private static Le comment(Le r, Le plus) {
        return r.i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());
    }

    @Test
    public void dualPictureDrawsItsEmfPlusRecordsAndTheGdiRecordsAfterGetDc() throws Exception {
        Le r = new Le();
        // Header flag 1 makes the picture dual, and GetDC (0x4004) hands drawing over to the GDI
        // records that follow.
        comment(r, new Le().i16(0x4001, 1).i32(28, 16, 0xDBC01002, 1, 96, 96)          // dual header
                .i16(0x400A, 0x8000).i32(36, 24, 0xFF0000FF, 1).f32(60f, 10f, 20f, 20f)   // blue FillRects
                .i16(0x4004, 0).i32(12, 0));                                               // GetDC
        solidBrush(r, 1, 0x0000FF);
        rectangle(r, 10, 5, 40, 25);                                                        // red, GDI
        comment(r, new Le().i16(0x4002, 0).i32(12, 0));                                    // EMF+ EOF
        // Five records: two comments, the brush create and select, and the rectangle.
        byte[] data = emf(r, 5);
        assertEquals(5, new MetafileInfo(data).getMetafileType());

        List<Shape> shapes = new Collector(parse(data, new RenderSettings(null), 0)).shapes;

        // The order follows the records: the EMF+ blue rectangle comes first, then the GDI red
        // one.
        assertEquals(2, shapes.size());
        assertEquals(RgbColor.rgb(0, 0, 255), shapes.get(0).color());
        assertEquals(RgbColor.rgb(255, 0, 0), shapes.get(1).color());
        assertEquals(10f, shapes.get(1).minX, 1f);
    }

    @Test
    public void emfPlusWorldTransformSaveRestoreAndClipReachTheShapes() throws Exception {
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // The steps are: move by (5, 7), save, scale by 2, fill, restore, fill again, replace the
        // clip, and fill a third time.
        plus.i16(0x402D, 0).i32(20, 8).f32(5f, 7f);                           // TranslateWorldTransform
        plus.i16(0x4025, 0).i32(16, 4, 1);                                     // Save 1
        plus.i16(0x402E, 0).i32(20, 8).f32(2f, 2f);                           // ScaleWorldTransform
        plus.i16(0x400A, 0x8000).i32(36, 24, 0xFF0000FF, 1).f32(10f, 10f, 10f, 10f);
        plus.i16(0x4026, 0).i32(16, 4, 1);                                     // Restore 1
        plus.i16(0x400A, 0x8000).i32(36, 24, 0xFFFF0000, 1).f32(10f, 10f, 10f, 10f);
        plus.i16(0x4032, 0).i32(28, 16).f32(0f, 0f, 12f, 12f);                // SetClipRect, replace
        plus.i16(0x400A, 0x8000).i32(36, 24, 0xFF00FF00, 1).f32(10f, 10f, 10f, 10f);
        plus.i16(0x4002, 0).i32(12, 0);
        Le r = new Le().i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());

        List<Shape> shapes = new Collector(parse(emf(r, 1), new RenderSettings(null), 0)).shapes;

        assertEquals(3, shapes.size());
        // The rectangle covers 10..20 on each axis; the scale takes it to 20..40, and the move
        // then gives x 25..45 and y 27..47.
        assertEquals(25f, shapes.get(0).minX, 0.01f);                         // scaled, then moved
        assertEquals(47f, shapes.get(0).maxY, 0.01f);
        // Restore drops the scale but keeps the move made before Save, giving x 15..25 and y
        // 17..27.
        assertEquals(15f, shapes.get(1).minX, 0.01f);                         // moved only
        assertEquals(27f, shapes.get(1).maxY, 0.01f);
        // Only the shape drawn after SetClipRect is marked clipped.
        assertTrue(!shapes.get(1).clipped && shapes.get(2).clipped);
    }

    @Test
    public void emfPlusPathObjectAndCompressedPolygonKeepTheirPoints() throws Exception {
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // Object type 3 (path) with id 2 in the flags. Four points follow, then one type byte
        // each: 0 starts, 1 draws a line, and 0x81 draws a line with the close bit.
        plus.i16(0x4008, 0x0302).i32(60, 48, 0xDBC01002, 4, 0)                    // path object 2
                .f32(10f, 10f, 50f, 10f, 50f, 40f, 10f, 40f).put(new byte[] {0, 1, 1, (byte) 0x81});
        // FillPath with a colour brush; the low byte of the flags selects path object 2.
        plus.i16(0x4014, 0x8002).i32(16, 4, 0xFFFF0000);                          // FillPath 2, red
        // 0x4000 on top of the colour flag stores points as 16-bit integers: (60, 10), (90, 10)
        // and (75, 40).
        plus.i16(0x400C, 0xC000).i32(32, 20, 0xFF0000FF, 3).i16(60, 10, 90, 10, 75, 40);  // FillPolygon,
        plus.i16(0x4002, 0).i32(12, 0);                                            // 16-bit points

        List<Shape> shapes = new Collector(parse(emf(comment(new Le(), plus), 1), new RenderSettings(null), 0)).shapes;

        assertEquals(2, shapes.size());
        // The bounds are exact because every coordinate is a whole number.
        assertEquals(10f, shapes.get(0).minX, 0f);
        assertEquals(40f, shapes.get(0).maxY, 0f);
        assertEquals(60f, shapes.get(1).minX, 0f);
        assertEquals(90f, shapes.get(1).maxX, 0f);
        assertEquals(40f, shapes.get(1).maxY, 0f);
    }

    @Test
    public void emfPlusRelativePointsReadSevenAndFifteenBitDeltas() throws Exception {
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // Flag 0x0800 stores each point as a delta from the previous one, starting from (0, 0).
        plus.i16(0x400C, 0x8800).i32(28, 16, 0xFF0000FF, 3);                  // FillPolygon, relative:
        plus.put(new byte[] {10, 20, (byte) 0x80, (byte) 200, 0x7B,           // (10, 20), (+200, -5),
            (byte) 0xFF, (byte) 0x9C, 30});                                     // (-100, +30)
        plus.i16(0x4002, 0).i32(12, 0);

        Shape s = new Collector(parse(emf(comment(new Le(), plus), 1), new RenderSettings(null), 0)).onlyFilled();

        // A byte below 0x80 is a 7-bit signed delta, so 0x7B = 123 - 128 = -5. A byte with the top
        // bit set starts a 15-bit delta: 0x80 0xC8 gives +200, and 0xFF 0x9C gives 0x7F9C - 0x8000
        // = -100. The points are therefore (10, 20), (210, 15) and (110, 45).
        assertEquals(10f, s.minX, 0f);
        assertEquals(210f, s.maxX, 0f);
        assertEquals(15f, s.minY, 0f);
        assertEquals(45f, s.maxY, 0f);
    }

    @Test
    public void emfPlusObjectsGiveTheFillBrushAndThePen() throws Exception {
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // Object type 1 (brush) with id 0: version, brush type 0 (solid) and opaque green.
        plus.i16(0x4008, 0x0100).i32(24, 12, 0xDBC01002, 0, 0xFF00FF00);           // brush 0: green
        // Object type 2 (pen) with id 1: version, pen type, flags, unit 2 and width 3, then its
        // own solid red brush.
        plus.i16(0x4008, 0x0201).i32(44, 32, 0xDBC01002, 0, 0, 2).f32(3f)           // pen 1: 3 pixels,
                .i32(0xDBC01002, 0, 0xFFFF0000);                                     // red brush
        // Flags 0 make the brush field an object id, here brush 0, rather than a colour.
        plus.i16(0x400A, 0).i32(36, 24, 0, 1).f32(10f, 10f, 40f, 20f);              // FillRects, brush 0
        // DrawRects takes its pen id, 1, from the flags.
        plus.i16(0x400B, 1).i32(32, 20, 1).f32(10f, 10f, 40f, 20f);                  // DrawRects, pen 1
        plus.i16(0x4002, 0).i32(12, 0);
        Le r = new Le().i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());

        Collector c = new Collector(parse(emf(r, 1), new RenderSettings(null), 0));

        assertEquals(2, c.shapes.size());
        assertEquals(RgbColor.rgb(0, 255, 0), c.shapes.get(0).color());
        StrokeStyle pen = c.shapes.get(1).stroke;
        assertEquals(3f, pen.getWidth(), 0f);
        assertEquals(RgbColor.rgb(255, 0, 0), ((ColorSource) pen.getBrush()).getValue());
    }

    @Test
    public void emfPlusDrawStringWrapsItsWordsInsideItsLayoutRectangle() throws Exception {
        String family = "DejaVu Sans";
        String text = "ab cd ef";
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        // Object type 6 (font) with id 0; the data size of 48 is 24 bytes of fixed fields plus 12
        // UTF-16 units.
        plus.i16(0x4008, 0x0600).i32(12 + 24 + 24, 24 + 24);                 // font 0: 20 pixels
        plus.i32(0xDBC01002).f32(20f).i32(2, 0, 0, family.length());
        // The family's 11 characters take 22 bytes, and the trailing NUL brings the name to 24, a
        // multiple of 4.
        for (char ch : (family + "\0").toCharArray()) {
            plus.i16(ch);
        }
        // Colour brush and font 0; the data size of 44 is 28 fixed bytes plus 8 two-byte
        // characters.
        plus.i16(0x401C, 0x8000).i32(12 + 28 + 16, 28 + 16);                 // DrawString, font 0
        // Format id -1 refers to no defined object. The layout rectangle starts at x 300 and is
        // only 40 wide, which the assertions below expect to put each word on its own line.
        plus.i32(0xFF000000, -1, text.length()).f32(300f, 10f, 40f, 200f);   // black, 40 wide
        for (char ch : text.toCharArray()) {
            plus.i16(ch);
        }
        plus.i16(0x4002, 0).i32(12, 0);
        Le r = new Le().i32(70, 16 + plus.size(), 4 + plus.size(), 0x2B464D45).put(plus.bytes());

        List<Text> words = new ArrayList<>();
        // Text layout needs a font finder; the shape tests pass null instead.
        for (Text t : new Collector(parse(emf(r, 1), new RenderSettings(FontFinder.getInstance()), 0)).texts) {
            // Whitespace-only text nodes are dropped, leaving just the words.
            if (!t.text.trim().isEmpty()) {
                words.add(t);
            }
        }

        assertEquals(3, words.size());
        assertEquals("cd", words.get(1).text);
        assertTrue(words.get(0).y < words.get(1).y && words.get(1).y < words.get(2).y);
        // The third word starts back at the rectangle's left edge.
        assertTrue("left in the rectangle: " + words.get(2).x, words.get(2).x >= 300f && words.get(2).x < 310f);
    }

    /** The words of "ab cd" drawn by DrawString through a string format of the given flags. */
    private static List<Text> drawnWords(int formatFlags) throws Exception {
        String family = "DejaVu Sans";
        String text = "ab cd";
        Le plus = new Le();
        plus.i16(0x4001, 0).i32(28, 16, 0xDBC01002, 1, 96, 96);
        plus.i16(0x4008, 0x0600).i32(12 + 24 + 24, 24 + 24);                 // font 0: 20 pixels
        plus.i32(0xDBC01002).f32(20f).i32(2, 0, 0, family.length());
        for (char ch : (family + "\0").toCharArray()) {
            plus.i16(ch);
        }
        // Object type 7 (string format) with id 1 and 60 data bytes: version, the flags under
        // test, then zeros and the spacing values.
        plus.i16(0x4008, 0x0701).i32(12 + 60, 60).i32(0xDBC01002, formatFlags, 0, 0, 0, 0, 0)
                .f32(0f).i32(0).f32(1f / 6, 1f / 6, 1.03f).i32(0, 0, 0);       // string format 1
        // The data size of 40 is 28 fixed bytes, 10 bytes for the 5 characters, and 2 bytes of
        // padding written just before the EOF.
        plus.i16(0x401C, 0x8000).i32(12 + 28 + 12, 28 + 12);                 // DrawString, font 0
        // Format id 1, and a 300 x 300 rectangle wide enough for both words on one line.
        plus.i32(0xFF000000, 1, text.length()).f32(10f, 10f, 300f, 300f);
        for (char ch : text.toCharArray()) {
            plus.i16(ch);
        }
        plus.i16(0, 0x4002, 0).i32(12, 0);                                    // padding, EOF
        List<Text> words = new ArrayList<>();
        for (Text t : new Collector(parse(emf(comment(new Le(), plus), 1),
                new RenderSettings(FontFinder.getInstance()), 0)).texts) {
            if (!t.text.trim().isEmpty()) {
                words.add(t);
            }
        }
        return words;
    }

    @Test
    public void emfPlusDrawStringRunsDownOnlyForTheVerticalDirectionFlag() throws Exception {
        // 0x0002 sets the vertical direction; 0x2000 is another flag that must leave the words on
        // one horizontal line.
        List<Text> vertical = drawnWords(0x0002);
        List<Text> lineLimit = drawnWords(0x2000);

        assertEquals(2, vertical.size());
        assertEquals(vertical.get(0).x, vertical.get(1).x, 0.5f);
        assertTrue(vertical.get(1).y > vertical.get(0).y + 10f);
        assertEquals(2, lineLimit.size());
        assertEquals(lineLimit.get(0).y, lineLimit.get(1).y, 0.5f);
        assertTrue(lineLimit.get(1).x > lineLimit.get(0).x + 10f);
    }

    @Test
    public void emfWorldTransformMovesShapesAndAClipHoldsTheLaterOnes() throws Exception {
        // Type 35, size 32: a scale of 2 on both axes and a move of 5 in x, so the rectangle
        // 10..40 by 5..25 becomes 25..85 by 10..50.
        Le r = new Le().i32(35, 32).f32(2f, 0f, 0f, 2f, 5f, 0f);   // EMR_SETWORLDTRANSFORM
        solidBrush(r, 1, 0x0000FF);
        rectangle(r, 10, 5, 40, 25);
        // Type 30, size 24: clips to (0, 0)-(30, 50) for the records after it.
        r.i32(30, 24, 0, 0, 30, 50);                                // EMR_INTERSECTCLIPRECT
        rectangle(r, 0, 0, 20, 20);

        // Six records: transform, brush create and select, rectangle, clip and rectangle.
        List<Shape> shapes = new Collector(parse(emf(r, 6), new RenderSettings(null), 0)).shapes;

        assertEquals(2, shapes.size());
        Shape first = shapes.get(0);
        assertEquals(25f, first.minX, 1f);
        assertEquals(85f, first.maxX, 1f);
        assertEquals(50f, first.maxY, 1f);
        assertTrue(!first.clipped && shapes.get(1).clipped);
    }

    /** A placeable WMF (100 x 50 units, 96 a inch) holding the given records, META_EOF included. */
    static byte[] wmf(Le records) {
        Le wmf = new Le();
        // The key as two words, low word first, then handle 0, the bounding box (0, 0)-(100, 50),
        // 96 units an inch and a reserved 32-bit zero.
        int[] placeable = {0xCDD7, 0x9AC6, 0, 0, 0, 100, 50, 96, 0, 0};
        // The checksum is the XOR of the ten preceding words.
        int sum = 0;
        for (int w : placeable) {
            sum ^= w;
        }
        wmf.i16(placeable).i16(sum);
        // Type 1, a 9-word header and version 0x300. The file size in words counts the 18-byte
        // header and the records but not the 22-byte placeable header. Then come one object, a
        // largest record of 7 words, and no parameters.
        wmf.i16(1, 9, 0x300).i32((18 + records.size()) / 2).i16(1).i32(7).i16(0);
        return wmf.put(records.bytes()).bytes();
    }

    @Test
    public void wmfLinesRunOnFromWhereTheLastOneEnded() throws Exception {
        Le rec = new Le();
        // Each record starts with its size in words; 5 words covers the 4-byte size, the 2-byte
        // function and two parameters.
        rec.i32(5).i16(0x0214, 5, 5);                           // META_MOVETO y, x
        rec.i32(5).i16(0x0213, 5, 45);                          // META_LINETO (45, 5)
        rec.i32(5).i16(0x0213, 25, 45);                         // META_LINETO (45, 25)
        // META_EOF: 3 words, function 0.
        rec.i32(3).i16(0);

        List<Shape> lines = new Collector(parse(wmf(rec), new RenderSettings(null), 0)).shapes;

        // Three points give two lines, and the second starts at (45, 5), where the first ended.
        assertEquals(2, lines.size());
        assertEquals(5f, lines.get(0).minX, 0f);
        assertEquals(45f, lines.get(1).minX, 0f);
        assertEquals(5f, lines.get(1).minY, 0f);
        assertEquals(25f, lines.get(1).maxY, 0f);
    }

    @Test
    public void wmfRectangleBecomesAPathFilledWithTheSelectedBrush() throws Exception {
        Le rec = new Le();
        // 7 words: brush style 0, a green COLORREF and hatch 0.
        rec.i32(7).i16(0x02FC, 0).i32(0x00FF00).i16(0);        // META_CREATEBRUSHINDIRECT, green
        // The first object created takes index 0.
        rec.i32(4).i16(0x012D, 0);                              // META_SELECTOBJECT 0
        rec.i32(7).i16(0x041B, 25, 40, 5, 10);                  // META_RECTANGLE bottom, right, top, left
        rec.i32(3).i16(0);                                      // META_EOF
        StyledNode tree = parse(wmf(rec), new RenderSettings(null), 0);

        Shape s = new Collector(tree).onlyFilled();
        assertEquals(RgbColor.rgb(0, 255, 0), s.color());
        // Only the ratio is checked (30 / 20 = 1.5), because the placeable scaling sets the
        // absolute size.
        assertEquals(1.5f, s.width() / s.height(), 0.05f);                  // 30 x 20 units
    }

    @Test
    public void emfPieRunsFromItsArcToTheCentreOfItsEllipse() throws Exception {
        // An eighth of the circle in (10, 10)-(50, 50), counter-clockwise from 0 degrees.
        Le r = new Le().i32(47, 40, 10, 10, 50, 50, 50, 30, 50, 10);     // EMR_PIE

        Shape pie = new Collector(parse(emf(r, 1), new RenderSettings(null), 0)).onlyFilled();

        // The centre is (30, 30) and the radius 20. The arc runs from (50, 30) to the 45-degree
        // point (30 + 14.14, 30 - 14.14), and the pie closes at the centre, giving x 30..50 and y
        // 15.86..30.
        assertEquals(30f, pie.minX, 0.01f);
        assertEquals(50f, pie.maxX, 0.01f);
        assertEquals(30f, pie.maxY, 0.01f);
        assertEquals(30f - 20f / (float) Math.sqrt(2), pie.minY, 0.5f);
    }

    private static Le textRecords(Le r) {
        // Type 24, size 12: COLORREF 0x0000FF, which is red.
        r.i32(24, 12, 0x0000FF);                                              // EMR_SETTEXTCOLOR
        // Type 84, size 88: bounds (0, 0)-(100, 50), graphics mode 1 and a scale of 1 by 1.
        r.i32(84, 88, 0, 0, 100, 50, 1).f32(1f, 1f);                          // EMR_EXTTEXTOUTW
        // Reference (10, 20), 2 characters at offset 76, options 0, a rectangle, and advances at
        // offset 80. Offsets count from the record start: 36 header bytes plus 40 bytes of text
        // fields give 76, 4 bytes of characters bring it to 80, and two advances end the record at
        // 88.
        return r.i32(10, 20, 2, 76, 0, 0, 0, 100, 50, 80).i16('H', 'i').i32(30, 30);
    }

    /** Red "Hi" drawn by EMR_EXTTEXTOUTW at (10, 20) with advances of 30, after the given records. */
    private static List<Text> textOut(Le before, int records) throws Exception {
        // The colour and text records add 2 to the caller's count.
        Le r = textRecords(before);
        StyledNode tree = parse(emf(r, records + 2), new RenderSettings(FontFinder.getInstance()), 0);
        return new Collector(tree).texts;
    }

    @Test
    public void emfTextPlacesEachGlyphByItsAdvanceFromTheAlignedReference() throws Exception {
        List<Text> top = textOut(new Le(), 0);
        // Type 22, size 12: alignment 24, which is baseline.
        List<Text> baseline = textOut(new Le().i32(22, 12, 24), 1);         // TA_BASELINE

        assertEquals(2, top.size());
        assertEquals("H", top.get(0).text);
        assertEquals(RgbColor.rgb(255, 0, 0), top.get(1).color);
        // The second glyph sits one advance further on: 10 + 30 = 40.
        assertEquals(10f, top.get(0).x, 0.01f);
        assertEquals(40f, top.get(1).x, 0.01f);
        assertTrue("top alignment puts the baseline below the reference", top.get(0).y > 25f);
        assertEquals(20f, baseline.get(0).y, 0.01f);
        assertEquals(20f, baseline.get(1).y, 0.01f);
    }

    @Test
    public void emfAnsiTextOutReadsOneByteCharacters() throws Exception {
        // Type 83; the two characters are packed one byte each into a single short, then padded to
        // 4 bytes.
        Le r = new Le().i32(83, 88, 0, 0, 100, 50, 1).f32(1f, 1f);          // EMR_EXTTEXTOUTA
        r.i32(10, 20, 2, 76, 0, 0, 0, 100, 50, 80).i16('H' | 'i' << 8, 0).i32(30, 30);
        List<Text> texts = new Collector(parse(emf(r, 1), new RenderSettings(FontFinder.getInstance()), 0)).texts;

        assertEquals(2, texts.size());
        assertEquals("H", texts.get(0).text);
        assertEquals("i", texts.get(1).text);
    }

    @Test
    public void emfPolyTextOutReadsEachOfItsStrings() throws Exception {
        // Type 97, size 144, with bounds, mode, scale and 2 strings. After 40 header bytes come
        // two 40-byte text entries, which put the first string at 120 and its advances at 124. The
        // second string sits at 132 and its advances at 136, ending the record at 144.
        Le r = new Le().i32(97, 144, 0, 0, 100, 50, 1).f32(1f, 1f).i32(2);  // EMR_POLYTEXTOUTW
        r.i32(10, 20, 2, 120, 0, 0, 0, 100, 50, 124);
        r.i32(10, 40, 2, 132, 0, 0, 0, 100, 50, 136);
        r.i16('H', 'i').i32(30, 30).i16('Y', 'o').i32(30, 30);
        List<Text> texts = new Collector(parse(emf(r, 1), new RenderSettings(FontFinder.getInstance()), 0)).texts;

        assertEquals(4, texts.size());
        assertEquals("Y", texts.get(2).text);
        // The fourth glyph is the second one of its string, at 10 + 30 = 40.
        assertEquals(40f, texts.get(3).x, 0.01f);
    }

    @Test
    public void emfFontRecordGivesTheTextItsFaceSizeAndStyle() throws Exception {
        // Type 82, size 104: handle 1, height -30, weight 700 and an italic byte of 1. The 64-byte
        // face name fills the rest, so 8 + 4 + 20 + 8 + 64 = 104.
        Le r = new Le().i32(82, 104, 1, -30, 0, 0, 0, 700).put(new byte[] {1, 0, 0, 0, 0, 0, 0, 0});
        String face = "DejaVu Sans";                                          // 30 pixels, bold, italic
        // The face name takes 32 UTF-16 units, zero-filled after the name.
        for (int i = 0; i < 32; i++) {
            r.i16(i < face.length() ? face.charAt(i) : 0);
        }
        final List<TextNode> nodes = new ArrayList<>();

        // Selects font handle 1 before the colour and text records.
        parse(emf(textRecords(r.i32(37, 12, 1)), 5), new RenderSettings(FontFinder.getInstance()), 0)
                .apply(new ElementVisitor() {
                    @Override
                    public void endVisit(TextNode node) {
                        nodes.add(node);
                    }
                });

        assertEquals(2, nodes.size());
        // The negative height gives a size of 30.
        assertEquals(30f, nodes.get(0).getFont().getSize(), 0f);
        // Style 3 combines bold and italic.
        assertEquals(3, nodes.get(0).getFont().getStyle());
        assertEquals(face, nodes.get(0).getFont().getFont().getFamilyName());
    }

    @Test
    public void bytesOfNoMetafileAreRefused() throws Exception {
        try {
            // 64 zero bytes match no metafile signature.
            MetafileReader2.createFromBytes(new byte[64], new RenderSettings(null));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unknown metafile type.", e.getMessage());
        }
    }

    @Test
    public void unsupportedRasterOpMarksTheSettingsStrictAndDrawingGoesOn() throws Exception {
        Le r = solidBrush(new Le(), 1, 0x0000FF);
        // Type 76, size 100: bounds, a 10 x 10 destination at (0, 0), raster op 0x00550009 and no
        // source bitmap. With the identity transform below it comes to 52 + 24 + 24 = 100 bytes.
        r.i32(76, 100, 0, 0, 99, 49, 0, 0, 10, 10, 0x00550009, 0, 0);     // EMR_BITBLT DSTINVERT
        r.f32(1f, 0f, 0f, 1f, 0f, 0f).i32(0, 0, 0, 0, 0, 0);
        rectangle(r, 10, 5, 40, 25);
        RenderSettings settings = new RenderSettings(null);

        // Level 1 keeps vector output even after the settings are marked strict.
        StyledNode tree = parse(emf(r, 4), settings, 1);

        // The reader marks the same settings object that was passed in.
        assertTrue(settings.isStrict());
        assertEquals(RgbColor.rgb(255, 0, 0), new Collector(tree).onlyFilled().color());
    }

    @Test
    public void atLevelZeroAStrictPictureIsDrawnAsABitmapOverItsBounds() throws Exception {
        Le r = solidBrush(new Le(), 1, 0x0000FF);
        r.i32(76, 100, 0, 0, 99, 49, 0, 0, 10, 10, 0x00550009, 0, 0);     // EMR_BITBLT DSTINVERT
        r.f32(1f, 0f, 0f, 1f, 0f, 0f).i32(0, 0, 0, 0, 0, 0);
        rectangle(r, 10, 5, 40, 25);
        final List<ResourceNode> images = new ArrayList<>();

        // At level 0 the whole picture comes back as a single image node.
        parse(emf(r, 4), new RenderSettings(null), 0).apply(new ElementVisitor() {
            @Override
            public void endVisit(ResourceNode node) {
                images.add(node);
            }
        });

        assertEquals(1, images.size());
        // The image length packs the picture's 100 x 50 size.
        assertEquals(PointPacking.packFloats(100f, 50f), images.get(0).getLength());
        byte[] png = images.get(0).getData();
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        // (25, 15) lies inside the red rectangle (10, 5)-(40, 25) at 1 pixel per unit.
        assertEquals(android.graphics.Color.RED, bitmap.getPixel(25, 15));
    }
}
