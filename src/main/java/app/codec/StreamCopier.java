/*
 * Moves bytes between standard Java streams and the library's DataStream type in fixed-size
 * chunks. Filling a DataStream ends with a call to finish, except copyUpTo with a count of 0,
 * which does nothing at all. The helpers that start from or return a DataStream reset its position
 * to 0 so whole contents are read or handed back from the first byte.
 */
package app.codec;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
   public static void copyTo(DataStream source, OutputStream output) throws Exception {
      byte[] buffer = new byte[8192];

      int count;
      while((count = source.readBytes(buffer, 0, buffer.length)) > 0) {
         output.write(buffer, 0, count);
      }

      output.flush();
   }

   public static MemoryStream readAll(InputStream input) throws Exception {
      MemoryStream stream = new MemoryStream();
      readInto(input, stream);
      stream.seekTo(0L);
      return stream;
   }

   public static void writeAll(DataStream source, OutputStream output) throws Exception {
      source.seekTo(0L);
      copyTo(source, output);
   }

   public static void copyUpTo(InputStream input, DataStream target, int count) throws Exception {
      if (count != 0) {
         // A negative count means copy everything up to the end of input.
         if (count < 0) {
            readInto(input, target);
         } else {
            if (target instanceof MemoryStream) {
               // Read straight into the memory stream's backing buffer
               int position = (int)target.getPosition();
               int length = (int)target.streamLength();
               // Grows the length so count bytes fit after the position; e.g. position 2, length
               // 5, count 10 gives 12.
               int required = Math.min(length, position) + count;
               if (required > length) {
                  target.setStreamLength(required);
               }

               byte[] buffer = ((MemoryStream)target).getBuffer();

               int read;
               do {
                  // Only end of input (-1) stops this loop early; the stream is then positioned
                  // just after the last byte read.
                  if ((read = input.read(buffer, position, count)) < 0) {
                     break;
                  }

                  count -= read;
                  position += read;
               } while(count > 0);

               target.seekTo(position);
            } else {
               byte[] buffer = new byte[4096];

               int read;
               do {
                  // Each chunk is capped at the remaining count, so no more than count bytes are
                  // taken from input.
                  if ((read = input.read(buffer, 0, Math.min(buffer.length, count))) <= 0) {
                     break;
                  }

                  count -= read;
                  target.writeBytes(buffer, 0, read);
               } while(count > 0);
            }

            target.finish();
         }
      }
   }

   public static void readInto(InputStream input, DataStream target) throws Exception {
      byte[] buffer = new byte[4096];

      int read;
      while((read = input.read(buffer, 0, buffer.length)) > 0) {
         target.writeBytes(buffer, 0, read);
      }

      target.finish();
   }

   public static void copy(InputStream input, OutputStream output) throws Exception {
      byte[] buffer = new byte[8192];

      int read;
      while((read = input.read(buffer, 0, buffer.length)) > 0) {
         output.write(buffer, 0, read);
      }

      output.flush();
   }
}
