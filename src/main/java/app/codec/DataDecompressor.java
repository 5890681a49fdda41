/*
 * Expands a bit-packed stream into bytes. A one-bit run-length flag and a 24-bit output length
 * head the data, then tree-coded symbols are read until that many bytes exist, and RleCodec runs
 * over the result when the flag is set. Symbols are literal bytes, single-byte repeats or
 * back-references. Every copy goes through copyFromWindow, which reads bytes already written and,
 * for references that reach before the output start, the state's 7168-byte history table.
 */
package app.codec;

final class DataDecompressor {
   /**
    * Copies the single byte that lies distance bytes behind the current output end.
    */
   private static byte readEncodedByte(CompressionState state, DataStream output, int distance) throws Exception {
      return copyFromWindow(state, output, distance, 1)[0];
   }

   private static byte[] decompress(byte[] data) throws Exception {
      // An empty array is rejected the same way as null.
      if (data == null || data.length == 0) {
         throw new NullPointerException("data");
      } else {
         MemoryStream input = new MemoryStream(data);

         byte[] result;
         try {
            BitReader reader = new BitReader(input, true);
            boolean rleEncoded = reader.readBit();
            int length = (int)reader.readBits(24);
            byte[] payload = readPayload(reader, length);
            if (rleEncoded) {
               payload = RleCodec.decodeRle(payload);
            }

            result = payload;
         } finally {
            input.close();
         }

         return result;
      }
   }

   static byte[] decompressAll(byte[] data) throws Exception {
      return decompress(data);
   }

   private static byte[] readPayload(BitReader reader, int length) throws Exception {
      // A zero length returns the shared empty array without building decoding state.
      if (length == 0) {
         return ArrayUtils4.EMPTY;
      } else {
         MemoryStream output = new MemoryStream(length);

         byte[] result;
         try {
            CompressionState state = new CompressionState(length, reader);

            while(output.getPosition() < length) {
               int symbol = state.getSymbolTree().decode();
               if (symbol < 256) {
                  output.writeByte((byte)symbol);
               } else if (symbol == state.getRepeat2Code()) {
                  output.writeByte(readEncodedByte(state, output, 2));
               } else if (symbol == state.getRepeat4Code()) {
                  output.writeByte(readEncodedByte(state, output, 4));
               } else if (symbol == state.getRepeat6Code()) {
                  output.writeByte(readEncodedByte(state, output, 6));
               } else {
                  // The low two bits start the length in base 4, and bit 2 asks the length tree
                  // for another base-4 digit; symbol / 8 + 1 is the number of base-8 distance
                  // digits. For example, 257 leaves 1, giving length 1 + 2 = 3 and one distance
                  // digit d, so the distance is d + 1.
                  symbol -= 256;
                  int bits = symbol % 8;
                  int copyLength = 0;

                  while(true) {
                     copyLength = (copyLength << 2) + (bits & 3);
                     if ((bits & 4) == 0) {
                        copyLength += 2;
                        int digitCount = symbol / 8 + 1;
                        int distance = 0;

                        for(int i = 0; i < digitCount; ++i) {
                           distance = (distance << 3) + state.getDistanceTree().decode();
                        }

                        // Distances of 512 or more carry one extra byte of length.
                        if (++distance >= 512) {
                           ++copyLength;
                        }

                        // The copy starts copyLength - 1 further back than distance, so its last
                        // byte sits before the current end and length never exceeds the offset.
                        byte[] copied = copyFromWindow(state, output, distance + copyLength - 1, copyLength);
                        output.write(copied, 0, copied.length);
                        break;
                     }

                     bits = state.getLengthTree().decode();
                  }
               }
            }

            result = output.toByteArray();
         } finally {
            output.close();
         }

         return result;
      }
   }

   /**
    * An offset may reach at most 7168 bytes before the output start, and length must not exceed
    * the offset, so the source always ends at or before the current position.
    */
   private static byte[] copyFromWindow(CompressionState state, DataStream output, int distance, int length) throws Exception {
      long position = output.getPosition();
      long offset = (long)distance;
      if (position - offset < -7168L) {
         throw new IllegalStateException("Invalid copy item offset.");
      } else if (length > distance) {
         throw new IllegalStateException("Invalid copy item length.");
      } else {
         byte[] result = new byte[length];
         long start = output.getPosition() - offset;
         long count;
         // Bytes before the start of the output come from the history window.
         if (start < 0L) {
            // This equals min(-start, length). For example, position 3, distance 5 and length 4
            // give start -2, so table indices 7166 and 7167 fill result[0..1].
            count = Math.min(7168L - (start + 7168L), (long)length);
            System.arraycopy(state.getTable(), (int)(start + 7168L), result, 0, (int)count);
         }

         // The remainder comes from the output itself; in the example, count is 2 and output[0..1]
         // goes to result[2..3].
         count = start + (long)length;
         if (count > 0L) {
            long readStart = Math.max(0L, start);
            count -= readStart;
            long savedPosition = output.getPosition();
            byte[] buffer = new byte[(int)count];
            // The saved position is restored afterward so later writes continue at the end.
            output.seekTo(readStart);
            output.readBytes(buffer, 0, (int)count);
            output.seekTo(savedPosition);
            System.arraycopy(buffer, 0, result, length - (int)count, (int)count);
         }

         return result;
      }
   }
}
