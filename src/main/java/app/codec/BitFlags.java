/*
 * Holds one 16-bit value read from a PenReader and answers bit queries on it, numbering bit 0 as
 * the most significant and bit 15 as the least significant.
 */
package app.codec;

final class BitFlags
{
    private short value;

    public BitFlags() {}

    public final boolean isBit1()
    {
        return getBit(1);
    }

    public final int getValue()
    {
        return this.value & 65535;
    }

    // 取出第 start 位到第 end 位（最高位为第 0 位）
    public final int extractBits(int start, int end) {
        // The left shift by start drops higher bits and the right shift keeps end - start + 1
        // bits; for value 0x1234, extractBits(8, 15) gives 0x34.
        return ((this.value & 0xFFFF) << start & 0xFFFF) >> 15 - (end - start);
    }

    public final boolean isBit3()
    {
        return getBit(3);
    }

    public final boolean isBit4()
    {
        return getBit(4);
    }

    public final void read(PenReader l) throws Exception
    {
        this.value = l.readShort();
    }

    public final boolean getBit(int index)
    {
        return BitUtils.hasShortBits(this.value, (short) (1 << (15 - index)));
    }

    public final int getLowByte()
    {
        return extractBits(8, 15);
    }
}
