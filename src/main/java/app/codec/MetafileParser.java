/*
 * Parses a binary vector-picture stream into a StyledNode tree. parse reads an XlBlockHeader, then
 * creates one MetaActionReader per record, as many as the header's flagsC gives, and hands each
 * one this parser. The package-private draw and state methods read their operands from the current
 * stream position and append nodes to output. They share drawing state left by earlier records:
 * fillPaint becomes each shape's stroke, outlineColor its paint, strokePaint the text brush, and
 * font comes from readHeader. So state records must come before the shapes that use them.
 */
package app.codec;

import java.util.Arrays;

public final class MetafileParser
        extends BufferedInput {
    private Reporter logger;
    /**
     * Colors saved by pushColor and restored by popColor as the fill-derived stroke.
     */
    private ReverseStack<RgbColor> stack = new ReverseStack<RgbColor>();

    /**
     * Source of the code page for readCodepageString; readHeader replaces it.
     */
    private short flags;
    /**
     * Solid style set by initStrokePaint; its brush colors all text, so it must be set before any
     * text record.
     */
    private StrokeStyle strokePaint;
    /**
     * Stroke of every shape node; set by initFillPaint and popColor, and possibly transparent.
     */
    private StrokeStyle fillPaint;


    /**
     * Paint of every shape node, set by initStrokeColor.
     */
    private Brush outlineColor;
    private StyledNode output;

    /**
     * Picture header whose flagsB and flagsA bound point coordinates and give the width and
     * height.
     */
    private XlBlockHeader header;
    /**
     * Last color read by initFillPaint, waiting for pushColor; pushColor sets it to null after
     * pushing it.
     */
    private RgbColor color;
    /**
     * Reader of the current record; its table gives the image byte count and the polyline
     * extension level.
     */
    private MetaActionReader actionReader;
    private PictOptions fontFactory;
    private byte[] signature = new byte[]{(byte) 'S', (byte) 'D', 0x00, 0x01};
    private Font font;


    public MetafileParser(DataStream param, Reporter logger, PictOptions fontFactory) {
        super(param);
        this.logger = logger;
        this.fontFactory = fontFactory;
    }

    private String readString()
            throws Exception {
        // The count is an unsigned 16-bit number of 16-bit code units; a count of 0 returns
        // without reading more.
        int size = readShort() & 0xFFFF;
        String r = "";


        for (int i = 0; i < size; i++) {
            int c = readShort() & 0xFFFF;

            // Each unit is cast to a char and added after the text read so far.
            r = StringUtils4.format("{0}{1}", r, (char) c);
        }

        return r;
    }

    private long[] readLongs()
            throws Exception {
        // Reads an unsigned 16-bit point count followed by that many packed points.
        int size = readShort() & 0xFFFF;
        long[] result = new long[size];
        int count = 0;


        for (int i = 0; i < size; i++) {
            long r = readPackedLong();

            // Keeps a point only if x is at most flagsB and y at most flagsA. Only upper bounds
            // are tested, so negative coordinates pass, and NaN fails both comparisons and is
            // dropped.
            if (Float.intBitsToFloat((int) r) <= (header.getFlagsB() & 0xFFFFFFFFL) &&
                    PointPacking.highFloat(r) <= (header.getFlagsA() & 0xFFFFFFFFL)
                    ) {


                result[count++] = r;

            }
        }

        // For example, 3 points with one x past the width give a copy of length 2; if nothing is
        // dropped, the full array is returned as is.
        return count == size ? result : Arrays.copyOf(result, count);
    }

    private long readPackedLong()
            throws Exception {

        // The first int becomes the low half, which callers read back as x through
        // Float.intBitsToFloat.
        int low = readInt();
        int high = readInt();

        return PointPacking.packFloats(low, high);
    }

    private String readCodepageString()
            throws Exception {
        // The code page comes from the unsigned low 16 bits of flags, with 1252 passed as the
        // default.
        int id = CodePages.resolveCodePage(flags & 0xFFFF, 1252);
        HashProvider encoder = HashProvider.getCodePage(id);


        // The length is read as unsigned for single-byte code pages and as signed otherwise; a
        // negative result is rejected below.
        int size = encoder.isSingleByte() ? readUInt32() : readInt32();

        if (size < 0) {
            throw new FormatException("Invalid string length.");
        }

        // A second reader on the same source decodes characters with the chosen code page.
        BufferedInput tmp = new BufferedInput(getSource(), encoder);
        StringBuilder sb = new StringBuilder();
        int remaining = size;

        while (remaining > 0) {
            // Reads in blocks of at most 4096 characters; for example, 10000 is read as 4096, 4096
            // and 1808.
            int chunk = Math.min(remaining, 4096);
            sb.append(new String(tmp.readChars(chunk)));
            remaining -= chunk;
        }

        return sb.toString();
    }

    private Bounds readRect()
            throws Exception {
        // Four ints, passed to Bounds in the order they are stored.
        return new Bounds(readInt(), readInt(), readInt(), readInt());
    }

    private RgbColor readColor()
            throws Exception {


        // Bytes are stored as blue, green, red and one unused byte; for example, 10 20 30 FF gives
        // rgb(0x30, 0x20, 0x10).
        int blue = readByte() & 0xFF;
        int green = readByte() & 0xFF;
        int red = readByte() & 0xFF;
        readByte();

        return RgbColor.rgb(red, green, blue);
    }

    private void skipPair()
            throws Exception {
        readInt();
        readInt();
    }


    final void initFillPaint()
            throws Exception {
        // The color is read before the visibility flag that follows it in the stream.
        RgbColor fill = readColor();

        StrokeStyle b1 = new StrokeStyle(fill);

        // A false flag makes the stroke transparent.
        fillPaint = readFlag() ? b1 : new StrokeStyle(RgbColor.TRANSPARENT);


        // The color is kept for pushColor even when it is hidden.
        color = fill;
    }

    final void readImage(boolean enhanced)
            throws Exception {

        // Reads the whole block, sized by the table as an unsigned 32-bit count cast to int,
        // before any checks.
        byte[] image = readBytes((int) (actionReader.getTable().getSize() & 0xffffffffL));


        // Blocks under 66 bytes are consumed but add no node.
        if ((int) (actionReader.getTable().getSize() & 0xffffffffL) < 66) {


            return;
        }


        byte[] data = new byte[66];

        System.arraycopy(image, 0, data, 0, 66);


        boolean close = true;

        for (int j = 0; j < 4; j++) {
            // The signature is compared with bytes 30 to 33 of the 66-byte prefix.
            if (data[30 + j] != signature[j]) {

                close = false;

                break;


            }
        }

        // Compressed payload: inflate it and rebuild a 54-byte header in front of it.
        if (close) {
            byte[] temp = new byte[image.length - 66];
            System.arraycopy(image, 66, temp, 0, temp.length);


            temp = DeflateCodec.inflate(temp, 0);

            // Result: the first 54 prefix bytes followed by the inflated data; for example, a
            // 100-byte block whose 34 tail bytes inflate to 200 becomes 254 bytes.
            image = new byte[54 + temp.length];

            System.arraycopy(data, 0, image, 0, 54);

            // Clears the signature bytes so the rebuilt header no longer matches.
            image[30] = 0;
            image[31] = 0;
            image[32] = 0;
            image[33] = 0;


            System.arraycopy(temp, 0, image, 54, temp.length);


        }

        // Steps back over the end of the block just read: 16 bytes when enhanced (x, y, width,
        // height) or 8 bytes otherwise (x, y).
        getSource().seekTo(getSource().getPosition() - (enhanced ? 16 : 8));

        int x = readInt32();
        int y = readInt32();


        int width;
        int height;

        if (enhanced) {
            width = readInt32();
            height = readInt32();
        } else {
            // Without stored sizes, the image takes the picture's width and height from the
            // header.
            width = (int) (header.getFlagsB() & 0xFFFFFFFFL);
            height = (int) (header.getFlagsA() & 0xFFFFFFFFL);

        }

        ResourceNode node = new ResourceNode(PointPacking.packFloats(x, y), PackedPoints.packFloats(width, height), image);

        NodeContainer group = new ClipNode();
        group.append(node);


        output.append(group);
    }


    final void pushColor()
            throws Exception {
        // A short is consumed and ignored.
        readShort();
        if (color != null) {
            // Only the last color set by initFillPaint is pushed, and only once.
            stack.push(color);
            color = null;

        }
    }

    final Reporter getLogger() {
        return logger;
    }

    final void readHeader()
            throws Exception {
        // A local record header, separate from the picture header field.
        RecordHeader2 header = new RecordHeader2();
        header.read(this);

        int kind = 0;
        // flags is cleared first, so the two strings below are decoded with the code page resolved
        // from 0.
        flags = (short) 0;
        String name = readCodepageString();
        readCodepageString();
        readInt();
        int size = readInt();

        // Later strings use the code page from this value.
        flags = readShort();

        readShort();
        readShort();

        short b1 = readShort();
        short b2 = readShort();
        short b3 = readShort();
        short b4 = readShort();

        // Style bits: b1 equal to 8 sets 1, b4 equal to 2 sets 2, b2 sets 4 and b3 sets 8. For
        // example, b1 = 8 and b3 = 2 give kind 9.
        if (b3 == 2) kind |= 8;
        if (b4 == 2) kind |= 2;
        if (b2 == 2) kind |= 4;

        if (b1 == 8) kind |= 1;


        readShort();
        readShort();
        readShort();

        readFlag();
        readFlag();
        readFlag();

        readByte();

        // Later record versions add fields, which are read here only to keep the stream aligned.
        if ((header.getKind() & 0xFFFF) > 1) {
            readByte();
            readShort();
            readFlag();
            readShort();
        }

        if ((header.getKind() & 0xFFFF) > 2) {
            readShort();
        }

        font = fontFactory.createLabel(name, size, kind);
    }


    final void drawRectangle()
            throws Exception {
        Bounds box = readRect();
        long arcWidth = readPackedLong();
        long arcHeight = readPackedLong();

        ClipNode node = PathFactory.createOffsetPathSegments(box, arcWidth, arcHeight, 1);
        node.setStroke(fillPaint);
        // Shape nodes take fillPaint as stroke and outlineColor as paint, like the other shapes.
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void drawBounds()
            throws Exception {
        long topLeftF = readPackedLong();
        long bottomRightF = readPackedLong();

        // Two corner points become x, y, width and height; for example, (10, 20) and (40, 60) give
        // Bounds(10, 20, 30, 40).
        ClipNode node = PathFactory.pathFromCurve(new Bounds(Float.intBitsToFloat((int) topLeftF), PointPacking.highFloat(topLeftF),
                Float.intBitsToFloat((int) bottomRightF) - Float.intBitsToFloat((int) topLeftF),
                PointPacking.highFloat(bottomRightF) - PointPacking.highFloat(topLeftF)));
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void drawEllipse()
            throws Exception {
        Bounds box = readRect();
        long startPoint = readPackedLong();
        long endPoint = readPackedLong();


        ClipNode node = PathFactory.createOffsetPath(box, startPoint, endPoint);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }


    /**
     * A pie: the bounding rectangle, then the start and end points of its arc.
     */
    final void drawPie()
            throws Exception {
        Bounds box = readRect();
        long startPoint = readPackedLong();
        long endPoint = readPackedLong();

        // Same operands as drawEllipse but built with createLeftOffsetPath.
        ClipNode node = PathFactory.createLeftOffsetPath(box, startPoint, endPoint);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);

        output.append(node);
    }

    final void drawPolyline()
            throws Exception {
        long[] points = readLongs();


        ClipNode node = PathFactory.pathFromPoints(points, false);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        // From table kind 2 on, a nested record follows the points and carries a pen width.
        if ((actionReader.getTable().getKind() & 0xFFFF) > 1) {


            RecordHeader2 header = new RecordHeader2();
            header.read(this);


            // Start of the nested record's body, used by skipBytes to skip whatever the size
            // declares and was not read.
            int pos4 = (int) getSource().getPosition();

            readShort();
            int width = readInt();
            if (fillPaint != null) {
                // The width is set on a copy rather than on the shared fillPaint.
                node.setStroke(fillPaint.copy());
                node.getStroke().setWidth(width);
            }

            if ((header.getKind() & 0xFFFF) > 1) {
                readShort();
                readInt();
                readShort();
                readInt();
                readInt();
            }

            if ((header.getKind() & 0xFFFF) > 2) {
                readShort();
            }

            skipBytes((int) (header.getSize() & 0xFFFFFFFFL), pos4);
        }


        if ((actionReader.getTable().getKind() & 0xFFFF) > 2) {


            // From kind 3 on, a flag says whether one more nested record follows; it is skipped
            // without being read.
            if (readFlag()) {

                RecordHeader2 header = new RecordHeader2();
                header.read(this);


                int pos4 = (int) getSource().getPosition();


                skipBytes((int) (header.getSize() & 0xFFFFFFFFL), pos4);
            }
        }


        output.append(node);
    }

    final void popColor() {
        // Popping from an empty stack leaves fillPaint unchanged.
        if (stack.size() <= 0) return;

        RgbColor clr = stack.pop();
        // The restored style has no transparency flag, so a color that initFillPaint hid is shown
        // again.
        StrokeStyle b = new StrokeStyle(clr);


        fillPaint = b;
    }


    public final StyledNode parse()
            throws Exception {
        // Parsing restarts from the stream start on every call.
        getSource().seekTo(0);

        header = new XlBlockHeader();
        header.readHeader(this);


        this.output = new StyledNode();

        for (int i = 0; i < (header.getFlagsC() & 0xFFFFFFFFL); i++) {


            actionReader = new MetaActionReader();

            actionReader.readAction(this);
        }


        return output;
    }

    final void drawPolyPolygon()
            throws Exception {
        // Unsigned 16-bit polygon count; 0 gives an empty path list.
        int count = readShort() & 0xFFFF;
        long[][] paths = new long[count][];


        for (int j = 0; j < count; j++) {


            long[] p = readLongs();

            paths[j] = p;
        }

        ClipNode node = PathFactory.pathFromPolylines(paths, false);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void skipRecord(MetafileParser mf)
            throws Exception {
        // Consumes a header and fixed fields without appending anything to output.
        RecordHeader2 header = new RecordHeader2();
        header.read(mf);

        mf.readShort();
        readInt();
        readInt();
        skipPair();
        skipPair();
        mf.readFlag();
    }


    final void initStrokePaint()
            throws Exception {
        RgbColor stroke = readColor();
        StrokeStyle b1 = new StrokeStyle(stroke);


        // Unlike initFillPaint, there is no visibility flag here.
        strokePaint = b1;
    }

    public final int getWidth() {
        // Valid only after parse has read the header.
        return header.getFlagsB();
    }

    final void skipBytes(int count, int position)
            throws Exception {
        // Bytes already read since position; only the rest of count is read, and nothing happens
        // if more than count were read. For example, count 20 after 6 bytes reads 14.
        int delta = (int) getSource().getPosition() - position;

        if (count > delta) readBytes(count - delta);

    }


    final void drawPoint()
            throws Exception {
        Bounds box = readRect();
        // Two ints packed with PackedPoints, unlike the float-bit points read by readPackedLong.
        long point = PackedPoints.packFloats(readInt(), readInt());

        ClipNode node = PathFactory.createBorder(box, point);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void drawPolygon()
            throws Exception {
        long[] points = readLongs();


        ClipNode node = PathFactory.pathFromPoints(points, false);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    public final int getHeight() {
        return header.getFlagsA();
    }


    final void drawPixel()
            throws Exception {
        long pt = readPackedLong();
        // Points get only the fillPaint style, with no outline paint.
        ClipNode node = ClipNode.fromPackedRect(pt, fillPaint);


        output.append(node);
    }

    final void drawString()
            throws Exception {
        long point = readPackedLong();
        long pt = point;


        if (font != null) {
            // When a font is set, y moves down by its size; for example, y 100 with size 12
            // becomes 112.
            pt = PointPacking.packFloats(Float.intBitsToFloat((int) point), PointPacking.highFloat(point) + font.getSize());
        }

        // A code-page string and an int are skipped, and the drawn text is read after them as
        // 16-bit units.
        readCodepageString();
        readInt();
        String text = readString();
        TextNode node = new TextNode(font, strokePaint.getBrush(), pt, text);
        NodeContainer group = new ClipNode();
        group.append(node);


        output.append(group);
    }


    final void initStrokeColor()
            throws Exception {
        RgbColor color = readColor();

        ColorSource colorSource1 = new ColorSource(color);
        // A false flag makes the shape paint transparent; the color field is not touched.
        outlineColor = readFlag() ? colorSource1 : new ColorSource(RgbColor.TRANSPARENT);


    }

    final void drawTextAt()
            throws Exception {
        // Unlike drawString, the point is used without a font offset.
        long point = readPackedLong();
        readCodepageString();
        readInt();
        readInt();
        String text = readString();
        TextNode node = new TextNode(font, strokePaint.getBrush(), point, text);
        NodeContainer group = new ClipNode();
        group.append(node);


        output.append(group);
    }


    final void drawLine()
            throws Exception {
        long fromPt = readPackedLong();
        long toPt = readPackedLong();


        ClipNode node = ClipNode.fromLongs(fromPt, toPt);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void drawFilledRect()
            throws Exception {
        long topLeftF = readPackedLong();
        long bottomRightF = readPackedLong();

        ClipNode node = ClipNode.fromRect(new Bounds(Float.intBitsToFloat((int) topLeftF), PointPacking.highFloat(topLeftF),
                Float.intBitsToFloat((int) bottomRightF) - Float.intBitsToFloat((int) topLeftF),
                PointPacking.highFloat(bottomRightF) - PointPacking.highFloat(topLeftF)));
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }

    final void drawTextRef()
            throws Exception {
        long point = readPackedLong();
        // The text here is the code-page string itself.
        String text = readCodepageString();
        TextNode node = new TextNode(font, strokePaint.getBrush(), point, text);
        NodeContainer group = new ClipNode();
        group.append(node);


        output.append(group);
    }

    final void drawRoundRect()
            throws Exception {
        Bounds box = readRect();
        long arcWidth = readPackedLong();
        long arcHeight = readPackedLong();

        // Same PathFactory method as drawEllipse, given arc sizes instead of arc end points.
        ClipNode node = PathFactory.createOffsetPath(box, arcWidth, arcHeight);
        node.setStroke(fillPaint);
        node.setPaint(outlineColor);


        output.append(node);
    }


}
