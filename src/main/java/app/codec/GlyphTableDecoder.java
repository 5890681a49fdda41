/*
 * Rebuilds "glyf" and "loca" table bytes from three packed input streams and records the chosen
 * loca format in the head table. decodeTables reads the first stream one glyph record at a time: a
 * non-negative header gives a SimpleGlyph with end indices, flag bytes and coordinate deltas, and
 * a negative header gives a TaggedBlock that decodes its own fields. readCoordinateBytes expands
 * repeat-coded values from the second stream into count-prefixed runs and appends raw bytes from
 * the third stream. Each glyph's start offset is recorded before it is written and padded to 4
 * bytes.
 */
package app.codec;

final class GlyphTableDecoder {
    /**
     * All three input streams and the output stream are closed in finally blocks, including when
     * decoding throws partway.
     */
    static void decodeTables(FontTableWriter fontTableWriter, byte[] bArr, byte[] bArr2, byte[] bArr3, HeadTable2 headTable2) throws Exception {
        MemoryStream byteStream = new MemoryStream(bArr);
        MemoryStream byteStream2 = new MemoryStream(bArr2);
        MemoryStream byteStream3 = new MemoryStream(bArr3);
        try {
            TriStore triStore = new TriStore(byteStream, byteStream2, byteStream3);
            MemoryStream byteStream4 = new MemoryStream();
            try {
                ByteWriter byteWriter = new ByteWriter(byteStream4);
                OffsetTable offsetTable = new OffsetTable();
                // Each pass decodes exactly one glyph record, so the loop ends only when the first
                // stream has been fully consumed.
                while (byteStream.getPosition() < byteStream.getLength()) {
                    // Recorded before writing, so entry n is the start of glyph n; padding at the
                    // end of each pass keeps every start 4-aligned.
                    offsetTable.getBuilder().add((int) byteStream4.getPosition());
                    short readShort = triStore.getFirst().readShort();
                    // Step back so the header value is read again below
                    triStore.getFirst().getSource().seek(triStore.getFirst().getSource().getPosition() - 2);
                    BaseRecord taggedBlock;
                    if (readShort >= 0) {
                        // Short.MAX_VALUE means the count and four bound fields follow explicitly;
                        // any other value is the count itself, and the bounds are computed from
                        // the points below.
                        short readShort2 = triStore.getFirst().readShort();
                        taggedBlock = new SimpleGlyph();
                        if (readShort2 == Short.MAX_VALUE) {
                            taggedBlock.flags = triStore.getFirst().readShort();
                            taggedBlock.sizeX = triStore.getFirst().readShort();
                            taggedBlock.offsetX = triStore.getFirst().readShort();
                            taggedBlock.serialNo = triStore.getFirst().readShort();
                            taggedBlock.sizeY = triStore.getFirst().readShort();
                        } else {
                            taggedBlock.flags = readShort2;
                        }
                        if (!taggedBlock.isEmpty()) {
                            IntList intList = new IntList(taggedBlock.flags);
                            int i = 0;
                            // Each compact value is the gap from the previous end index, so gaps 3
                            // and 4 give ends 3 and 7; the increment after the loop turns the last
                            // end into a point count of 8.
                            for (int i2 = 0; i2 < taggedBlock.flags; i2++) {
                                i += CompactIntCodec.readCompactInt(triStore.getFirst());
                                intList.add(i);
                            }
                            i++;
                            // One flag byte per point is read as a block before any of the
                            // per-point deltas.
                            byte[] readBuffer = triStore.getFirst().readBuffer(i);
                            ((SimpleGlyph) taggedBlock).points = new GlyphPoint[i];
                            int i3 = 0;
                            int i4 = 0;
                            for (int i5 = 0; i5 < i; i5++) {
                                BinaryReader first = triStore.getFirst();
                                byte b = readBuffer[i5];
                                ColorEntry colorEntry = new ColorEntry();
                                // The flag byte decides how this point's deltas are read; the
                                // running sums give absolute coordinates, e.g. deltas (10,0) then
                                // (5,-3) give points (10,0) and (15,-3).
                                SizeCode.readOffsets(first, b, colorEntry);
                                i3 += colorEntry.left;
                                i4 += colorEntry.right;
                                GlyphPoint glyphPoint = new GlyphPoint(colorEntry.left, colorEntry.right, i3, i4, colorEntry.visited, intList.contains(i5));
                                ((SimpleGlyph) taggedBlock).points[i5] = glyphPoint;
                            }
                            // Without explicit bounds they are scanned from the points: sizeX gets
                            // the smallest x, serialNo the largest x, offsetX the smallest y and
                            // sizeY the largest y.
                            if (readShort2 != Short.MAX_VALUE && ((SimpleGlyph) taggedBlock).points.length != 0) {
                                taggedBlock.sizeX = (short) ((SimpleGlyph) taggedBlock).points[0].getX();
                                taggedBlock.serialNo = (short) ((SimpleGlyph) taggedBlock).points[0].getX();
                                taggedBlock.offsetX = (short) ((SimpleGlyph) taggedBlock).points[0].getY();
                                taggedBlock.sizeY = (short) ((SimpleGlyph) taggedBlock).points[0].getY();
                                for (int i6 = 1; i6 < ((SimpleGlyph) taggedBlock).points.length; i6++) {
                                    taggedBlock.sizeX = NumberMath.minShort(taggedBlock.sizeX, (short) ((SimpleGlyph) taggedBlock).points[i6].getX());
                                    taggedBlock.serialNo = NumberMath.maxShort(taggedBlock.serialNo, (short) ((SimpleGlyph) taggedBlock).points[i6].getX());
                                    taggedBlock.offsetX = NumberMath.minShort(taggedBlock.offsetX, (short) ((SimpleGlyph) taggedBlock).points[i6].getY());
                                    taggedBlock.sizeY = NumberMath.maxShort(taggedBlock.sizeY, (short) ((SimpleGlyph) taggedBlock).points[i6].getY());
                                }
                            }
                            ((SimpleGlyph) taggedBlock).instructions = readCoordinateBytes(triStore);
                        }
                    } else {
                        // Re-reads the same negative header value after the step back, so flags
                        // holds it.
                        short readShort3 = triStore.getFirst().readShort();
                        taggedBlock = new TaggedBlock();
                        taggedBlock.flags = readShort3;
                        taggedBlock.sizeX = triStore.getFirst().readShort();
                        taggedBlock.offsetX = triStore.getFirst().readShort();
                        taggedBlock.serialNo = triStore.getFirst().readShort();
                        taggedBlock.sizeY = triStore.getFirst().readShort();
                        ((TaggedBlock) taggedBlock).decode(triStore.getFirst());
                        // Extra coordinate data is read only when decode reported it, keeping the
                        // first stream aligned with the next record.
                        if (((TaggedBlock) taggedBlock).hasExtra) {
                            ((TaggedBlock) taggedBlock).extra = readCoordinateBytes(triStore);
                        }
                    }
                    // Empty records serialize nothing, so they add no glyph bytes beyond padding.
                    if (!taggedBlock.isEmpty()) {
                        taggedBlock.serialize(byteWriter);
                    }
                    PaddingUtil.pad(byteStream4, 4);
                }
                // The closing offset marks the end of the last glyph, giving one more entry than
                // there are glyphs.
                offsetTable.getBuilder().add((int) byteStream4.getPosition());
                // Short offsets only when every offset is even and small enough
                boolean z = true;
                int i7 = 0;
                for (int i8 = 0; i8 < offsetTable.getBuilder().size(); i8++) {
                    if (offsetTable.getBuilder().get(i8) % 2 != 0) {
                        z = false;
                        break;
                    }
                    i7 = Math.max(i7, offsetTable.getBuilder().get(i8));
                }
                // Short entries store offset/2 in an unsigned 16-bit value, so the largest allowed
                // is 65535*2 = 131070; an end offset of 131072 forces the long format.
                if (z && i7 > 131070) {
                    z = false;
                }
                offsetTable.setShortOffsets(z);
                // Format 0 for short offsets, 1 for long, matching the table just built.
                headTable2.indexToLocFormat = (short) (!offsetTable.getShortOffsets() ? 1 : 0);
                fontTableWriter.putEntry("glyf", byteStream4.toByteArray());
                fontTableWriter.putEntry("loca", offsetTable.toBytes());
            } finally {
                byteStream4.close();
            }
        } finally {
            byteStream.close();
            byteStream2.close();
            byteStream3.close();
        }
    }

    /**
     * Reads the value count and the raw byte count from the first stream, then takes the values
     * from the second stream and the raw bytes from the third.
     */
    private static byte[] readCoordinateBytes(TriStore triStore) throws Exception {
        int readCompactInt = CompactIntCodec.readCompactInt(triStore.getFirst());
        int readCompactInt2 = CompactIntCodec.readCompactInt(triStore.getFirst());
        // Negative counts are rejected before they size the array or the raw read.
        if (readCompactInt < 0 || readCompactInt2 < 0) {
            throw new IllegalArgumentException("Invalid coordinate data length.");
        }
        MemoryStream byteStream = new MemoryStream();
        try {
            ByteWriter byteWriter = new ByteWriter(byteStream);
            BinaryReader second = triStore.getSecond();
            short[] sArr = new short[readCompactInt];
            int i = 0;
            while (i < readCompactInt) {
                // The code byte is read as unsigned so 251 and 252 compare correctly.
                short stash = (short) (second.readFlag() & 0xff);
                // 251 and 252 repeat the value two slots back around one or two new values
                if (stash == 251) {
                    // For s two slots back and a new value v this writes s, v, s; e.g. at index 4
                    // of 6 only 2 slots remain, so the range check throws.
                    checkRepeatRange(i, 3, readCompactInt);
                    short s = sArr[i - 2];
                    int i2 = i + 1;
                    sArr[i] = s;
                    int i3 = i2 + 1;
                    sArr[i2] = GlyphValueCodec.readValue(second);
                    i = i3 + 1;
                    sArr[i3] = s;
                } else if (stash == 252) {
                    // Fills five slots as s, v1, s, v2, s.
                    checkRepeatRange(i, 5, readCompactInt);
                    short s = sArr[i - 2];
                    int i4 = i + 1;
                    sArr[i] = s;
                    int i5 = i4 + 1;
                    sArr[i4] = GlyphValueCodec.readValue(second);
                    int i6 = i5 + 1;
                    sArr[i5] = s;
                    int i9 = i6 + 1;
                    sArr[i6] = GlyphValueCodec.readValue(second);
                    i = i9 + 1;
                    sArr[i9] = s;
                } else {
                    // Any other byte belongs to the value itself, so the reader steps back one
                    // byte and lets readValue decode it.
                    second.getSource().seek(second.getSource().getPosition() - 1);
                    sArr[i] = GlyphValueCodec.readValue(second);
                    i++;
                }
            }
            int i7 = 0;
            while (i7 < readCompactInt) {
                // The count is written as one byte, so runs hold at most 255 values; 300 values
                // become a run of 255 and one of 45, each led by 65 and its count.
                int min = Math.min(255, readCompactInt - i7);
                byteWriter.writeByte((byte) 65);
                byteWriter.writeByte((byte) min);
                for (int i8 = 0; i8 < min; i8++) {
                    byteWriter.writeShort(sArr[i7]);
                    i7++;
                }
            }
            // Raw bytes from the third stream follow the expanded values unchanged.
            byte[] readBuffer = triStore.getThird().readBuffer(readCompactInt2);
            byteWriter.writeBytes(readBuffer, readBuffer.length);
            return byteStream.toByteArray();
        } finally {
            byteStream.close();
        }
    }

    /**
     * Needs two earlier values to repeat and room for all count slots before the end, e.g. index
     * 3, count 5, length 7 throws since only 4 remain.
     */
    private static void checkRepeatRange(int index, int count, int length) {
        if (index < 2 || count > length - index) {
            throw new IllegalArgumentException("Invalid coordinate repeat code.");
        }
    }
}
