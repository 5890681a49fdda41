/*
 * Writes PCL XL binary output byte by byte to a DataStream. Each public method emits a tag byte
 * followed by its operands, using the private writers, which copy bytes from ByteCodec2. The only
 * state besides the stream is the pattern id counter, which markOp advances on every other call.
 */
package app.codec;

final class XlEncoder
{
    // PCL XL 二进制编码器：按 XL 数据类型把标记和数值逐字节写入输出。

    private DataStream output;

    private short patternId;

    private boolean patternOpen;

    XlEncoder(DataStream output)
    {
        this.output = output;
    }

    private void writeFloat32(float value) throws Exception
    {
        // The float goes out as its raw bit pattern, four bytes in ByteCodec2's order.
        writeBytes(ByteCodec2.intToBytes(Float.floatToRawIntBits(value)), 4);
    }

    private void writeShort(short value) throws Exception
    {
        writeBytes(ByteCodec2.shortToBytes(value), 2);
    }

    private void writeUint32(int value) throws Exception
    {
        writeBytes(ByteCodec2.intToBytes(value), 4);
    }

    private void writeInt16(short value) throws Exception
    {
        writeBytes(ByteCodec2.shortToBytes(value), 2);
    }

    /**
     * Writes the first length bytes of data; a length above data.length throws
     * ArrayIndexOutOfBoundsException.
     */
    private void writeBytes(byte[] data, int length) throws Exception
    {
        for (int i = 0; i < length; i++)
            this.output.writeByte(data[i]);
    }

    /**
     * Writes the tag, then 0xC1, then the two-byte value; writeString, writeTriple and
     * writeInt16Array use it for their count prefixes.
     */
    private void writeTaggedShort(byte tag, short value) throws Exception
    {
        this.output.writeByte(tag);
        this.output.writeByte((byte)0xC1);
        writeInt16(value);
    }

    final void writeString(String value) throws Exception
    {
        // The count is the number of chars, and writeChars keeps only the low eight bits of each
        // char, so exactly one byte goes out per char.
        writeTaggedShort((byte)0xC8, (short)value.length());
        writeChars(value);
    }

    final void writeByteArray(byte[] value) throws Exception
    {
        // The four-byte length follows the tag, and the bytes themselves follow the length.
        this.output.writeByte((byte)0xFA);
        writeUint32(value.length);
        for (int i = 0; i < value.length; i++)
            writeByte(value[i]);
    }

    final void writeStreamData(MemoryStream value) throws Exception
    {
        // the 16 extra bytes are the header text written before the data
        int size = (int)value.getLength();
        writeByte((byte)0xFA);
        // The header is 1 + 1 + 10 + 2 + 1 + 1 = 16 bytes, so the length prefix covers both the
        // header and the stream's size bytes.
        writeUint32(size + 16);
        writeHeaderText();
        // Only getLength bytes of the buffer are copied.
        writeBytes(value.getBuffer(), size);
    }

    final void writeChars(String kwd) throws Exception
    {
        for (int i = 0; i < kwd.length(); i++)
            this.output.writeByte((byte)kwd.charAt(i));
    }

    final void writeTaggedByte(byte value) throws Exception
    {
        this.output.writeByte((byte)0xF8);
        this.output.writeByte(value);
    }

    final void writeByte(byte value) throws Exception
    {
        this.output.writeByte(value);
    }

    final void writeTaggedInt16(short value) throws Exception
    {
        this.output.writeByte((byte)0xC1);
        writeInt16(value);
    }

    final void writeTriple(byte[] values) throws Exception
    {
        // The count is always 3, so values needs at least three entries.
        writeTaggedShort((byte)0xC8, (short)3);
        for (int i = 0; i < 3; i++)
            writeByte(values[i]);
    }

    final void writeRawByte(byte value) throws Exception
    {
        writeByte(value);
    }

    final void writeRealPair(long value) throws Exception
    {
        // The low 32 bits of value are read as float bits for x, and PointPacking.highFloat gives
        // y; both are converted to signed shorts.
        short x = NumberConverter.floatToShort(Float.intBitsToFloat((int)value));
        short y = NumberConverter.floatToShort(PointPacking.highFloat(value));
        this.output.writeByte((byte)0xD3);
        writeShort(x);
        writeShort(y);
    }

    final void writeShortPair(short x, short y) throws Exception
    {
        this.output.writeByte((byte)0xD1);
        writeInt16(x);
        writeInt16(y);
    }

    final void writeRealPairFromLong(long value) throws Exception
    {
        // Uses the same packing as writeRealPair, but converts with floatToUnsignedShort and
        // writes after the 0xD1 tag of writeShortPair.
        writeShortPair(NumberConverter.floatToUnsignedShort(Float.intBitsToFloat((int)value)),
            NumberConverter.floatToUnsignedShort(PointPacking.highFloat(value)));
    }

    final void writeTaggedBytePair(byte value) throws Exception
    {
        this.output.writeByte((byte)0xC0);
        this.output.writeByte(value);
    }

    final void writeTaggedUint32(int v) throws Exception
    {
        this.output.writeByte((byte)0xC2);
        writeBytes(ByteCodec2.intToBytes(v), 4);
    }

    final void writeFloatPair(float x, float y) throws Exception
    {
        this.output.writeByte((byte)0xD5);
        writeFloat32(x);
        writeFloat32(y);
    }

    final void writeHeaderText() throws Exception
    {
        writeByte((byte)0x29);
        writeChars(" ");
        writeChars("HP-PCL XL;");
        writeChars("2;");
        writeChars("0");
        writeByte((byte)0x0A);
    }

    final void writeEndOfPage() throws Exception
    {
        this.output.writeByte((byte)0xC3);
        writeShort((short)1);
    }

    final void writeInt16Array(short[] values) throws Exception
    {
        writeTaggedShort((byte)0xC9, (short)values.length);
        for (int i = 0; i < values.length; i++)
            writeInt16(values[i]);
    }

    /**
     * Writes the sint16 pattern id a raster pattern is defined under (the first call of a pair,
     * which takes a new id) and then selected by (the second call, the same id).
     */
    final void markOp() throws Exception
    {
        if (!this.patternOpen)
            this.patternId++;
        // On the first call of a pair, patternOpen is false and the id goes from 0 to 1, so 1 is
        // written; the second call writes 1 again and closes the pair; the third call writes 2.
        this.patternOpen = !this.patternOpen;
        this.output.writeByte((byte)0xC3);
        writeInt16(this.patternId);
    }

    final void writeTaggedFloat(float value) throws Exception
    {
        this.output.writeByte((byte)0xC5);
        writeFloat32(value);
    }
}
