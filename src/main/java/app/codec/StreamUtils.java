/*
 * Blocking read and copy helpers over InputStream and the codec's DataStream, all sharing one
 * 4096-byte chunk size.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private static int BUFFER_SIZE = 4096;

    /**
     * Loops because a single read may return fewer bytes than requested; it stops at end of stream
     * and returns the count filled, which is below buffer.length only when the stream ran out.
     */
    public static int readFully(InputStream stream, byte[] buffer) throws IOException {
      int length = buffer.length, offset = 0;
      while (offset < length) {
        int read = stream.read(buffer, offset + 0, length - offset);
        if (read < 0)
            break; 
        offset += read;
      } 
      return offset;
    }
    
    /**
     * Drains the stream to its end in memory.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      copyStream(stream, byteArrayOutputStream);
      return byteArrayOutputStream.toByteArray();
    }
    
    /**
     * Writes the rest of a data stream, from its position to its end, to the output.
     */
    public static void copy(DataStream source, OutputStream output) throws Exception {
      byte[] buffer = new byte[BUFFER_SIZE];
      // Stops at the first read that returns zero or less.
      for (int read; (read = source.readBytes(buffer, 0, buffer.length)) > 0; ) {
        output.write(buffer, 0, read);
      }
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
      int size = BUFFER_SIZE;
      byte[] buffer = new byte[size];
      // Ends only when read returns -1; InputStream.read with a nonzero length blocks rather than
      // returning 0.
      while (true) {
        int read = input.read(buffer, 0, size);
        if (read < 0)
          break; 
        output.write(buffer, 0, read);
      } 
    }
  }
