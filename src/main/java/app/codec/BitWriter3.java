package app.codec;

/**
 * Writes single bits, most significant bit first, into a byte buffer.
 */
final class BitWriter3 {
   private int currentByte;
   private int mask;
   private int index;
   private byte[] buffer;

   public BitWriter3(byte[] buffer) {
      this.buffer = buffer;
      this.resetBits();
   }

   /**
    * Writes without a bounds check, so index must be below the buffer length.
    */
   private void flushByte() {
      this.buffer[this.index] = (byte) this.currentByte;
   }

   private void resetBits() {
      this.mask = 128;
      this.currentByte = 0;
   }

   /**
    * Writes only a partly filled byte (mask not 128) that still lies inside the buffer.
    */
   public final void flush() {
      if (this.mask != 128 && this.index < this.buffer.length) {
         this.flushByte();
      }
   }

   // Sets the bit at the current mask position.
   public final void addBits() {
      // Call at most once per bit position, because a second call adds the bit value again. The &
      // 255 keeps mask 128 positive after the byte cast.
      this.currentByte += (byte) this.mask & 255;
   }

   // Moves to the next bit, writing the byte out once all eight bits are used.
   public final void shiftMask() {
      boolean lastBit = this.mask == 1;
      if (lastBit) {
         this.flushByte();
         this.seek(this.index + 1);
      } else {
         this.mask >>= 1;
      }

   }

   /**
    * Any pending partial byte is written at the old index before moving.
    */
   public final void seek(int position) {
      this.flush();
      this.resetBits();
      this.index = position;
   }
}
