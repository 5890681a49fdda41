package app.codec;

/**
  * Reads colors, rectangles, quads, strings and packed value arrays
  * from the underlying input.
  */
class DataReader extends BufferedInput {
    DataReader(DataStream dataSource) {
        super(dataSource);
    }

    /**
     * Each element is a signed short, in the range -32768..32767.
     */
    private int[] readIntArray(int count) throws Exception {
        int[] result = new int[count];
        for (int i = 0; i < count; ++i)
            result[i] = super.readShort();

        return result;
    }

    private long[] readLongArray(int count) throws Exception {
        long[] result = new long[count];
        // Arguments are evaluated left to right, so the first short read is the first argument.
        for (int i = 0; i < count; ++i)
            result[i] = PointPacking.packFloats(super.readShort(),  super.readShort());

        return result;
    }

    final RgbColor readColor() throws Exception {
        // Masking keeps each channel in 0..255.
        int r = super.readByte() & 0xff;
        int g = super.readByte() & 0xff;
        int b = super.readByte() & 0xff;
        super.readByte(); // fourth byte is skipped
        return RgbColor.rgb(r, g, b);
    }

    /**
     * Reads a count, then one length per entry, then that many arrays of
     * packed values.
     */
    final long[][] readLongMatrix() throws Exception {
        // The mask keeps the count in 0..65535, so it is never negative.
        int count = super.readUnsignedShort() & 0xffff;
        long[][] result = new long[count][];

        /* read the lengths of the vectors in the vector array */
        int[] vectorLengths = readIntArray(count);

        for (int index = 0; index < count; ++index)
            result[index] = readLongArray(vectorLengths[index]);

        return result;
    }

    final int[] readIntArrayOfLength(int count) throws Exception {
        int[] result = new int[count];
        for (int i = 0; i < count; ++i)
            result[i] = super.readShort();

        return result;
    }

    final Bounds readVectorSwapped() throws Exception {
        int[] array = readIntArray(4);
        // Values are passed in reverse read order: the fourth value read goes first.
        return Bounds.fromCorners(array[3], array[2], array[1], array[0]);
    }

    /**
      * Reads four shorts into a quad.
      */
    final FixedPointTransform readShortQuad() throws Exception {
        return new FixedPointTransform(
            super.readShort(),
            super.readShort(),
            super.readShort(),
            super.readShort());
    }

    final String readString(int count, CodePageDecoder encoding) throws Exception {
        return encoding.decodeStrict(super.readByteArray(count));
    }

    final Bounds readVector() throws Exception {
        int[] array = readIntArray(4);
        // Reversed like readVectorSwapped, but built with the constructor instead of fromCorners.
        return new Bounds(array[3], array[2], array[1], array[0]);
    }

    /**
     * Reads four values and builds a rectangle from them in the order read.
     */
    final Bounds readVectorInOrder() throws Exception {
        int[] array = readIntArray(4);
        return Bounds.fromCorners(array[0], array[1], array[2], array[3]);
    }

    /**
      * Reads an unsigned count followed by that many packed values.
      */
    final long[] readLongs() throws Exception {
        int count = super.readUnsignedShort() & 0xffff;
        return readLongArray(count);
    }

    // The second value read is passed first (a WMF point is stored y, x).
    final long readPointYX() throws Exception {
        short first = super.readShort();
        // The first short is held in a local. Reading both inline would evaluate left to right and
        // pass them in read order.
        return PackedPoints.packFloats(super.readShort(), first);
    }

    // The second value read is passed first.
    final long readPackedPointYX() throws Exception {
        short first = super.readShort();
        return PointPacking.packFloats(super.readShort(), first);
    }
}
