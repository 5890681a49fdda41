/*
 * Reads glyph records from a BinaryReader, using an offset table where glyph i spans from offset i
 * to offset i+1 inside the glyf section. loadGlyphs copies a chosen subset in a new order and
 * renumbers component references, decodeGlyphs turns each glyph into a Scale of transformed
 * points, and writeGlyphs copies every glyph reachable from the subset while keeping the original
 * indexes. Each entry point first calls seekGlyph to read the source offsets; the writing paths
 * then fill a new offset table and contour stream and finish with writeHeader, which serializes
 * that table into the header stream. Every read seeks to an absolute position, because recursion
 * and component lookups move the shared reader position.
 */
package app.codec;

import java.util.HashSet;
import java.util.Set;

final class GlyphLoader
{
    /**
     * Glyph indexes on the current composite recursion path; a component whose index is already
     * present is not entered again, which stops self-referencing glyphs from looping forever.
     */
    private final Set<Integer> activeComposites = new HashSet<Integer>();
    /**
     * Offsets read by seekGlyph, one more than the number of glyphs, so size() - 1 is the glyph
     * count.
     */
    private OffsetTable hintReader;
    private MemoryStream headerStream;
    /**
     * Offsets built while writing; each writing pass adds one entry per glyph and a final end
     * offset.
     */
    private OffsetTable hintWriter;
    private MemoryStream pointStream;
    private MemoryStream contourStream;
    private BinaryReader source;
    private boolean compact;
    
    GlyphLoader(final BinaryReader source, final boolean compact) {
        this.source = source;
        this.compact = compact;
    }
    
    /**
     * Must run after the final end offset is added; it replaces any earlier header stream.
     */
    private void writeHeader() throws Exception {
        this.headerStream = new MemoryStream();
        final ByteWriter writer = new ByteWriter(this.headerStream);
        this.hintWriter.writeTo(writer);
    }
    
    private void readComposite(final int logicalIndex, final SectionHeader glyf, final Scale scale, final AffineMatrix transform) throws Exception {
        // Equal neighbouring offsets mean an empty glyph, which adds no points.
        if (this.hintReader.getBuilder().get(logicalIndex + 1) - this.hintReader.getBuilder().get(logicalIndex) == 0) {
            return;
        }
        // The mask reads the section offset as unsigned, so an int offset of -1 becomes 4294967295
        // instead of a negative seek.
        this.source.getSource().seek((glyf.offset & 0xFFFFFFFFL) + this.hintReader.getBuilder().get(logicalIndex));
        final short numberOfContours = this.source.readShort();
        // Reading the count and stepping back two bytes lets both branches start parsing at the
        // first field of the record.
        this.source.getSource().seek(this.source.getSource().position() - 2L);
        final AffineMatrix current;
        // A top-level call has no parent transform, so it starts from a new AffineMatrix.
        if (transform == null) {
            current = new AffineMatrix();
        }
        else {
            current = transform;
        }
        // A negative contour count marks a composite: the count, xMin, yMin, xMax and yMax are
        // read, and only xMin and yMin are kept.
        if (numberOfContours < 0) {
            this.source.readShort();
            final short xMin = this.source.readShort();
            final short yMin = this.source.readShort();
            this.source.readShort();
            this.source.readShort();
            AffineMatrix prev = current.copy();
            int prevGlyphIndex = -1;
            while (true) {
                final int blocks_flags = this.source.readUnsignedShort() & 0xFFFF;
                final int blocks_glyphIndex = this.source.readUnsignedShort() & 0xFFFF;
                AffineMatrix curMatrix;
                // A component with the same glyph index as the one before it starts from the
                // parent matrix; any other starts from prev.
                if (prevGlyphIndex == blocks_glyphIndex) {
                    curMatrix = current.copy();
                }
                else {
                    curMatrix = prev.copy();
                }
                // With flag 0x200 this component's matrix object becomes the base for later
                // components, and since it is the same object, the translate or scale applied
                // below carries over too.
                if ((blocks_flags & 0x200) != 0x0) {
                    prev = curMatrix;
                }
                short arg1 = 0;
                short arg2 = 0;
                // Flag 0x1 selects two 16-bit arguments; otherwise each argument is one byte from
                // readFlag, cast to short.
                if ((blocks_flags & 0x1) != 0x0) {
                    arg1 = this.source.readShort();
                    arg2 = this.source.readShort();
                }
                else {
                    arg1 = (short)this.source.readFlag();
                    arg2 = (short)this.source.readFlag();
                }
                // The arguments move the matrix only when flag 0x2 is set; otherwise they are read
                // and not used.
                if ((blocks_flags & 0x2) != 0x0) {
                    curMatrix.translate(arg1, arg2);
                }
                // Only one scale form applies, checked in the order 0x8 uniform, 0x40 separate x
                // and y, 0x80 full 2x2, which matches the byte counts in componentSize.
                if ((blocks_flags & 0x8) != 0x0) {
                    final float uniformScale = this.readF2Dot14();
                    curMatrix.scale(uniformScale, uniformScale);
                }
                else if ((blocks_flags & 0x40) != 0x0) {
                    curMatrix.scale(this.readF2Dot14(), this.readF2Dot14());
                }
                else if ((blocks_flags & 0x80) != 0x0) {
                    final float m00 = this.readF2Dot14();
                    final float m01 = this.readF2Dot14();
                    final float m10 = this.readF2Dot14();
                    final float m11 = this.readF2Dot14();
                    curMatrix.multiply(new AffineMatrix(m00, m01, m10, m11, 0.0f, 0.0f));
                }
                // The recursive read seeks elsewhere, so the position after this component's
                // fields is saved and restored below.
                final long streamPos = this.source.getSource().position();
                // add returns false when the index is already on the path, so the component is
                // skipped, and finally removes it even when reading throws.
                if (this.activeComposites.add(blocks_glyphIndex)) {
                    try {
                        this.readComposite(blocks_glyphIndex, glyf, scale, curMatrix);
                    }
                    finally {
                        this.activeComposites.remove(blocks_glyphIndex);
                    }
                }
                this.source.getSource().seek(streamPos);
                // A clear 0x20 flag marks the last component: instructions are skipped when 0x100
                // is set, the composite's xMin and yMin become the scale offset, and the method
                // returns.
                if ((blocks_flags & 0x20) == 0x0) {
                    if ((blocks_flags & 0x100) != 0x0) {
                        final int numInstr = this.source.readUnsignedShort() & 0xFFFF;
                        this.source.readBuffer(numInstr);
                    }
                    scale.getScale().setOffset(xMin, yMin);
                    return;
                }
                prevGlyphIndex = blocks_glyphIndex;
            }
        }
        else {
            // For a non-negative count this first short is the contour count; the four
            // bounding-box shorts after it are skipped.
            final short endPtsOfContours = this.source.readShort();
            this.source.readShort();
            this.source.readShort();
            this.source.readShort();
            this.source.readShort();
            final int[] endPts = new int[endPtsOfContours];
            for (int i = 0; i < endPts.length; ++i) {
                endPts[i] = (this.source.readUnsignedShort() & 0xFFFF);
            }
            // Each contour raises the running total to at least its end point, then adds one; end
            // points {2, 5} give 2+1=3, then 5+1=6 points.
            int pointLength = 0;
            for (int j = 0; j < endPtsOfContours; ++j) {
                if (pointLength < endPts[j]) {
                    pointLength = endPts[j];
                }
                ++pointLength;
            }
            final int lenInstructions = this.source.readUnsignedShort() & 0xFFFF;
            this.source.readBuffer(lenInstructions);
            final byte[] flags = new byte[pointLength];
            int pos = 0;
            byte curflag = 0;
            // Bit 3 marks a repeat, and the byte after it tells how many later points reuse the
            // flag, capped so pos never passes the array end; a repeat count of 2 fills three
            // slots.
            while (pos < flags.length) {
                curflag = this.source.readFlag();
                flags[pos] = curflag;
                if (BitUtils.toBits(curflag)[3]) {
                    // Repeat flag: the next byte tells how many more points share this flag.
                    final int reps = this.source.readFlag() & 0xFF;
                    for (int k = 0; k < reps && pos + 1 < flags.length; ++k) {
                        flags[pos + 1] = curflag;
                        ++pos;
                    }
                }
                ++pos;
            }
            // Bit 1 means one unsigned byte, positive when bit 4 is set and negative otherwise;
            // without bit 1, a set bit 4 keeps X[l] with no bytes read, else a signed 16-bit value
            // is read.
            final int[] X = new int[pointLength];
            for (int l = 0; l < X.length; ++l) {
                final boolean[] flags2 = BitUtils.toBits(flags[l]);
                if (flags2[1]) {
                    final int shortValue = (this.source.readFlag() & 0xFF) * (flags2[4] ? 1 : -1);
                    X[l] = shortValue;
                }
                else {
                    X[l] = (flags2[4] ? X[l] : this.source.readShort());
                }
            }
            // Same scheme as X, using bit 2 for the one-byte form and bit 5 for the sign or keep
            // flag.
            final int[] Y = new int[pointLength];
            for (int l = 0; l < Y.length; ++l) {
                final boolean[] flags2 = BitUtils.toBits(flags[l]);
                if (flags2[2]) {
                    final int shortValue = (this.source.readFlag() & 0xFF) * (flags2[5] ? 1 : -1);
                    Y[l] = shortValue;
                }
                else {
                    Y[l] = (flags2[5] ? Y[l] : this.source.readShort());
                }
            }
            // The translation applies to the first point only; the linear part applies to every point.
            final AffineMatrix moveMatrix = new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, current.getE(), current.getF());
            final AffineMatrix ft_matrix = new AffineMatrix(current.getA(), current.getB(), current.getC(), current.getD(), 0.0f, 0.0f);
            if (moveMatrix != null) {
                // The point is packed as two floats in one long, x in the low 32 bits and y in the
                // high 32 bits, and each result is cut back to int.
                final long point = moveMatrix.transformPacked(PointPacking.packFloats(X[0], Y[0]));
                X[0] = (int)Float.intBitsToFloat((int)point);
                Y[0] = (int)PointPacking.highFloat(point);
            }
            int pointCounter2 = 0;
            // pointCounter2 indexes the next contour end, so a point is an end point when m equals
            // it; bit 0 of the flag and m == 0 are passed through to addPoint.
            for (int m = 0; m < flags.length; ++m) {
                final boolean[] flags3 = BitUtils.toBits(flags[m]);
                final boolean isEndPoint = endPts[pointCounter2] == m;
                if (isEndPoint) {
                    ++pointCounter2;
                }
                long point2 = PointPacking.packFloats(X[m], Y[m]);
                if (ft_matrix != null) {
                    point2 = ft_matrix.transformPacked(point2);
                }
                scale.getScale().addPoint((int)Float.intBitsToFloat((int)point2), (int)PointPacking.highFloat(point2), flags3[0], isEndPoint, m == 0);
            }
        }
    }
    
    /**
     * Two's-complement 2.14 value: the arithmetic shift gives the signed top two bits and the low
     * 14 bits are divided by 16383, so 0x4000 gives 1.0 and 0xC000 gives -1.0.
     */
    private float readF2Dot14() throws Exception {
        final short base = this.source.readShort();
        float result = base >> 14;
        result += (base & 0x3FFF) / (float)16383;
        return result;
    }
    
    /**
     * Reads loca.length bytes of offsets starting at the loca section, in the form chosen by
     * compact.
     */
    private void seekGlyph(final SectionHeader loca) throws Exception {
        this.source.getSource().seek(loca.offset & 0xFFFFFFFFL);
        this.hintReader = OffsetTable.read(this.source, loca.length, this.compact);
    }
    
    /** Inverts the old-to-new glyph map, so the glyphs are walked in their new order. */
    private static ImageContext copyIntList(final ImageContext original) {
        final ImageContext output = new ImageContext();
        for (int idx = 0; idx < original.getCount(); ++idx) {
            final int newKey = (int) original.valueAt(idx);
            output.add(newKey, original.keyAt(idx));
        }
        return output;
    }
    
    // Marks the glyph and, for composite glyphs, every glyph it references.
    private void collectComponents(final int glyphIndex, final ImageContext outputMap, final SectionHeader glyf) throws Exception {
        // Stopping on an index that is already marked prevents cycles and repeated work.
        if (outputMap.containsKey(glyphIndex)) {
            return;
        }
        // The offset table has one more entry than glyphs, so an index above size() - 1 has no
        // record and is ignored.
        if (glyphIndex > this.hintReader.getBuilder().size() - 1) {
            return;
        }
        outputMap.add(glyphIndex, glyphIndex);
        if (this.hintReader.getBuilder().get(glyphIndex + 1) - this.hintReader.getBuilder().get(glyphIndex) == 0) {
            return;
        }
        this.source.getSource().seek((glyf.offset & 0xFFFFFFFFL) + this.hintReader.getBuilder().get(glyphIndex));
        // Only a positive contour count marks a simple glyph with no components.
        if (this.source.readShort() > 0) {
            return;
        }
        this.source.readBuffer(8);
        final IntList components = new IntList();
        int flags;
        // All component indexes are gathered before recursing, because each recursive call moves
        // the reader away from this record.
        do {
            flags = this.source.readUnsignedShort() & 0xFFFF;
            final int glyph = this.source.readUnsignedShort() & 0xFFFF;
            this.source.readBuffer(componentSize(flags));
            components.add(glyph);
        } while ((flags & 0x20) != 0x0);
        for (int idx = 0; idx < components.size(); ++idx) {
            this.collectComponents(components.get(idx), outputMap, glyf);
        }
    }
    
    final MemoryStream getPointStream() {
        return this.pointStream;
    }
    
    final MemoryStream getHeaderStream() {
        return this.headerStream;
    }
    
    final MemoryStream getContourStream() {
        return this.contourStream;
    }
    
    /**
     * Copies the glyphs of indexMap in their new order into the contour stream and writes two
     * metric shorts per glyph into the point stream. Components that point to glyphs outside the
     * map are added to both maps during the loop, and getCount is read again on every pass, so the
     * loop also copies them. Returns the number of glyphs written.
     */
    final int loadGlyphs(final SectionHeader loca, final SectionHeader glyf, final HorizontalMetrics hmtx, final ImageContext indexMap) throws Exception {
        this.seekGlyph(loca);
        final ImageContext toProcess = copyIntList(indexMap);
        this.hintWriter = new OffsetTable(this.compact);
        this.contourStream = new MemoryStream();
        final ByteWriter glyphWriter = new ByteWriter(this.contourStream);
        this.pointStream = new MemoryStream();
        final ByteWriter metricsWriter = new ByteWriter(this.pointStream);
        for (int idx = 0; idx < toProcess.getCount(); ++idx) {
            // The offset is recorded before the glyph, so an empty glyph gets the same offset as
            // the glyph after it.
            this.hintWriter.getBuilder().add((int) glyphWriter.getStream().size());
            final int key = (int)toProcess.valueAt(idx);
            this.source.getSource().seek((glyf.offset & 0xFFFFFFFFL) + this.hintReader.getBuilder().get(key));
            final int size = this.hintReader.getBuilder().get(key + 1) - this.hintReader.getBuilder().get(key);
            if (size > 0) {
                final short numContours = this.source.readShort();
                if (numContours < 0) {
                    glyphWriter.writeShort(numContours);
                    final byte[] xyMinMax = this.source.readBuffer(8);
                    glyphWriter.writeBytes(xyMinMax, xyMinMax.length);
                    int flags;
                    do {
                        flags = (this.source.readUnsignedShort() & 0xFFFF);
                        glyphWriter.writeShort(flags);
                        final int origIndex = this.source.readUnsignedShort() & 0xFFFF;
                        final Object localIndex = indexMap.get(origIndex);
                        int localIndex2;
                        if (localIndex != null) {
                            localIndex2 = (int)localIndex;
                        }
                        else {
                            // Referenced glyph not yet included: append it with the next local index.
                            localIndex2 = toProcess.keyAt(toProcess.getCount() - 1) + 1;
                            indexMap.add(origIndex, localIndex2);
                            toProcess.add(localIndex2, origIndex);
                        }
                        final byte[] glyphIndex = this.source.readBuffer(componentSize(flags));
                        glyphWriter.writeShort(localIndex2);
                        glyphWriter.writeBytes(glyphIndex, glyphIndex.length);
                    } while ((flags & 0x20) != 0x0);
                    if ((flags & 0x100) != 0x0) {
                        final int numInstr = this.source.readUnsignedShort() & 0xFFFF;
                        final byte[] glyphInstructions = this.source.readBuffer(numInstr);
                        glyphWriter.writeShort(numInstr);
                        glyphWriter.writeBytes(glyphInstructions, glyphInstructions.length);
                    }
                }
                else {
                    // Simple glyphs are copied byte for byte, so the reader steps back over the
                    // count already read.
                    this.source.getSource().seek(this.source.getSource().position() - 2L);
                    final byte[] contour = this.source.readBuffer(size);
                    glyphWriter.writeBytes(contour, contour.length);
                }
                // Keeps every glyph at an even offset: a stream of 13 bytes gets one zero byte and
                // becomes 14.
                if (MathUtils.isOdd(glyphWriter.getStream().size())) {
                    glyphWriter.writeByte((byte)0);
                }
            }
            // Metrics are written for empty glyphs as well, so the point stream always holds one
            // pair per glyph.
            final ShortPair firstTwo = hmtx.getEntry(key);
            metricsWriter.writeShort(firstTwo.first);
            metricsWriter.writeShort(firstTwo.second);
        }
        this.hintWriter.getBuilder().add((int) glyphWriter.getStream().size());
        this.writeHeader();
        // Offsets are one more than glyphs, so this is the glyph count.
        return this.hintWriter.getBuilder().size() - 1;
    }
    
    /**
     * Each glyph in the new order is decoded into its own Scale, and the result is keyed by its
     * position in that order, not by its source index.
     */
    final IntObjectMap decodeGlyphs(final SectionHeader loca, final SectionHeader glyf, final ImageContext indexMap, final int upm) throws Exception {
        this.seekGlyph(loca);
        final IntObjectMap glyphTransforms = new IntObjectMap();
        final ImageContext toProcess = copyIntList(indexMap);
        for (int idx = 0; idx < toProcess.getCount(); ++idx) {
            final int key = (int)toProcess.valueAt(idx);
            final Scale currentPath = new Scale(upm);
            // Marking the top-level glyph stops any component that refers back to it from
            // recursing.
            this.activeComposites.add(key);
            try {
                this.readComposite(key, glyf, currentPath, null);
            }
            finally {
                this.activeComposites.remove(key);
            }
            glyphTransforms.put(idx, currentPath);
        }
        return glyphTransforms;
    }
    
    /**
     * Keeps every source glyph index but copies bytes only for glyphs reachable from indexMap
     * through components; any other glyph gets a zero-length range, so component references need
     * no renumbering. The point stream is not touched here.
     */
    final void writeGlyphs(final SectionHeader loca, final SectionHeader glyf, final ImageContext indexMap) throws Exception {
        this.seekGlyph(loca);
        final ImageContext reachable = new ImageContext();
        for (int j = 0; j < indexMap.getCount(); ++j) {
            this.collectComponents((int)indexMap.valueAt(j), reachable, glyf);
        }
        this.hintWriter = new OffsetTable(this.compact);
        this.contourStream = new MemoryStream();
        final ByteWriter glyphWriter = new ByteWriter(this.contourStream);
        for (int k = 0; k < this.hintReader.getBuilder().size() - 1; ++k) {
            this.hintWriter.getBuilder().add((int) glyphWriter.getStream().size());
            if (reachable.containsKey(k)) {
                this.source.getSource().seek((glyf.offset & 0xFFFFFFFFL) + this.hintReader.getBuilder().get(k));
                final int size = this.hintReader.getBuilder().get(k + 1) - this.hintReader.getBuilder().get(k);
                if (size != 0) {
                    glyphWriter.writeAll(this.source.readBuffer(size));
                }
            }
        }
        this.hintWriter.getBuilder().add((int) glyphWriter.getStream().size());
        this.writeHeader();
    }
    
    // Byte length of a composite component's arguments plus its optional scale or matrix.
    private static int componentSize(final int flags) {
        int size = ((flags & 0x1) != 0x0) ? 4 : 2;
        if ((flags & 0x8) != 0x0) {
            size += 2;
        }
        else if ((flags & 0x40) != 0x0) {
            size += 4;
        }
        else if ((flags & 0x80) != 0x0) {
            size += 8;
        }
        return size;
    }
}
