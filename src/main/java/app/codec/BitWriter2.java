/*
 * Holds the state shared by bit writers: the byte being filled, the position of the next bit in
 * it, and whether bits fill from the high end or the low end.
 */
package app.codec;

abstract class BitWriter2
{
    protected boolean msbFirst;
    protected int bitIndex;
    protected byte currentByte;

    protected BitWriter2(boolean msbFirst)
    {
        this.msbFirst = msbFirst;
        clearState();
    }

    protected final byte nextMask()
    {
        // With msbFirst, bitIndex 0 gives 0x80 and 7 gives 0x01; otherwise 0 gives 0x01 and 7
        // gives 0x80.
        return (byte)(msbFirst ? 0x80 >> bitIndex : 0x01 << bitIndex);
    }

    protected final void clearState()
    {
        currentByte = 0;
        bitIndex = 0;
    }
}
