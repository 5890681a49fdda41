/*
 * Re-encodes a font's glyf table into three byte streams. loadGlyphs walks the loca offsets and
 * reads each glyph that has data as simple or composite, choosing by its signed contour count. It
 * hands each glyph to writeSimpleGlyph or to the composite's own field writer. writeInstructions
 * is the shared tail that splits a hinting program into its leading push values and the rest. All
 * writers append to one GlyphStreams, so glyphs come out in loca order, and the filled streams
 * become the green, blue and red channels of the returned ChannelSet.
 */
package app.codec;

final class GlyfCompressor {
    /**
     * Writes the push-value count and the remaining length as compact ints to the glyph stream,
     * the push values to the output stream and the unread rest of the program to the instructions
     * stream.
     */
    private static void writeInstructions(byte[] instructions, GlyphStreams streams) throws Exception {
        MemoryStream instream = new MemoryStream(instructions);
        try {
            BinaryReader instr = new BinaryReader(instream);
            IntList codes = IntList.create();
            // collect the values pushed by the leading push instructions
            while (instr.getSource().position() < instr.getSource().length()) {
                // Opcodes 64 and 65 take a count byte followed by that many bytes or 16-bit words.
                // Opcodes 176–183 and 184–191 push one to eight bytes or words, the count being
                // the opcode minus the range start plus one.
                int b0 = (short) (instr.readFlag() & 255);
                if (b0 == 64) {
                    int pushBytes = instr.readFlag() & 255;
                    for (int i = 0; i < pushBytes; i++) {
                        codes.add(instr.readFlag() & 255);
                    }
                } else if (b0 == 65) {
                    int pushWords = instr.readFlag() & 255;
                    for (int i = 0; i < pushWords; i++) {
                        // Words are read as signed shorts and may be stored negative; the writer
                        // masks them back to 16 bits.
                        codes.add(instr.readShort());
                    }
                } else if (b0 >= 176 && b0 <= 183) {
                    int count = (b0 - 176) + 1;
                    for (int i2 = 0; i2 < count; i2++) {
                        codes.add(instr.readFlag() & 255);
                    }
                } else if (b0 >= 184 && b0 <= 191) {
                    int count2 = (b0 - 184) + 1;
                    for (int i3 = 0; i3 < count2; i3++) {
                        codes.add(instr.readShort());
                    }
                } else {
                    // not a push instruction: step back so it stays in the remaining bytes
                    instr.getSource().seek(instr.getSource().position() - 1);
                    break;
                }
            }
            CompactIntCodec.writeCompactInt((short) codes.size() & 65535, streams.getGlyphs());
            // Taken after the scan, so the length covers the first non-push opcode and everything
            // after it.
            int instrLen = (short) (int) (instream.length() - instream.position()) & 65535;
            CompactIntCodec.writeCompactInt(instrLen, streams.getGlyphs());
            ByteWriter out = streams.getOutput();
            int idx = 0;
            // values repeating at every second position are written with a -5 / -4 marker
            while (idx < codes.size()) {
                int val = codes.get(idx);
                // Here the value two back already matched, so only the value in between is
                // written, plus the next one when the marker is -4; the repeated value itself is
                // left implicit.
                if (idx - 2 >= 0 && idx + 2 < codes.size() && codes.get(idx - 2) == val && codes.get(idx + 2) == val) {
                    int flag = -5;
                    if (idx + 4 < codes.size() && codes.get(idx + 4) == val) {
                        flag = -4;
                    }
                    out.writeByte((byte) flag);
                    int second = codes.get(idx + 1);
                    GlyphValueCodec.writeCoord((short) (second & 65535), out);
                    idx += 3;
                    if (flag == -4) {
                        GlyphValueCodec.writeCoord((short) (codes.get(idx) & 65535), out);
                        idx += 2;
                    }
                } else if (idx + 4 < codes.size() && codes.get(idx + 2) == val && codes.get(idx + 4) == val) {
                    GlyphValueCodec.writeCoord((short) (val & 65535), out);
                    int aAbs = codes.get(idx + 1) & 65535;
                    GlyphValueCodec.writeCoord((short) aAbs, out);
                    int code = -5;
                    if (idx + 6 < codes.size() && codes.get(idx + 6) == val) {
                        code = -4;
                    }
                    out.writeByte((byte) code);
                    int bAbs = codes.get(idx + 3) & 65535;
                    GlyphValueCodec.writeCoord((short) bAbs, out);
                    idx += 5;
                    if (code == -4) {
                        GlyphValueCodec.writeCoord((short) (codes.get(idx) & 65535), out);
                        idx += 2;
                    }
                } else {
                    GlyphValueCodec.writeCoord((short) (val & 65535), out);
                    idx++;
                }
            }
            // readBuffer takes exactly the instrLen bytes announced in the header, starting where
            // the scan stopped.
            byte[] rest = instr.readBuffer(instrLen);
            streams.getInstructions().writeBytes(rest, rest.length);
        } finally {
            instream.close();
        }
    }

    /**
     * Requires loca and glyf entries in the table directory; each loca offset is added to the glyf
     * table's start.
     */
    static ChannelSet loadGlyphs(SfntReader sfnt, boolean fmt) throws Exception {
        sfnt.selectTable("loca");
        OffsetTable loca = OffsetTable.read(sfnt.getReader(), sfnt.getTables().get("loca").length, fmt);
        ChannelSet result = new ChannelSet();
        MemoryStream glyphsBytes = new MemoryStream();
        MemoryStream chunkFlags = new MemoryStream();
        MemoryStream instructionsBytes = new MemoryStream();
        try {
            GlyphStreams streams = new GlyphStreams(glyphsBytes, instructionsBytes, chunkFlags);
            sfnt.selectTable("glyf");
            int base = sfnt.getTables().get("glyf").offset;
            BinaryReader r = sfnt.getReader();
            IntList offsets = loca.getBuilder();
            // There is one glyph fewer than there are offsets. Equal neighbouring offsets mark a
            // glyph without data, written as a single zero short.
            for (int gi = 0; gi < offsets.size() - 1; gi++) {
                if (gi + 1 >= offsets.size() || offsets.get(gi) != offsets.get(gi + 1)) {
                    r.getSource().seek(loca.getBuilder().get(gi) + base);
                    // The contour count is only peeked: stepping back two bytes lets the glyph
                    // readers start at the record's first field.
                    short contours = r.readShort();
                    r.getSource().seek(r.getSource().position() - 2);
                    BaseRecord glyph;
                    if (contours < 0) {
                        TaggedBlock composite = new TaggedBlock();
                        glyph = composite;
                        // For a composite the first short is stored as flags and must be negative.
                        // Four shorts then fill sizeX, offsetX, serialNo and sizeY in that order,
                        // and decode reads the component records. A block with a 16-bit length
                        // follows only when hasExtra is set.
                        composite.flags = r.readShort();
                        if (glyph.flags >= 0) {
                            throw new IllegalStateException("Invalid contours number.");
                        }
                        composite.sizeX = r.readShort();
                        composite.offsetX = r.readShort();
                        composite.serialNo = r.readShort();
                        composite.sizeY = r.readShort();
                        composite.decode(r);
                        if (composite.hasExtra) {
                            int len = r.readUnsignedShort();
                            composite.extra = r.readBuffer(len & 65535);
                        }
                    } else {
                        glyph = SimpleGlyph.read(r);
                    }
                    // Dispatch on the stored count's sign: non-negative is simple; a composite
                    // writes its fields, its raw component bytes and, if present, its
                    // instructions.
                    if (glyph.flags >= 0) {
                        writeSimpleGlyph((SimpleGlyph) glyph, streams);
                    } else {
                        TaggedBlock composite2 = (TaggedBlock) glyph;
                        composite2.writeFields(streams.getGlyphs());
                        streams.getGlyphs().writeBytes(composite2.data);
                        if (composite2.hasExtra) {
                            writeInstructions(composite2.extra, streams);
                        }
                    }
                } else {
                    // empty glyph
                    streams.getGlyphs().writeShort(0);
                }
            }
            // The streams are read out only on success; the finally block closes them either way.
            result.setGreen(glyphsBytes.toByteArray());
            result.setBlue(instructionsBytes.toByteArray());
            result.setRed(chunkFlags.toByteArray());
        } finally {
            glyphsBytes.close();
            chunkFlags.close();
            instructionsBytes.close();
        }
        return result;
    }

    /**
     * True when there are no points, or when the header equals the points' extremes read as xMin =
     * sizeX, yMin = offsetX, xMax = serialNo and yMax = sizeY. Example: points (0,0) and (10,5)
     * match a header of 0, 0, 10, 5.
     */
    private static boolean hasPointBounds(SimpleGlyph glyph) {
        int xMin = Integer.MAX_VALUE, yMin = Integer.MAX_VALUE, xMax = Integer.MIN_VALUE, yMax = Integer.MIN_VALUE;
        for (GlyphPoint p : glyph.points) {
            xMin = Math.min(xMin, p.getX());
            yMin = Math.min(yMin, p.getY());
            xMax = Math.max(xMax, p.getX());
            yMax = Math.max(yMax, p.getY());
        }
        return glyph.points.length == 0
                || xMin == glyph.sizeX && yMin == glyph.offsetX && xMax == glyph.serialNo && yMax == glyph.sizeY;
    }

    private static void writeSimpleGlyph(SimpleGlyph glyph, GlyphStreams streams) throws Exception {
        // The contour count is written first, even for an empty glyph. A bounding box that is not
        // the points' own follows the marker 0x7FFF with the header fields; the decoder computes
        // it otherwise.
        if (!glyph.isEmpty() && !hasPointBounds(glyph)) {
            streams.getGlyphs().writeShort(Short.MAX_VALUE);
            glyph.writeFields(streams.getGlyphs());
        } else {
            streams.getGlyphs().writeShort(glyph.flags);
        }
        if (glyph.isEmpty()) {
            return;
        }
        // Contour ends are written as differences: the first is the index of its last point, and
        // each later one is its contour's point count. Example: contours of 3 and 2 points write
        // 2, then 2, for end indices 2 and 4.
        int prevLast = -1;
        for (GlyphPoint p : glyph.points) {
            prevLast++;
            if (p.isEndOfContour()) {
                CompactIntCodec.writeCompactInt((short) prevLast & 65535, streams.getGlyphs());
                prevLast = 0;
            }
        }
        byte[] codes = new byte[glyph.points.length];
        for (int i = 0; i < codes.length; i++) {
            GlyphPoint p2 = glyph.points[i];
            codes[i] = SizeCode.encode(p2.getXDelta(), p2.getYDelta());
            // Bit 7 (128) marks an off-curve point on top of the size code, and all flag bytes go
            // out before any coordinate data.
            if (!p2.isOnCurve()) {
                codes[i] = (byte) (codes[i] | 128);
            }
            streams.getGlyphs().writeByte(codes[i]);
        }
        // Each point's offsets are written by SizeCode according to its flag byte, through one
        // BitWriter over the glyph stream; flushIfFull runs before the instructions are appended.
        BitWriter bits = new BitWriter(streams.getGlyphs().getStream(), true);
        int j = 0;
        while (j < glyph.points.length) {
            SizeCode.writeOffsets(bits, codes[j], glyph.points[j]);
            j++;
        }
        bits.flushIfFull();
        writeInstructions(glyph.instructions, streams);
    }
}
