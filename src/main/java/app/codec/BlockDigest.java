/*
 * Buffers input into four-byte blocks for a subclass: each full block goes to processBlock, and a
 * running byte count is kept. finish pads with 0x80 and then zeros up to a block boundary, passes
 * the bit length from before padding to appendLength, and calls processFinal. copyFrom and the
 * copy constructor duplicate the buffer, the offset and the count.
 */
package app.codec;

public abstract class BlockDigest implements Digest, ExtendedDigest, Memoable {
   private long byteCount;
   private final byte[] buffer;
   private int bufferOffset;

   protected BlockDigest() {
      this.buffer = new byte[4];
      this.bufferOffset = 0;
   }

   protected BlockDigest(BlockDigest src) {
      this.buffer = new byte[4];
      this.bufferOffset = 0;
      this.copyFrom(src);
   }

   protected final void copyFrom(BlockDigest src) {
      System.arraycopy(src.buffer, 0, this.buffer, 0, src.buffer.length);
      this.bufferOffset = src.bufferOffset;
      this.byteCount = src.byteCount;
   }

   public final void finish() {
      // Taken before padding, so 6 bytes give 48 bits; the 0x80 byte and one zero byte then fill
      // the second block.
      long bitLength = this.byteCount << 3;
      this.update((byte) -128);

      while ((long) this.bufferOffset != 0L) {
         this.update((byte) 0);
      }

      this.appendLength(bitLength);
      this.processFinal();
   }

   @Override
   public void reset() {
      this.byteCount = 0L;
      this.bufferOffset = 0;

      for (int i = 0; i < this.buffer.length; ++i) {
         this.buffer[i] = 0;
      }
   }

   @Override
   public final void update(byte in) {
      this.buffer[this.bufferOffset++] = in;
      if (this.bufferOffset == this.buffer.length) {
         this.processBlock(this.buffer, 0);
         this.bufferOffset = 0;
      }

      ++this.byteCount;
   }

   @Override
   public final void update(byte[] byteArray, int off, int len) {
      if (len < 0) {
         len = 0;
      }

      int i = 0;
      // Tops up a partly filled buffer first, stopping as soon as it flushes a block.
      if (this.bufferOffset != 0) {
         while (i < len) {
            this.buffer[this.bufferOffset++] = byteArray[off + i++];
            if (this.bufferOffset == 4) {
               this.processBlock(this.buffer, 0);
               this.bufferOffset = 0;
               break;
            }
         }
      }

      // Whole blocks are then read straight from the input. With offset 2 and len 11, i is 2 after
      // the flush and chunks is 10, so blocks start at 2 and 6 and one byte is left in the buffer.
      int chunks = (len - i & -4) + i;

      while (i < chunks) {
         this.processBlock(byteArray, off + i);
         i += 4;
      }

      while (i < len) {
         this.buffer[this.bufferOffset++] = byteArray[off + i++];
      }

      this.byteCount += len;
   }

   @Override
   public final int getByteLength() {
      return 64;
   }

   protected abstract void processBlock(byte[] block, int offset);

   protected abstract void processFinal();

   protected abstract void appendLength(long bitLength);
}
