package app.codec;

final class LengthHeader
{
    public int count;
    public short bits;

    public final void encode(ByteWriter writer) throws Exception
    {
        writer.writeInt(this.count);
        writer.writeUShort(this.bits & 65535);
        int i = 0;

        // 不超过 bits 的最大 2 的幂及其指数
        short endSel = 1;
        // Finds the largest power of two not above bits. For bits = 10 this gives endSel 8, i 3.
        while (((endSel & 65535) << 1) <= (this.bits & 65535))
        {
            i++;
            endSel <<= 1;
        }

        int startDevSel = (short)(endSel << 4) & 65535;

        writer.writeUShort(startDevSel);
        writer.writeUShort(i & 65535);
        // For bits = 10 the three values written are 128, 3 and 32 (160 − 128).
        writer.writeUShort((short)((this.bits & 65535) * 16 - startDevSel) & 65535);

    }
}
