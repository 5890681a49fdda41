/*
 * Writes EMF+ record fields in little-endian order. Shorts and ints go straight through, floats go
 * as their IEEE bit patterns, and rectangles and matrices go as sequences of floats. Colours go as
 * one ARGB int, which lands in memory as blue, green, red, alpha. Callers pass the byte length of
 * data just written to writePadding to align the next field.
 */
package app.codec;

/**
 * Writes the little-endian fields of EMF+ records: colours as ARGB, floats, rectangles and
 * matrices as floats, and the padding that keeps record data 4-byte aligned.
 */
class EmfPlusRecordWriter extends LittleEndianWriter {
    /** EMF+ graphics version 1.1 with the 0xDBC01 signature. */
    private static final int HEADER_VERSION = 0xDBC01002;

    EmfPlusRecordWriter(DataStream output) {
        super(output);
    }

    public final void writeWord(short value) throws Exception {
        writeShortLE(value);
    }

    public final void writeIntValue(int value) throws Exception {
        writeIntLE(value);
    }

    public final void writeFloat(float value) throws Exception {
        // Writes the raw IEEE 754 bits, so NaN and signed zero are kept bit for bit.
        writeIntLE(Float.floatToIntBits(value));
    }

    /** An ARGB colour: blue, green, red, alpha bytes in that order. */
    public final void writeColor(RgbColor color) throws Exception {
        writeIntLE(color.getArgb());
    }

    public final void writeRect(Bounds rect) throws Exception {
        // A rectangle takes 16 bytes: x, y, width, height.
        writeFloat(rect.getX());
        writeFloat(rect.getY());
        writeFloat(rect.getWidth());
        writeFloat(rect.getHeight());
    }

    public final void writeMatrix(AffineMatrix matrix) throws Exception {
        // A matrix takes 24 bytes: elements a to f in that order.
        writeFloat(matrix.getA());
        writeFloat(matrix.getB());
        writeFloat(matrix.getC());
        writeFloat(matrix.getD());
        writeFloat(matrix.getE());
        writeFloat(matrix.getF());
    }

    /** The header record's version field. */
    public final void writeHeaderFlags() throws Exception {
        writeIntLE(HEADER_VERSION);
    }

    /** Zero bytes after {@code length} bytes of data up to the next multiple of 4. */
    public final void writePadding(int length) throws Exception {
        // Counts up from length until it reaches a multiple of 4. Length 5 writes three zero
        // bytes, and length 8 writes none.
        for (int i = length; (i & 3) != 0; i++) {
            writeByte((byte) 0);
        }
    }
}
