/*
 * Reads a stream bit by bit, loading a new byte through a buffered input whenever the inherited
 * bit position is zero. readBits builds numbers from repeated readBit calls, and execute closes
 * the input.
 */
package app.codec;

final class BitReader extends BitWriter2 implements ThrowingTask, BitInput
{
  private BufferedInput reader;
public BitReader(DataStream stream, boolean ordered) throws Exception
{
  super(ordered);
  reader = new BufferedInput(stream);
}
public final boolean readBit() throws Exception
{
  if (bitIndex == 0)
  {
    currentByte = reader.readByte();
  }
  boolean flag = BitUtils.hasByteBits(currentByte, nextMask());
  // The position wraps after eight bits, so the next call loads a fresh byte.
  if (++bitIndex == 8)
  {
    bitIndex = 0;
  }
  return flag;
}
public final long readBits(int bits) throws Exception
{
  if (!msbFirst)
  {
    throw new UnsupportedOperationException("Reading LSB ordered values is not supported.");
  }
  if (bits < 0 || bits > 63)
  {
    throw new IllegalArgumentException("Parameter name: length");
  }
  if (bits == 0)
  {
    return 0L;
  }
  long result = 0L;
  // The weight starts at the top bit and halves each step: for bits=3 it starts at 4, and reads of
  // 1,0,1 give 4+0+1=5.
  long bit = 1L << bits - 1;
  for (int i = 0; i < bits; i++)
  {
    result += ((readBit() ? bit : 0L));
    bit >>= 1;
  }
  return result;
}
@Override
public final void execute() throws Exception
{
  reader.close();
}
}
