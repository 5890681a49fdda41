/*
 * Computes a 16-byte MD4 digest over 32-bit little-endian words. processBlock packs four bytes
 * into the next word of X, and once sixteen words are held, processFinal mixes them into the
 * chaining values H1 to H4 and clears the buffer. appendLength stores the 64-bit bit count in
 * words 14 and 15. doFinal calls finish, writes H1 to H4 little-endian into the output and resets
 * to the starting values. copy and reset(Memoable) duplicate the whole state, so a running digest
 * can be forked.
 */
package app.codec;

public final class MD4Digest
  extends BlockDigest
{  
  public MD4Digest()
  {
    // X must exist before reset(), which zeroes it by walking its length.
    X = new int[16];
    reset();
  }
  
  /**
   * Copies the base-class state, the four chaining values, every buffered word and the word
   * offset, so the target resumes exactly where t stands.
   */
  private void copyStateFrom(MD4Digest t)
  {
    super.copyFrom(t);
    
    H1 = t.H1;
    H2 = t.H2;
    H3 = t.H3;
    H4 = t.H4;
    
    System.arraycopy(t.X, 0, X, 0, t.X.length);
    xOff = t.xOff;
  }
  
  @Override
  public final void reset(Memoable other)
  {
    // Any Memoable that is not an MD4Digest fails here with a ClassCastException.
    copyStateFrom((MD4Digest)other);
  }
  
  @Override
  public final String getAlgorithmName()
  {
    return "MD4";
  }
  
  @Override
  public final int getDigestSize()
  {
    return 16;
  }
  
  @Override
  protected final void processFinal()
  {
    // Three rounds of sixteen steps on working copies of the chaining values; round one uses
    // choose and takes words in order 0 to 15.
    int a = H1;
    int b = H2;
    int c = H3;
    int d = H4;
    
    a = rotateLeft(a + choose(b, c, d) + X[0], 3);
    d = rotateLeft(d + choose(a, b, c) + X[1], 7);
    c = rotateLeft(c + choose(d, a, b) + X[2], 11);
    b = rotateLeft(b + choose(c, d, a) + X[3], 19);
    
    a = rotateLeft(a + choose(b, c, d) + X[4], 3);
    d = rotateLeft(d + choose(a, b, c) + X[5], 7);
    c = rotateLeft(c + choose(d, a, b) + X[6], 11);
    b = rotateLeft(b + choose(c, d, a) + X[7], 19);
    
    a = rotateLeft(a + choose(b, c, d) + X[8], 3);
    d = rotateLeft(d + choose(a, b, c) + X[9], 7);
    c = rotateLeft(c + choose(d, a, b) + X[10], 11);
    b = rotateLeft(b + choose(c, d, a) + X[11], 19);
    
    a = rotateLeft(a + choose(b, c, d) + X[12], 3);
    d = rotateLeft(d + choose(a, b, c) + X[13], 7);
    c = rotateLeft(c + choose(d, a, b) + X[14], 11);
    b = rotateLeft(b + choose(c, d, a) + X[15], 19);
    

    // Round two uses majority plus a fixed constant and takes the words down the columns: 0, 4, 8,
    // 12, then 1, 5, 9, 13, and so on.
    a = rotateLeft(a + majority(b, c, d) + X[0] + 1518500249, 3);
    d = rotateLeft(d + majority(a, b, c) + X[4] + 1518500249, 5);
    c = rotateLeft(c + majority(d, a, b) + X[8] + 1518500249, 9);
    b = rotateLeft(b + majority(c, d, a) + X[12] + 1518500249, 13);
    
    a = rotateLeft(a + majority(b, c, d) + X[1] + 1518500249, 3);
    d = rotateLeft(d + majority(a, b, c) + X[5] + 1518500249, 5);
    c = rotateLeft(c + majority(d, a, b) + X[9] + 1518500249, 9);
    b = rotateLeft(b + majority(c, d, a) + X[13] + 1518500249, 13);
    
    a = rotateLeft(a + majority(b, c, d) + X[2] + 1518500249, 3);
    d = rotateLeft(d + majority(a, b, c) + X[6] + 1518500249, 5);
    c = rotateLeft(c + majority(d, a, b) + X[10] + 1518500249, 9);
    b = rotateLeft(b + majority(c, d, a) + X[14] + 1518500249, 13);
    
    a = rotateLeft(a + majority(b, c, d) + X[3] + 1518500249, 3);
    d = rotateLeft(d + majority(a, b, c) + X[7] + 1518500249, 5);
    c = rotateLeft(c + majority(d, a, b) + X[11] + 1518500249, 9);
    b = rotateLeft(b + majority(c, d, a) + X[15] + 1518500249, 13);
    

    // Round three uses XOR with another constant and takes words in order 0, 8, 4, 12, 2, 10, 6,
    // 14, then the odd words the same way.
    a = rotateLeft(a + (b ^ c ^ d) + X[0] + 1859775393, 3);
    d = rotateLeft(d + (a ^ b ^ c) + X[8] + 1859775393, 9);
    c = rotateLeft(c + (d ^ a ^ b) + X[4] + 1859775393, 11);
    b = rotateLeft(b + (c ^ d ^ a) + X[12] + 1859775393, 15);
    
    a = rotateLeft(a + (b ^ c ^ d) + X[2] + 1859775393, 3);
    d = rotateLeft(d + (a ^ b ^ c) + X[10] + 1859775393, 9);
    c = rotateLeft(c + (d ^ a ^ b) + X[6] + 1859775393, 11);
    b = rotateLeft(b + (c ^ d ^ a) + X[14] + 1859775393, 15);
    
    a = rotateLeft(a + (b ^ c ^ d) + X[1] + 1859775393, 3);
    d = rotateLeft(d + (a ^ b ^ c) + X[9] + 1859775393, 9);
    c = rotateLeft(c + (d ^ a ^ b) + X[5] + 1859775393, 11);
    b = rotateLeft(b + (c ^ d ^ a) + X[13] + 1859775393, 15);
    
    a = rotateLeft(a + (b ^ c ^ d) + X[3] + 1859775393, 3);
    d = rotateLeft(d + (a ^ b ^ c) + X[11] + 1859775393, 9);
    c = rotateLeft(c + (d ^ a ^ b) + X[7] + 1859775393, 11);
    b = rotateLeft(b + (c ^ d ^ a) + X[15] + 1859775393, 15);
    
    // Adding the round results into the old values carries state from block to block.
    H1 += a;
    H2 += b;
    H3 += c;
    H4 += d;
    
    // Clearing the words and offset starts the next block empty; appendLength relies on this after
    // it flushes early.
    xOff = 0;
    for (int i = 0; i != X.length; i++) {
      X[i] = 0;
    }
  }
  
  private int H1;
  
  private int H2;
  
  private int H3;
  
  private int H4;
  private int[] X;
  private int xOff;
  
  /**
   * Lowest byte first: 0x0A0B0C0D gives 0D 0C 0B 0A.
   */
  private static void writeIntLittleEndian(int value, byte[] out, int outOff)
  {
    out[outOff] = (byte)value;
    out[outOff + 1] = (byte)(value >>> 8);
    out[outOff + 2] = (byte)(value >>> 16);
    out[outOff + 3] = (byte)(value >>> 24);
  }
  
  @Override
  public final int doFinal(byte[] out, int outOff)
  {
    // out needs 16 bytes from outOff. After the digest is written the object is reset, so it can
    // hash new input straight away.
    finish();
    
    writeIntLittleEndian(H1, out, outOff);
    writeIntLittleEndian(H2, out, outOff + 4);
    writeIntLittleEndian(H3, out, outOff + 8);
    writeIntLittleEndian(H4, out, outOff + 12);
    
    reset();
    
    return 16;
  }
  
  @Override
  public final void reset()
  {
    super.reset();
    
    H1 = 1732584193;
    H2 = -271733879;
    H3 = -1732584194;
    H4 = 271733878;
    
    xOff = 0;
    for (int i = 0; i != X.length; i++) {
      X[i] = 0;
    }
  }
  
  @Override
  protected final void appendLength(long bitLength)
  {
    // Words 14 and 15 are reserved for the length; when word 14 is already taken, the current
    // block is compressed first. This method only stores the length and does not compress the
    // block itself.
    if (xOff > 14) {
      processFinal();
    }
    X[14] = ((int)(bitLength & 4294967295L));
    X[15] = ((int)(bitLength >>> 32));
  }
  
  @Override
  protected final void processBlock(byte[] buffer, int offset)
  {
    // Bytes 01 02 03 04 at offset become the word 0x04030201.
    X[(xOff++)] = ((buffer[offset] & 0xFF) 
    
      | (buffer[(offset + 1)] & 0xFF) << 8 | 
      (buffer[(offset + 2)] & 0xFF) << 16 | 
      (buffer[(offset + 3)] & 0xFF) << 24);
    if (xOff == 16) {
      processFinal();
    }
  }
  
  private static int rotateLeft(int x, int n)
  {
    // Bits shifted out on the left come back on the right: 0x80000001 rotated by 1 gives
    // 0x00000003.
    return x << n | x >>> 32 - n;
  }
  
  private static int choose(int x, int y, int z)
  {
    // Takes each bit from y where x has a 1 and from z where x has a 0.
    return x & y | (x ^ 0xFFFFFFFF) & z;
  }
  
  private static int majority(int x, int y, int z)
  {
    // Each result bit is set when at least two of the three inputs have it set.
    return x & y | x & z | y & z;
  }
  
  /**
   * Used by copy(). X is allocated before copyStateFrom so the arraycopy has a target.
   */
  private MD4Digest(MD4Digest copy)
  {
    super(copy);
    X = new int[16];
    
    copyStateFrom(copy);
  }
  
  @Override
  public final Memoable copy()
  {
    return new MD4Digest(this);
  }
}
