/*
 * Finds an EMF+ block at the session buffer's current position, bounds it by the size that
 * precedes its signature, and walks its records one at a time. readRecords drives the loop: it
 * asks the session decoder for each record header and tag, and process turns each tag into buffer
 * reads plus a call on the session's drawer, matrix stack, clip or container handlers. Record flag
 * bits are read from the decoder's buffer, while payload fields come from the session buffer, so
 * within each case the payload reads must stay in stream order. Fill records load the shared
 * drawState before use, and dcSeen and dualMode are reset on every call that locates a block and
 * are exposed through the two getters.
 */
package app.codec;

/**
 * Reads and dispatches EMF+ records from the embedded stream.
 */
final class EmfPlusRecordReader {

    /** Stream position at which the EMF+ data ends. */
    private int endOffset;

    /** Size of the EMF+ data, as read before the signature. */
    private long dataStart;

    /** The active data stream being read. */
    private DataStream stream;

    /** Flag passed to {@link #readRecords(boolean, boolean)}. */
    private boolean dualMode;

    /** Whether a GetDC record has been read. */
    private boolean dcSeen;

    /** The active session context. */
    private Session context;

    /** Drawing state loaded before records that depend on it. */
    private LazyObjectRef drawState;

    /** Handler for object records. */
    private BlockWriter stateStack;

    /**
     * Both helpers are built on this same session rather than on one of their own.
     */
    public EmfPlusRecordReader(Session session) {
        this.context = session;
        this.drawState = new LazyObjectRef(session);
        this.stateStack = new BlockWriter(session);
    }

    /** Reads a record rectangle, applying the mode indicated by the record flags. */
    private Bounds readRectByFlag() throws Exception {
        // Flag bit 1 of the current record header picks the int16 form, while the rectangle itself
        // is read from the session buffer.
        boolean integerMode = context.getDecoder().getBuffer().isBit1();
        return readRect(integerMode);
    }

    /**
     * Returns the matrix layer for the current transform record: 3 when flag
     * bit 2 is set, otherwise 2.
     */
    private int readComponentCount() {
        // The result becomes the layer argument to setMatrix; SetWorldTransform and
        // ResetWorldTransform pass the fixed layers 4 and 1 instead of reading this bit.
        return context.getDecoder().getBuffer().getBit(2) ? 3 : 2;
    }

    /**
     * Reads a rectangle from the stream: four int16 values when
     * {@code emfPlusIsInt16} is set, otherwise a float rectangle.
     */
    private Bounds readRect(boolean emfPlusIsInt16) throws Exception {
        Bounds bounds;
        // An int16 rectangle is four shorts, 8 bytes in all, and the float form is read as a whole
        // by readRectF, which readRectArray sizes at 16 bytes.
        if (emfPlusIsInt16) {
            short x = context.getBuffer().readShort();
            short y = context.getBuffer().readShort();
            short width = context.getBuffer().readShort();
            short height = context.getBuffer().readShort();
            bounds = new Bounds(x, y, width, height);
        } else {
            bounds = context.getBuffer().readRectF();
        }
        return bounds;
    }

    /**
     * Returns the object stored at the given object table index,
     * or null if the slot is empty.
     */
    private LazyKeyHolder getObject(int index) {
        Object obj = context.getStore().get(index);
        // An empty slot yields null, which DrawImage and DrawImagePoints use to skip the record
        // without reading its payload.
        return obj == null ? null : (LazyKeyHolder) obj;
    }

    /**
     * Like {@link #readRect(boolean)} but reads count rects in succession and
     * returns them as a Bounds[].
     */
    private Bounds[] readRectArray(int count) throws Exception {
        // The size is 8 bytes per int16 rectangle and 16 per float one, so 3 float rectangles need
        // 48 bytes; the multiplication by a long widens count, so a huge count cannot wrap to a
        // small size.
        long rectSize = context.getDecoder().getBuffer().isBit1() ? 8L : 16L;
        // A negative count, or one whose rectangles could not fit in the record length, is
        // rejected before the array is allocated.
        if (count < 0 || count * rectSize > context.getDecoder().getLength())
            throw new IllegalArgumentException("Invalid rectangle count " + count);
        Bounds[] rects = new Bounds[count];
        for (int i = 0; i < count; ++i) {
            // Each rectangle re-reads flag bit 1, so every entry in one record uses the same form.
            rects[i] = readRect(context.getDecoder().getBuffer().isBit1());
        }
        return rects;
    }

    /**
     * Returns the headerFlag passed to the latest readRecords call that found the signature; calls
     * that return early leave it unchanged.
     */
    final boolean isDualMode() {
        return dualMode;
    }

    /**
     * Locates and reads EMF+ records from the current stream position within the data block.
     *
     * <p>Checks for the EMF+ signature, then iterates through records and
     * delegates each to {@code process(int)} until the end of the block
     * is reached or the end-of-file record is read.</p>
     *
     * @param appendMode if true, reading stops once a stop is requested
     * @param headerFlag stored and returned by {@link #isDualMode()}
     */
    public final void readRecords(boolean appendMode, boolean headerFlag) throws Exception {
        // This int is the byte count of the EMF+ data, and it is treated as covering the 4-byte
        // signature too; a value below 4 cannot hold the signature, so no records are read.
        int updateMode = context.getBuffer().readInt();
        boolean locatedBlock = false;

        if (updateMode >= 4) {
            int ident = context.getBuffer().readInt();
            // "EMF+" signature
            if (726027589 == ident) {
                // dataStart holds this size, not a stream position.
                this.dataStart = updateMode;
                this.stream = context.getBuffer().readSubStream();
                // The signature's 4 bytes are already consumed, so they are taken off the size:
                // with the substream at position 20 and a size of 100, records end at 116.
                this.endOffset = (int) (stream.position() + dataStart - 4L);
                // A size running past the end of the stream is clamped, so the loop never aims
                // beyond the stream.
                if (this.endOffset > stream.length())
                    this.endOffset = (int) stream.length();
                locatedBlock = true;
            }
        }

        if (!locatedBlock)
            return;

        // Reset on each located block, so getDcSeen reports only GetDC records from this block.
        this.dcSeen = false;
        this.dualMode = headerFlag;
        // Each pass handles exactly one record and ends at endOffset, at EndOfFile, or on a
        // truncated header.
        while (stream.position() < this.endOffset) {
            // This is checked before every record; if strict config and appendMode both hold at
            // the first check, no record is read from the block.
            if ((context.getConfig().isStrict() && appendMode)) {
                break;
            }
            if (stream.position() + 8L > stream.length())
                // There must be at least header and size
                break;
            RecordReader decoder = context.getDecoder();
            // read loads the next record header into the decoder, and the flag bits, tag and
            // length used below all come from it.
            decoder.read();
            if ((context.getDecoder().getLength() < 8))
                // There must be a full record header
                break;
            int order = context.getDecoder().getTag();
            // A false return comes only from EndOfFile, and it ends the loop without the seek
            // below.
            if (!process(order))
                break;
            // seek runs after every record that process accepted, including those whose cases read
            // no payload at all.
            context.getDecoder().seek();
        }
    }


    /**
     * Dispatches a single EMF+ record to the appropriate handler by type.
     *
     * @param id the EMF+ record type
     * @return true if parsing should continue with the next record,
     *         false if the end-of-file record was read
     */
    private boolean process(int id) throws Exception {
        // Tags run from 16385 to 16442; the grouped no-op cases return true like any handled
        // record, and any tag not listed falls to default.
        switch (id) {
            case 16385: {
                // Header
                context.getBuffer().readInt();
                context.getBuffer().readInt();
                context.getStore().setOriginX(context.getBuffer().readHandle());
                context.getStore().setOriginY(context.getBuffer().readHandle());
                break;
            }
            case 16386: {
                // EndOfFile
                return false;
            }
            // These record types are accepted, but their payload is left unread.
            case 16387:
            case 16389:
            case 16390:
            case 16391:
            case 16413:
            case 16414:
            case 16415:
            case 16416:
            case 16417:
            case 16418:
            case 16419:
            case 16420:
            case 16440:
            case 16441:
            case 16442: {
                break;
            }
            case 16388: {
                // GetDC
                dcSeen = true;
                break;
            }
            case 16392: {
                // Object
                stateStack.process();
                break;
            }
            case 16393: {
                // Clear
                RgbColor backgroundColor = context.getBuffer().readColor();
                // The background colour is passed to the drawer's finish call.
                context.getIoHandler().getDrawer().finish(backgroundColor);
                break;
            }
            case 16394: {
                // FillRects
                drawState.load();
                // The count int precedes the rectangles, and readRectArray checks it against the
                // record length.
                Bounds[] rects = readRectArray(context.getBuffer().readInt());
                ClipNode node = context.getLogger().createPathRecord(rects, Integer.MAX_VALUE, drawState);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16395: {
                // DrawRects
                int objectId = context.getDecoder().getBuffer().getLowByte();
                Bounds[] rects = readRectArray(context.getBuffer().readInt());
                ClipNode node = context.getLogger().createPathRecord(rects, objectId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16396: {
                // FillPolygon
                drawState.load();
                int count = context.getBuffer().readInt();
                // Flag bits 4 and 1 select how readPoints decodes the points; every point-list
                // case passes this same pair except DrawCurve.
                long[] points = context.getPump().readPoints(count,
                        context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                ShapeNode node = context.getLogger().createPolyRecord(points, true, Integer.MAX_VALUE, drawState);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16397: {
                // DrawLines
                int objectId = context.getDecoder().getBuffer().getLowByte();
                int count = context.getBuffer().readInt();
                long[] points = context.getPump().readPoints(count,
                        context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                // Flag bit 2 decides whether the line list is passed as closed.
                boolean pathClosed = context.getDecoder().getBuffer().getBit(2);
                ShapeNode node = context.getLogger().createPolyRecord(points, pathClosed, objectId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16398: {
                // FillEllipse
                drawState.load();
                Bounds rect = readRectByFlag();
                ClipNode node = context.getLogger().createRectRecord(rect, Integer.MAX_VALUE, drawState);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16399: {
                // DrawEllipse
                int objectId = context.getDecoder().getBuffer().getLowByte();
                Bounds rect = readRectByFlag();
                ClipNode node = context.getLogger().createRectRecord(rect, objectId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16400: {
                // FillPie
                drawState.load();
                float startAngle = context.getBuffer().readFloat();
                float sweepAngle = context.getBuffer().readFloat();
                // The two angles come first in the payload, so they must be read before the
                // rectangle.
                Bounds rect = readRectByFlag();
                ClipNode node = context.getLogger().createDrawPointRecord(rect, startAngle, sweepAngle, Integer.MAX_VALUE, drawState);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16401: {
                // DrawPie
                int objectId = context.getDecoder().getBuffer().getLowByte();
                float startAngle = context.getBuffer().readFloat();
                float sweepAngle = context.getBuffer().readFloat();
                Bounds rect = readRectByFlag();
                ClipNode node = context.getLogger().createDrawPointRecord(rect, startAngle, sweepAngle, objectId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16402: {
                // DrawArc
                int objectId = context.getDecoder().getBuffer().getLowByte();
                float startAngle = context.getBuffer().readFloat();
                float sweepAngle = context.getBuffer().readFloat();
                Bounds rect = readRectByFlag();
                // Arcs get no fill state and are built from the object id alone.
                ClipNode node = context.getLogger().createFillPointRecord(rect, startAngle, sweepAngle, objectId);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16403: {
                // FillRegion
                int regionId = context.getDecoder().getBuffer().extractBits(8, 15);
                drawState.load();
                context.getIoHandler().getDrawer().enterSpan(context.getLogger().createObjectRecord(regionId, drawState));
                break;
            }
            case 16404: {
                // FillPath
                drawState.load();
                int objectId = context.getDecoder().getBuffer().getLowByte();
                ShapeNode node = context.getLogger().createRecordFromObject(objectId, Integer.MAX_VALUE, drawState);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16405: {
                // DrawPath
                int penId = context.getBuffer().readInt();
                int objectId = context.getDecoder().getBuffer().getLowByte();
                ShapeNode node = context.getLogger().createRecordFromObject(objectId, penId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16406: {
                // FillClosedCurve
                int fillFlags = context.getDecoder().getBuffer().getBit(2) ? 1 : 0;
                drawState.load();
                float tension = context.getBuffer().readFloat();
                int count = context.getBuffer().readInt();
                long[] points = context.getPump().readPoints(count,
                        context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                ClipNode node = context.getLogger().createClosedCurveRecord(points, tension, Integer.MAX_VALUE, drawState);
                node.setFlags(fillFlags);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16407: {
                // DrawClosedCurve
                int objectId = context.getDecoder().getBuffer().getLowByte();
                float tension = context.getBuffer().readFloat();
                int count = context.getBuffer().readInt();
                long[] points = context.getPump().readPoints(count,
                        context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                ClipNode node = context.getLogger().createClosedCurveRecord(points, tension, objectId, null);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16408: {
                // DrawCurve
                int objectId = context.getDecoder().getBuffer().getLowByte();
                float tension = context.getBuffer().readFloat();
                int offset = context.getBuffer().readInt();
                int segmentCount = context.getBuffer().readInt();
                int count = context.getBuffer().readInt();
                // The segment window must fit inside the point list: offset 1 with 3 segments
                // needs at least 5 points. When it doesn't fit, the points are left unread and no
                // node is made.
                if (offset + segmentCount + 1 <= count) {
                    // Points are always read here with the bit-4 decoding off, unlike the other
                    // point records.
                    long[] points = context.getPump().readPoints(count, false,
                            context.getDecoder().getBuffer().isBit1());
                    ShapeNode node = context.getLogger().createCurveRecord(points, offset, segmentCount, tension, objectId);
                    context.getIoHandler().getDrawer().enterSpan(node);
                }
                break;
            }
            case 16409: {
                // DrawBeziers
                int objectId = context.getDecoder().getBuffer().getLowByte();
                int count = context.getBuffer().readInt();
                long[] points = context.getPump().readPoints(count,
                        context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                ShapeNode node = context.getLogger().createPointsRecord(points, objectId);
                context.getIoHandler().getDrawer().enterSpan(node);
                break;
            }
            case 16410: {
                // DrawImage
                LazyKeyHolder image = getObject(context.getDecoder().getBuffer().getLowByte());
                // With no object in the slot, the rest of the payload is left unread.
                if (image != null) {
                    // This int is skipped only to reach the source unit.
                    context.getBuffer().readInt();
                    int srcUnit = context.getBuffer().readInt();
                    // The source rectangle is always float, while the destination rectangle
                    // follows flag bit 1.
                    Bounds srcRect = context.getBuffer().readRectF();
                    Bounds destRect = readRectByFlag();
                    StyledNode node = context.getLogger().createDrawPathRecord(image, srcRect, srcUnit, destRect);
                    context.getIoHandler().getDrawer().enterSpan(node);
                }
                break;
            }
            case 16411: {
                // DrawImagePoints
                LazyKeyHolder image = getObject(context.getDecoder().getBuffer().getLowByte());
                if (image != null) {
                    // This int is skipped only to reach the source unit.
                    context.getBuffer().readInt();
                    int srcUnit = context.getBuffer().readInt();
                    Bounds srcRect = context.getBuffer().readRectF();
                    int count = context.getBuffer().readInt();
                    long[] points = context.getPump().readPoints(count,
                            context.getDecoder().getBuffer().isBit4(), context.getDecoder().getBuffer().isBit1());
                    StyledNode node = context.getLogger().createFillRecord(image, srcRect, srcUnit, points);
                    context.getIoHandler().getDrawer().enterSpan(node);
                }
                break;
            }
            case 16412: {
                // DrawString
                drawState.load();
                int flags1 = context.getBuffer().readInt();
                int length = context.getBuffer().readInt();
                Bounds rc = context.getBuffer().readRectF();
                // length is read before the rectangle but gives the size of the string that
                // follows it.
                String sText = context.getBuffer().readString(length);
                int objectId = context.getDecoder().getBuffer().getLowByte();
                StyledNode t = context.getLogger().createDrawStringRecord(sText, rc, flags1, drawState, objectId);
                context.getIoHandler().getDrawer().enterSpan(t);
                break;
            }
            case 16421: {
                // Save
                int stateKey = context.getBuffer().readInt();
                // The key is passed through to the I/O handler unchanged, as it is for Restore and
                // the container records.
                context.getIoHandler().save(stateKey);
                break;
            }
            case 16422: {
                // Restore
                int stateKey = context.getBuffer().readInt();
                context.getIoHandler().restore(stateKey);
                break;
            }
            case 16423: {
                // BeginContainer
                context.getBuffer().readRectF();
                context.getBuffer().readRectF();
                int stateKey = context.getBuffer().readInt();
                context.getIoHandler().beginContainer(stateKey);
                break;
            }
            case 16424: {
                // BeginContainerNoParams
                int stateKey = context.getBuffer().readInt();
                context.getIoHandler().beginContainer(stateKey);
                break;
            }
            case 16425: {
                // EndContainer
                int stateKey = context.getBuffer().readInt();
                context.getIoHandler().endContainer(stateKey);
                break;
            }
            case 16426: {
                // SetWorldTransform
                AffineMatrix matrix = context.getBuffer().readMatrix();
                // SetWorldTransform always uses layer 4 and ResetWorldTransform passes null with
                // layer 1, while the other transform records take 2 or 3 from flag bit 2.
                context.getIoHandler().getMatrixStack().setMatrix(matrix, 4);
                break;
            }
            case 16427: {
                // ResetWorldTransform
                context.getIoHandler().getMatrixStack().setMatrix(null, 1);
                break;
            }
            case 16428: {
                // MultiplyWorldTransform
                AffineMatrix matrix = context.getBuffer().readMatrix();
                // The flag check reads no payload, so taking the layer after the matrix does not
                // shift the stream.
                int layer = readComponentCount();
                context.getIoHandler().getMatrixStack().setMatrix(matrix, layer);
                break;
            }
            case 16429: {
                // TranslateWorldTransform
                int layer = readComponentCount();
                float dx = context.getBuffer().readFloat();
                float dy = context.getBuffer().readFloat();
                // Each of these cases builds a fresh matrix and applies one operation to it before
                // handing it to setMatrix.
                AffineMatrix m1 = new AffineMatrix();
                m1.translate(dx, dy);
                context.getIoHandler().getMatrixStack().setMatrix(m1, layer);
                break;
            }
            case 16430: {
                // ScaleWorldTransform
                int layer = readComponentCount();
                float scaleX = context.getBuffer().readFloat();
                float scaleY = context.getBuffer().readFloat();
                AffineMatrix scale = new AffineMatrix();
                scale.scale(scaleX, scaleY);
                context.getIoHandler().getMatrixStack().setMatrix(scale, layer);
                break;
            }
            case 16431: {
                // RotateWorldTransform
                int layer = readComponentCount();
                float angle = context.getBuffer().readFloat();
                AffineMatrix r = new AffineMatrix();
                r.rotate(angle);
                context.getIoHandler().getMatrixStack().setMatrix(r, layer);
                break;
            }
            case 16432: {
                // SetPageTransform
                int unit = context.getDecoder().getBuffer().getLowByte();
                float pageScale = context.getBuffer().readFloat();
                context.getIoHandler().getMatrixStack().setPageTransform(unit, pageScale);
                break;
            }
            case 16433: {
                // ResetClip
                context.getIoHandler().resetClip();
                break;
            }
            case 16434: {
                // SetClipRect
                Bounds clipRect = context.getBuffer().readRectF();
                // Bits 4 to 7 of the flags give the combine mode in all three SetClip cases.
                int combineMode = context.getDecoder().getBuffer().extractBits(4, 7);
                context.getIoHandler().setClip(clipRect, combineMode);
                break;
            }
            case 16435: {
                // SetClipPath
                int pathId = context.getDecoder().getBuffer().extractBits(8, 15);
                int combineMode = context.getDecoder().getBuffer().extractBits(4, 7);
                context.getIoHandler().setClipPath(pathId, combineMode);
                break;
            }
            case 16436: {
                // SetClipRegion
                int regionId = context.getDecoder().getBuffer().extractBits(8, 15);
                int combineMode = context.getDecoder().getBuffer().extractBits(4, 7);
                context.getIoHandler().setClipRegion(regionId, combineMode);
                break;
            }
            case 16437: {
                // OffsetClip
                long offset = PackedPoints.packFloats(context.getBuffer().readFloat(), context.getBuffer().readFloat());
                context.getIoHandler().offsetClip(offset);
                break;
            }
            case 16438: {
                // DrawDriverString
                int objectId = context.getDecoder().getBuffer().getLowByte();
                // The slot is cast to TileCache, and an empty slot skips the whole record unread.
                TileCache fontObject = (TileCache) context.getStore().get(objectId);
                if (fontObject != null) {
                    Font font = fontObject.resolveFont(context);
                    drawState.load();
                    int driverFlags = context.getBuffer().readInt();
                    // Any positive int counts as having a matrix; zero or a negative value makes a
                    // fresh AffineMatrix be used below.
                    int hasMatrix = context.getBuffer().readInt() > 0 ? 1 : 0;
                    int glyphCount = context.getBuffer().readInt();
                    String text;
                    // When bit 0 of the driver flags is set, the payload holds the text as a
                    // string; otherwise it holds glyph ids.
                    if ((driverFlags & 1) != 0) {
                        text = context.getBuffer().readString(glyphCount);
                    } else {
                        // Glyph indices are mapped back to characters through the font
                        int[] glyphs = context.getBuffer().readIntArray(glyphCount);
                        StringBuilder builder = new StringBuilder();
                        for (int glyph : glyphs) {
                            // Each glyph id is looked up in the font metrics and its code point
                            // converted, and null results are skipped, so the text may be shorter
                            // than glyphCount.
                            StringAppender.appendIfNotNull(builder,
                                    CodePoints.codePointToString(font.getFont().getMetrics().findById(glyph).getIndex()));
                        }
                        text = builder.toString();
                    }
                    // One packed position per glyph follows the text, and the optional matrix
                    // comes after that.
                    long[] positions = context.getBuffer().readLongArray(glyphCount);
                    AffineMatrix matrix = hasMatrix != 0 ? context.getBuffer().readMatrix() : new AffineMatrix();
                    StyledNode node = ShapeRecordBuilder.createStyledText(text, font, positions, drawState, driverFlags, matrix);
                    context.getIoHandler().getDrawer().enterSpan(node);
                }
                break;
            }
            default: {
                // Unsupported tags are reported at this level, and parsing continues with the next
                // record.
                int type = context.getDecoder().getTag();
                context.getSettings().report(2, 3, "Record with '{0}' type is not supported.", Integer.valueOf(type));
                break;
            }
        }
        // Every case except EndOfFile reaches this point, including unsupported and skipped
        // records.
        return true;
    }

    /**
     * Reports whether a GetDC record appeared in the latest located block.
     */
    public final boolean getDcSeen() {
        return dcSeen;
    }

}
