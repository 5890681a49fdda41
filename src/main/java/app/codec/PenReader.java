/*
 * Decodes the geometric and text fields of EMF and EMF+ records on top of DataReader's primitive
 * reads. Integer and 16-bit coordinates are widened to floats and packed into one long per point,
 * and rectangles come back as Bounds. The reader also serves as the record clock through getClock,
 * now and seek, so a caller can note a record's start with now and jump to its end with seek.
 * Strings are fixed-length fields, decoded and then cut at the first NUL.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Reads EMF and EMF+ record fields: 32-bit points, sizes and rectangles, 16-bit point arrays,
 * float rectangles and matrices, ANSI and UTF-16 strings. Points come back packed as two floats
 * (x low, y high, as {@link PointPacking#packFloats} packs them).
 */
final class PenReader extends DataReader {
    PenReader(DataStream stream) {
        super(stream);
    }

    /**
     * The reader itself serves as the record clock: now() is the stream position, seek moves it.
     */
    final PenReader getClock() {
        return this;
    }

    final long now() throws Exception {
        return getStream().getPosition();
    }

    final void seek(long position) throws Exception {
        getStream().seek(position);
    }

    /** A point of two 32-bit ints, x first. */
    final long readPoint() throws Exception {
        int x = readInt();
        int y = readInt();
        // The ints are converted to float before packing, so values beyond 2^24 in magnitude are
        // rounded to the nearest float.
        return PointPacking.packFloats(x, y);
    }

    /** A size (cx, cy) of two 32-bit ints. */
    final long readSize() throws Exception {
        return readPoint();
    }

    /** A RectL: left, top, right, bottom as 32-bit ints. */
    final Bounds readRectangle() throws Exception {
        int left = readInt();
        int top = readInt();
        int right = readInt();
        int bottom = readInt();
        // Read as corners, not as position and size as in readRectF.
        return Bounds.fromCorners(left, top, right, bottom);
    }

    /** An EMF+ RectF: x, y, width, height as floats. */
    final Bounds readRectF() throws Exception {
        float x = readFloat();
        float y = readFloat();
        float width = readFloat();
        float height = readFloat();
        return new Bounds(x, y, width, height);
    }

    /** An XForm: eM11, eM12, eM21, eM22, eDx, eDy as floats. */
    final AffineMatrix readMatrix() throws Exception {
        float a = readFloat();
        float b = readFloat();
        float c = readFloat();
        float d = readFloat();
        float e = readFloat();
        float f = readFloat();
        return new AffineMatrix(a, b, c, d, e, f);
    }

    /** xNum, xDenom, yNum, yDenom of a scale-extent record. */
    final FixedPointTransform readScaleFactors() throws Exception {
        int xNum = readInt();
        int xDenom = readInt();
        int yNum = readInt();
        int yDenom = readInt();
        // The four values are passed to the constructor in the reverse of the order they were
        // read.
        return new FixedPointTransform(yDenom, yNum, xDenom, xNum);
    }

    final long[] readCountedPoints(int count) throws Exception {
        // A negative count makes the allocation throw; a count of 0 gives an empty array.
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            points[i] = readPoint();
        }
        return points;
    }

    final long[] readCountedPoints16(int count) throws Exception {
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            short x = readShort();
            short y = readShort();
            points[i] = PointPacking.packFloats(x, y);
        }
        return points;
    }

    /** A 32-bit count, then that many 32-bit points. */
    final long[] readPoints() throws Exception {
        return readCountedPoints(readInt());
    }

    /** A 32-bit count, then that many 16-bit points. */
    final long[] readPoints16() throws Exception {
        return readCountedPoints16(readInt());
    }

    /** A poly-count, a total point count, the counts of each poly, then all points (32-bit). */
    final long[][] readPolyPoints() throws Exception {
        return readPolyPoints(false);
    }

    final long[][] readPolyPoints16() throws Exception {
        return readPolyPoints(true);
    }

    private long[][] readPolyPoints(boolean small) throws Exception {
        int polyCount = readInt();
        // The total point count is read only to step past it; each poly's size comes from its own
        // count.
        readInt();
        int[] counts = new int[polyCount];
        for (int i = 0; i < polyCount; i++) {
            counts[i] = readInt();
        }
        long[][] result = new long[polyCount][];
        // All counts come before all points, so the points are read only after the count loop.
        // Example: polyCount 2 with counts 3 and 4 uses 4 + 4 + 8 + 7 * 8 = 72 bytes with 32-bit
        // points, or 44 bytes with 16-bit ones.
        for (int i = 0; i < polyCount; i++) {
            result[i] = small ? readCountedPoints16(counts[i]) : readCountedPoints(counts[i]);
        }
        return result;
    }

    /** One byte per point: the PolyDraw point types. */
    final int[] readPointTypes(int count) throws Exception {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            // Masking gives 0 to 255 instead of a signed byte.
            types[i] = readByte() & 0xff;
        }
        return types;
    }

    final int[] readUInt16Array(int count) throws Exception {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // Masking gives 0 to 65535, so a stored 0xFFFF comes back as 65535, not -1.
            values[i] = readShort() & 0xffff;
        }
        return values;
    }

    /** EMF+ glyph indices: count 16-bit values. */
    final int[] readIntArray(int count) throws Exception {
        return readUInt16Array(count);
    }

    /** EMF+ glyph positions: count PointF values. */
    final long[] readLongArray(int count) throws Exception {
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            float x = readFloat();
            float y = readFloat();
            points[i] = PointPacking.packFloats(x, y);
        }
        return points;
    }

    /** A 32-bit entry count, then that many 32-bit style entries (an extended pen's dashes). */
    final int[] readInt16Array() throws Exception {
        int count = readInt();
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = readInt();
        }
        return values;
    }

    final long readUint32() throws Exception {
        return readUnsignedInt();
    }

    /** count single-byte characters (code page 1252), cut at the first NUL. */
    final String readAnsiString(int count) throws Exception {
        // Exactly count bytes are read even when the text ends earlier, so the stream lands after
        // the whole field.
        return trimNul(HashProvider.getCodePage(1252).getString(readBytes(count)));
    }

    /** count UTF-16LE characters, cut at the first NUL. */
    final String readUnicodeString(int count) throws Exception {
        // count is in characters, so twice as many bytes are read: a 32-character face name takes
        // 64 bytes.
        return trimNul(new String(readBytes(count * 2), StandardCharsets.UTF_16LE));
    }

    /** EMF+ and LOGFONT strings: count UTF-16LE characters, cut at the first NUL. */
    final String readString(int count) throws Exception {
        return readUnicodeString(count);
    }

    /** An EMF+ ARGB colour, stored blue, green, red, alpha. */
    final RgbColor readValue() throws Exception {
        // Bytes 0x00, 0x80, 0xFF, 0xFF give alpha 255, red 255, green 128 and blue 0.
        int blue = readByte() & 0xff;
        int green = readByte() & 0xff;
        int red = readByte() & 0xff;
        int alpha = readByte() & 0xff;
        return RgbColor.argb(alpha, red, green, blue);
    }

    /** An EMF+ object index (32-bit). */
    final int readIndex() throws Exception {
        return readInt();
    }

    /** A 32-bit coordinate of an EMF+ rendering origin. */
    final int readHandle() throws Exception {
        return readInt();
    }

    /** The EMF+ records carried in a comment: they are read from the same stream. */
    final DataStream readSubStream() {
        // The same stream is returned, so reading the embedded records also advances this reader's
        // position.
        return getStream();
    }

    private static String trimNul(String text) {
        int end = text.indexOf('\0');
        // Example: Arial followed by NULs becomes Arial, and text without a NUL is returned whole.
        return end < 0 ? text : text.substring(0, end);
    }
}
