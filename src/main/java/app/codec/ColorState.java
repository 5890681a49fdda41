/*
 * Writes EMF+ Object records for paths, brushes, pens, fonts, string formats and images through
 * the shared RenderContext, and returns the id that drawing records refer to. Each record starts
 * with beginObject, which opens a command block tagged with the object type and id and then writes
 * the version word. The register method fills the body through context.getWriter() and closes it
 * with endBlock. Ids cycle from 0 to 62, so the 64th registration gets id 0 again, and id 63 is
 * written only once, for the shared string format.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The EMF+ object table of an export: each register call writes one EMF+ Object record (path,
 * brush, pen, font, string format or image) through the context's record writer and returns the
 * object id the drawing records then name. Ids 0 to 62 are reused in turn; id 63 holds the one
 * string format all text shares.
 */
final class ColorState {
    private static final int OBJECT_RECORD = 0x4008;
    private static final int VERSION = 0xDBC01002;
    private static final int FORMAT_ID = 63;

    private RenderContext context;
    private int nextId;
    private boolean formatWritten;

    ColorState(RenderContext context) {
        this.context = context;
    }

    private int beginObject(int type, int id) throws Exception {
        // The flags pack the object type into the high byte and the id into the low byte; e.g.
        // type 3 with id 5 gives 0x0305.
        context.getCommandWriter().beginBlock(OBJECT_RECORD, (short) ((type << 8) | id));
        context.getWriter().writeIntValue(VERSION);
        return id;
    }

    private int beginObject(int type) throws Exception {
        int id = nextId;
        // Taking the id modulo 63 keeps it below FORMAT_ID, so id 63 is never handed out here; a
        // caller must use an id before 63 more objects are registered.
        nextId = (nextId + 1) % FORMAT_ID;
        return beginObject(type, id);
    }

    private void writeBrushData(Brush brush) throws Exception {
        EmfPlusRecordWriter w = context.getWriter();
        // Hatch brushes are checked first: a BoundedPair gives the hatch style through getIndex
        // and the foreground and background colours through getLower and getUpper.
        if (brush instanceof BoundedPair) {
            // Hatch brush: style, foreground, background.
            BoundedPair pair = (BoundedPair) brush;
            w.writeIntValue(1);
            w.writeIntValue(pair.getIndex());
            w.writeColor(pair.getLower());
            w.writeColor(pair.getUpper());
            return;
        }
        // A brush that is neither hatch nor solid is written as solid black, after a status
        // message is set.
        RgbColor color = RgbColor.BLACK;
        if (brush instanceof ColorSource) {
            color = ((ColorSource) brush).getValue();
        } else {
            context.setStatus("Only solid and hatch brushes are supported upon exporting to EMF.");
        }
        w.writeIntValue(0);
        w.writeColor(color);
    }

    /**
     * Writes the path as an EMF+ Path object: float points with their point types (start, line,
     * Bezier; the close flag on the last point of a closed figure).
     */
    final int registerPath(ClipNode path) throws Exception {
        // A null path produces a Path object with a point count of zero.
        PathCollector collector = new PathCollector();
        if (path != null) {
            path.apply(collector);
        }
        int id = beginObject(3);
        EmfPlusRecordWriter w = context.getWriter();
        int count = collector.points.size();
        w.writeIntValue(count);
        w.writeIntValue(0);
        for (long point : collector.points) {
            // Each packed long holds x as float bits in its low 32 bits, read back with
            // intBitsToFloat, and y in its high half, read back through PointPacking.highFloat.
            w.writeFloat(Float.intBitsToFloat((int) point));
            w.writeFloat(PointPacking.highFloat(point));
        }
        for (int i = 0; i < count; i++) {
            // One type byte per point, in the same order as the points.
            w.writeByte(collector.types.get(i));
        }
        w.writePadding(count);
        context.getCommandWriter().endBlock();
        return id;
    }

    /** Writes the brush as an EMF+ Brush object. */
    final int registerBrush(Brush paint) throws Exception {
        int id = beginObject(1);
        writeBrushData(paint);
        context.getCommandWriter().endBlock();
        return id;
    }

    /** Writes the stroke as an EMF+ Pen object: its width in world units and its brush. */
    final int registerPen(StrokeStyle stroke) throws Exception {
        int id = beginObject(2);
        EmfPlusRecordWriter w = context.getWriter();
        w.writeIntValue(0);
        w.writeIntValue(0);
        w.writeIntValue(0);
        w.writeFloat(stroke.getDashOffset());
        w.writeIntValue(VERSION);
        writeBrushData(stroke.getBrush());
        context.getCommandWriter().endBlock();
        return id;
    }

    /** Writes the font as an EMF+ Font object: size in world units, style flags, family name. */
    final int registerFont(Font font, int flags) throws Exception {
        int id = beginObject(6);
        EmfPlusRecordWriter w = context.getWriter();
        // A null font name is written as an empty name of length 0.
        String name = font.getFontName() == null ? "" : font.getFontName();
        byte[] chars = HashProvider.getUnicode().getBytesFromString(name);
        w.writeFloat(font.getSize());
        w.writeIntValue(0);
        w.writeIntValue(flags);
        w.writeIntValue(0);
        // The length written is the name's char count, while the bytes come from the Unicode
        // encoder.
        w.writeIntValue(name.length());
        w.writeBytes(chars);
        w.writePadding(chars.length);
        context.getCommandWriter().endBlock();
        return id;
    }

    /**
     * The id of the string format text is drawn with (no wrapping, no clipping); it is written the
     * first time it is asked for.
     */
    final int getStringFormatId() throws Exception {
        // The flag makes the format record appear only once per ColorState, on the first call;
        // later calls just return 63.
        if (!formatWritten) {
            formatWritten = true;
            beginObject(7, FORMAT_ID);
            EmfPlusRecordWriter w = context.getWriter();
            // flags: StringFormatNoWrap | StringFormatNoClip
            w.writeIntValue(0x1000 | 0x4000);
            for (int i = 0; i < 9; i++) {
                w.writeIntValue(0);
            }
            w.writeFloat(1.0f);
            for (int i = 0; i < 3; i++) {
                w.writeIntValue(0);
            }
            context.getCommandWriter().endBlock();
        }
        return FORMAT_ID;
    }

    /**
     * Writes the encoded image as an EMF+ Image object (a compressed bitmap) and returns its id
     * with the image's pixel extent.
     */
    final IndexedValue2 registerImage(byte[] data) throws Exception {
        // The pixel size is read from the encoded data before the record begins, so a read failure
        // leaves no half-written record.
        PageBox2 info = ImageFormatUtils.readImageInfoAuto(data);
        int width = info.getPixelWidth();
        int height = info.getHeight();
        int id = beginObject(5);
        EmfPlusRecordWriter w = context.getWriter();
        w.writeIntValue(1);
        w.writeIntValue(width);
        w.writeIntValue(height);
        w.writeIntValue(0);
        w.writeIntValue(0);
        w.writeIntValue(1);
        w.writeBytes(data);
        w.writePadding(data.length);
        context.getCommandWriter().endBlock();
        // The returned rectangle starts at the origin and spans the image's pixel width and
        // height.
        return new IndexedValue2(id, new IntRect(0, 0, width, height));
    }

    /** Collects a path's points and EMF+ point types while the path is visited. */
    private static final class PathCollector extends ElementVisitor {
        private final ArrayList<Long> points = new ArrayList<>();
        private final ArrayList<Byte> types = new ArrayList<>();
        /**
         * True until the first point of a figure is added, so that point gets type 0, the start
         * type.
         */
        private boolean newFigure = true;

        private void add(long point, int type) {
            points.add(point);
            types.add((byte) type);
        }

        private void addStart(long point) {
            if (newFigure) {
                add(point, 0);
                newFigure = false;
            } else if (points.get(points.size() - 1) != point) {
                add(point, 1);
            }
        }

        @Override
        public final void endVisit(LongRangeList figure) {
            newFigure = true;
        }

        @Override
        public final void beginVisit(LongRangeList figure) {
            if (figure.isClosed() && !types.isEmpty()) {
                int last = types.size() - 1;
                types.set(last, (byte) (types.get(last) | 0x80));
            }
            newFigure = true;
        }

        @Override
        public final void beginVisit(PackedVector4 segment) {
            addStart(segment.getX());
            // A cubic segment adds its two control points and its end point with type 3, the
            // Bezier type.
            add(segment.getY(), 3);
            add(segment.getZ(), 3);
            add(segment.getW(), 3);
        }

        @Override
        public final void endVisit(PathShape segment) {
            LongArrayList list = segment.getPoints();
            // The first point goes through addStart so it merges with the preceding end point; the
            // rest are line points.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    addStart(list.get(0));
                } else {
                    add(list.get(i), 1);
                }
            }
        }
    }
}
