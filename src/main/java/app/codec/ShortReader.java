package app.codec;

final class ShortReader implements ThrowingTask {
   private boolean closed;
   private BitReader reader;

   // Magnitude is a run of set bits; a non-zero magnitude is followed by a sign bit.
   final short readShort() throws Exception {
      int count = 0;

      while(this.reader.readBit()) {
         ++count;
         // The cast keeps the count within short range.
         count = (short)count;
      }

      // Example: bits 1,1,1,0,1 give -3. Zero reads no sign bit.
      return count > 0 && this.reader.readBit() ? (short)(count * -1) : (short)count;
   }

   @Override
   public final void execute() throws Exception {
      // Repeated calls run the reader's execute only once.
      if (!this.closed) {
         this.reader.execute();
         this.closed = true;
      }

   }

   ShortReader(DataStream source) throws Exception {
      BitReader reader = new BitReader(source, false);
      this.reader = reader;
   }
}
