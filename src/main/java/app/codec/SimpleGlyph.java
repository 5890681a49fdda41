/*
 * Reads and writes a glyph record made of contours of points. read takes a header of five shorts,
 * sorted contour end indices, length-prefixed instructions, run-length flags, and separate X and Y
 * delta streams. From these it builds points that carry both the deltas and running absolute
 * positions. serialize writes the same layout back without flag compression.
 */
package app.codec;

final class SimpleGlyph extends BaseRecord {
    /* ---- <static> ------- */
    private static short readCoordinate(BinaryReader reader, boolean isByte, boolean isPositive) throws Exception {
        int i;
        short s;

        if (isByte) {
            i = 255 & reader.readFlag();
            if (isPositive) {
                s = (short) i;
            } else {
                s = (short) (-i);
            }
            return s;
        }

        if (isPositive) {
            i = 0;
        } else {
            i = reader.readShort();
        }
        return (short) i;
    }

    public static SimpleGlyph read(BinaryReader reader) throws Exception {
        SimpleGlyph record = new SimpleGlyph();
        record.flags = reader.readShort();
        // flags holds the contour count here, so a negative value is rejected.
        if (record.flags < 0) {
            throw new IllegalStateException("Invalid contours number.");
        }

        record.sizeX = reader.readShort();
        record.offsetX = reader.readShort();
        record.serialNo = reader.readShort();
        record.sizeY = reader.readShort();
        if (record.isEmpty()) {
            return record;
        }

        IntList endPoints = new IntList(record.flags);
        for (int i = 0; i < record.flags; i++) {
            endPoints.add(65535 & reader.readUnsignedShort());
        }
        // The largest end index fixes the point count: end indices 4 and 9 give 10 points.
        endPoints.sort();

        int fillCount = endPoints.get(record.flags - 1) + 1;
        record.instructions = reader.readBuffer(65535 & reader.readUnsignedShort());

        byte[] flags = new byte[fillCount];

        for (int index = 0; index < fillCount; ) {
            int i = index + 1;
            byte flag = reader.readFlag();
            flags[index] = flag;
            // Flag bit 8 means the next byte repeats this flag, and the repeat count must not run
            // past the array. With 5 points, a repeating flag at index 1 may repeat at most 3
            // times, filling indices 2 to 4.
            if (BitUtils.hasByteBits(flag, (byte) 8)) {
                int limit = 255 & reader.readFlag();
                if (limit > fillCount - i) {
                    throw new IllegalStateException("Invalid flags repeat count.");
                }

                for (int j = 0; j < limit; j++) {
                    flags[i] = flag;
                    i++;
                }
            }
            index = i;
        }

        // X deltas use flag bits 2 and 16, and Y deltas use bits 4 and 32. All X values are read
        // before any Y value.
        int[] lenghtX = new int[fillCount];
        for (int i = 0; i < fillCount; i++) {
            lenghtX[i] = readCoordinate(reader, BitUtils.hasByteBits(flags[i], (byte) 2), BitUtils.hasByteBits(flags[i], (byte) 16));
        }

        int[] lenghtY = new int[fillCount];
        for (int i = 0; i < fillCount; i++) {
            lenghtY[i] = readCoordinate(reader, BitUtils.hasByteBits(flags[i], (byte) 4), BitUtils.hasByteBits(flags[i], (byte) 32));
        }

        record.points = new GlyphPoint[fillCount];

        short relativeX = 0;
        short relativeY = 0;
        // Absolute positions are running sums of the deltas in short arithmetic, so they wrap at
        // 16 bits.
        for (int i = 0; i < fillCount; i++) {
            relativeX = (short) (relativeX + lenghtX[i]);
            relativeY = (short) (relativeY + lenghtY[i]);
            int i2 = i;
            GlyphPoint point = new GlyphPoint(lenghtX[i], lenghtY[i], relativeX, relativeY, BitUtils.hasByteBits(flags[i2], (byte) 1), endPoints.contains(i2));
            record.points[i2] = point;
        }
        return record;
    }
    /* ---- </static> ------ */

    /* ---- <fields> ------- */
    public byte[] instructions;
    public GlyphPoint[] points;
    /* ---- </fields> ------ */

    /* ---- <methods> ------- */
    @Override
    public final void serialize(ByteWriter writer) throws Exception {
        if (isEmpty()) {
            return;
        }
        super.serialize(writer);

        for (int i = 0; i < points.length; i++) {
            if (points[i].isEndOfContour()) {
                writer.writeUnsignedShort(i);
            }
        }

        writer.writeUnsignedShort(instructions.length);
        writer.writeBytes(instructions, instructions.length);

        // Only the on-curve bit is set, so no flag repeats and every delta is written as a full
        // short, which matches the word branch of readCoordinate.
        byte[] flags = new byte[points.length];
        for (int i = 0; i < points.length; i++) {
            flags[i] = (byte) (points[i].isOnCurve() ? 1 : 0);
        }

        writer.writeBytes(flags, flags.length);
        for (int i = 0; i < points.length; i++) {
            writer.writeShort(points[i].getXDelta());
        }
        for (int i = 0; i < points.length; i++) {
            writer.writeShort(points[i].getYDelta());
        }
    }
    /* ---- </methods> ------ */
}
