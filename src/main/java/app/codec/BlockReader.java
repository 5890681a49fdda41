/*
 * Decodes one assembled EMF+ object from an in-memory stream, choosing the reader by object type.
 * The constructor rewinds the stream, so every read starts at the object's first byte. Each reader
 * then consumes the fields in the order they lie and discards those it does not use. Paths, images
 * and string formats go to their own readers, which share the same PenReader; brushes, pens, fonts
 * and regions are read here, and a pen reads its brush last. Unsupported brush and pen features
 * are reported through the session or flagged rather than failing the read.
 */
package app.codec;

/**
 * Reads the object an EMF+ Object record carries, once all its chunks are assembled: brush (1),
 * pen (2), path (3), region (4), image (5), font (6) and string format (7). The result is what
 * the session's {@link DataStore} holds and the drawing records look up by id; other object
 * types give null.
 */
final class BlockReader {
    private PenReader reader;
    private Session session;

    BlockReader(MemoryStream data, Session session) throws Exception {
        data.seek(0);
        this.reader = new PenReader(data);
        this.session = session;
    }

    /**
     * @param objectType the object type from the record flags
     * @param size the number of bytes assembled
     */
    final Object readBlock(int objectType, int size) throws Exception {
        switch (objectType) {
            case 1:
                return readBrush();
            case 2:
                return readPen();
            case 3:
                return new ByteStreamDecoder(this.reader, this.session).readPath();
            case 4:
                return readRegion();
            case 5:
                // Only the image reader receives size, the byte count of the assembled object.
                return new GlyphReader(this.reader, this.session).readGlyph(size);
            case 6:
                return readFont();
            case 7:
                return FontHeader.readHeader(this.reader);
            default:
                return null;
        }
    }

    /**
     * Solid and hatch brushes are read as such; a gradient or texture brush stands as a solid
     * brush of its first colour and is reported.
     */
    private Brush readBrush() throws Exception {
        // The leading int is read and discarded; the type int follows and picks the layout of the
        // remaining fields.
        this.reader.readInt();
        int type = this.reader.readInt();
        switch (type) {
            case 0:
                return new ColorSource(this.reader.readValue());
            case 1: {
                int style = this.reader.readInt();
                RgbColor fore = this.reader.readValue();
                RgbColor back = this.reader.readValue();
                // A hatch brush keeps its style together with its foreground and background
                // colours as one pair.
                return new BoundedPair(style, fore, back);
            }
            case 3: {
                // Path gradient: flags, wrap mode, then the centre colour.
                this.reader.readInt();
                this.reader.readInt();
                RgbColor center = this.reader.readValue();
                this.session.sendError("EmfPlusBrush object uses unsupported features.");
                return new ColorSource(center);
            }
            case 4: {
                // Linear gradient: flags, wrap mode, the rectangle, then the start colour.
                this.reader.readInt();
                this.reader.readInt();
                this.reader.readRectF();
                RgbColor start = this.reader.readValue();
                this.session.sendError("EmfPlusBrush object uses unsupported features.");
                return new ColorSource(start);
            }
            // Type 2 and unknown types read no further fields and paint the substitute colour.
            default:
                this.session.sendError("EmfPlusBrush object uses unsupported features.");
                return new ColorSource(RgbColor.SUBSTITUTE_COLOR);
        }
    }

    /**
     * The pen's width, caps, join, miter limit and dashes go into its stroke; a transform,
     * compound line or custom cap marks the pen as using unsupported features.
     */
    private OwnedFlag readPen() throws Exception {
        // Two ints before the flags and one int after them are read and discarded; the width
        // follows.
        this.reader.readInt();
        this.reader.readInt();
        int flags = this.reader.readInt();
        this.reader.readInt();
        StrokeStyle stroke = new StrokeStyle();
        stroke.setWidth(this.reader.readFloat());
        boolean unsupported = false;
        // Optional fields follow in the order of their flag bits, so these checks must keep this
        // order; flags 0x21, for example, reads a matrix and then the dash style int.
        if ((flags & 0x01) != 0) {
            this.reader.readMatrix();
            unsupported = true;
        }
        if ((flags & 0x02) != 0) {
            stroke.setLinePosition(this.reader.readInt());
        }
        if ((flags & 0x04) != 0) {
            stroke.setLineCap(this.reader.readInt());
        }
        if ((flags & 0x08) != 0) {
            stroke.setLineCapHint(this.reader.readInt());
        }
        if ((flags & 0x10) != 0) {
            stroke.setMiterLimit(this.reader.readFloat());
        }
        if ((flags & 0x20) != 0) {
            stroke.setDashStyle(this.reader.readInt());
        }
        // Flags 0x40 and 0x200 each carry one int that the stroke does not use; it is read only to
        // keep the position aligned.
        if ((flags & 0x40) != 0) {
            this.reader.readInt();
        }
        if ((flags & 0x80) != 0) {
            // The dash offset, in pen widths, as the stroke paint reads it.
            stroke.setDashOffset(this.reader.readFloat());
        }
        if ((flags & 0x100) != 0) {
            stroke.setCustomDashes(readFloats());
        }
        if ((flags & 0x200) != 0) {
            this.reader.readInt();
        }
        // Compound-line widths are skipped, as are the start and end custom caps (each a byte
        // length followed by its bytes), and each of these marks the pen unsupported.
        if ((flags & 0x400) != 0) {
            readFloats();
            unsupported = true;
        }
        if ((flags & 0x800) != 0) {
            this.reader.readBytes(this.reader.readInt());
            unsupported = true;
        }
        if ((flags & 0x1000) != 0) {
            this.reader.readBytes(this.reader.readInt());
            unsupported = true;
        }
        // The pen's brush comes after all the optional fields, so it is read last.
        stroke.setBrush(readBrush());
        // The unsupported mark travels with the stroke in the result instead of being reported
        // here.
        return new OwnedFlag(stroke, unsupported);
    }

    private float[] readFloats() throws Exception {
        int count = this.reader.readInt();
        // A negative count from the data is rejected with a message; a count of zero gives an
        // empty array.
        if (count < 0) {
            throw new IllegalArgumentException("Invalid value count " + count);
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = this.reader.readFloat();
        }
        return values;
    }

    private TileCache readFont() throws Exception {
        // The int before emSize and the one after style are read and discarded; length counts the
        // characters of the family name.
        this.reader.readInt();
        float emSize = this.reader.readFloat();
        int unit = this.reader.readInt();
        int style = this.reader.readInt();
        this.reader.readInt();
        int length = this.reader.readInt();
        String family = this.reader.readUnicodeString(length);
        return new TileCache(emSize, unit, style, family, this.session);
    }

    /** The region's node tree: rectangles, paths, empty and infinite leaves joined by operators. */
    private ClipRegion readRegion() throws Exception {
        // Two leading ints are read and discarded before the root node.
        this.reader.readInt();
        this.reader.readInt();
        return readRegionNode();
    }

    /**
     * Nodes come in prefix order: an operator node is followed by its left subtree and then its
     * right, each read by recursion, so the recursion goes as deep as the tree.
     */
    private ClipRegion readRegionNode() throws Exception {
        int type = this.reader.readInt();
        switch (type) {
            case 0x10000000:
                return new ClipRegion(this.reader.readRectF());
            case 0x10000001: {
                // The int before the path data is read and discarded; the path is then replayed
                // into a recorder, and the recorded path builds the region.
                this.reader.readInt();
                ClipNode path = new ByteStreamDecoder(this.reader, this.session).readPath();
                PathRecorder2 recorder = new PathRecorder2();
                path.apply(recorder);
                return new ClipRegion(recorder.getPath());
            }
            case 0x10000002: {
                ClipRegion empty = new ClipRegion();
                empty.setEmpty();
                return empty;
            }
            case 0x10000003:
                // This leaf kind is a region built with no arguments, left in ClipRegion's default
                // state.
                return new ClipRegion();
            default: {
                ClipRegion left = readRegionNode();
                ClipRegion right = readRegionNode();
                // Both children are read before the operator is checked, so an unknown operator
                // throws only after its subtrees have been consumed.
                switch (type) {
                    case 1:
                        // The result is built in left, which is changed in place and returned;
                        // right serves only as the operand.
                        left.intersect(right);
                        break;
                    case 2:
                        left.union(right);
                        break;
                    case 3:
                        left.xor(right);
                        break;
                    case 4:
                        left.subtract(right);
                        break;
                    case 5:
                        left.reverseSubtract(right);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid region node type " + type);
                }
                return left;
            }
        }
    }
}
