/*
 * Packs bit fields of up to a few bits each into a 256-byte buffer. Each time 255 bytes fill up,
 * it writes them to the DataStream sink. When reversed is set, bits fill each byte from the low
 * end and every block is preceded by a byte 255. Otherwise bits fill from the high end.
 */
package app.codec;

public final class BitStreamWriter {
   boolean reversed = false;
   DataStream sink;
   byte[] buffer;

   int bufferIndex;
   int bitsLeft;

   public BitStreamWriter(DataStream output) {
      sink = output;
      reversed = false;
      buffer = new byte[256];
      bufferIndex = 0;
      bitsLeft = 8;
   }

   public final void writeBits(int bits, int count) throws Exception {
      for(;;) {

         // At the top of each pass, bytes below bufferIndex are full. Flushing happens once byte
         // 254 is full or the index has moved past it, so a whole 255-byte block is written. Only
         // buffer[0] needs clearing, because each later byte is zeroed when the index reaches it.
         if ((bufferIndex == 254 && bitsLeft == 0) || bufferIndex > 254) {
            if (reversed) {
               sink.writeByte((byte)255);
            }
            sink.writeBytes(buffer, 0, 255);
            buffer[0] = 0;
            bufferIndex = 0;
            bitsLeft = 8;
         }

         if (count <= bitsLeft) {
            if (reversed) {
               // Example: with bitsLeft 8, writing 0b101 with count 3 gives 0000_0101 here, but
               // 1010_0000 in the other branch, leaving 5 bits free either way.
               buffer[bufferIndex] |= (byte) ((bits & ((1 << count) -1)) << (8 - bitsLeft));
               bitsLeft -= count;
            } else {
               buffer[bufferIndex] |= (byte) ((bits & ((1 << count) - 1)) << (bitsLeft - count));
               bitsLeft -= count;
            }
            count = 0;
         } else {
            // The value does not fit in this byte. The free bits are filled, the index moves on
            // and the loop writes the rest. Reversed mode takes the low bits first and shifts them
            // out. The other mode takes the top bitsLeft bits of the remaining count.
            if (reversed) {
               int mask = ((1 << bitsLeft) -1) & bits;
               buffer[bufferIndex] |= mask << (8 - bitsLeft);
               bits >>= bitsLeft;
               count -= bitsLeft;
               ++bufferIndex;
               buffer[bufferIndex] = 0;
               bitsLeft = 8;
            } else {
               buffer[bufferIndex] |= (byte) (((bits >>> (count - bitsLeft)) & ((1 << bitsLeft) - 1)));
               count -= bitsLeft;
               ++bufferIndex;
               buffer[bufferIndex] = 0;
               bitsLeft = 8;
            }
         }
         if (count == 0) {
            break;
         }
      }
   }
}
