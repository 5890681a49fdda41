/*
 * Exercises the in-memory stream types through their users: DeflateCodec in zlib and raw form,
 * RunLengthEncoder's run and literal headers, and StreamEncoder's failure reporting on flush. It
 * also checks reading a whole InputStream into a DataStream, then positioning, an InputStream
 * adapter and truncation on that stream. Each test uses only its own streams.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The DataStream family (MemoryStream and its aliases) through the library's stream users. */
public class StreamFamilyTest {

    @Test
    public void deflateCodecRoundTripsZlibAndRawData() throws Exception {
        byte[] text = "stream stream stream stream stream".getBytes(StandardCharsets.US_ASCII);
        // The mode argument picks the format: 1 gives zlib, whose first byte is 0x78 here, and 0
        // gives raw deflate without a header.
        byte[] zlib = DeflateCodec.deflate(text, 1);
        assertEquals(0x78, zlib[0] & 0xFF);
        assertArrayEquals(text, DeflateCodec.inflate(zlib, 0));

        byte[] raw = DeflateCodec.deflate(text, 0);
        // For raw data, the stream overload is given the expected output length.
        assertArrayEquals(text, DeflateCodec.inflate(new MemoryStream(raw), text.length, 0));
    }

    @Test
    public void runLengthEncoderWritesRunsAndLiterals() throws Exception {
        MemoryStream target = new MemoryStream();
        byte[] data = "AAAAABC".getBytes(StandardCharsets.US_ASCII);
        new RunLengthEncoder(target).writeBytes(data, 0, data.length);
        // run of five, literal of two, end of data (128)
        assertArrayEquals(new byte[] {(byte) 252, 'A', 1, 'B', 'C', (byte) 128}, target.toByteArray());
    }

    @Test
    public void runLengthEncoderEndsWithTheRealLastByte() throws Exception {
        MemoryStream single = new MemoryStream();
        new RunLengthEncoder(single).writeBytes(new byte[] {'Z'}, 0, 1);
        // A single byte is written as a literal with header 0, followed by the end marker.
        assertArrayEquals(new byte[] {0, 'Z', (byte) 128}, single.toByteArray());

        byte[] data = new byte[129];
        java.util.Arrays.fill(data, 0, 128, (byte) 'A');
        data[128] = 'B';
        MemoryStream target = new MemoryStream();
        new RunLengthEncoder(target).writeBytes(data, 0, data.length);
        // run of 128 (header 129), literal of one, end of data
        assertArrayEquals(new byte[] {(byte) 129, 'A', 0, 'B', (byte) 128}, target.toByteArray());
    }

    @Test
    public void streamEncoderReportsAFailedWrite() throws Exception {
        StreamEncoder encoder = DataStream.newWriter(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        // The failing write must not surface here, since this call runs outside assertThrows. The
        // error is expected only when flush pushes the bytes out.
        encoder.writeBytes(new byte[] {1, 2, 3}, 0, 3);
        assertThrows(IOException.class, encoder::flush);
    }

    @Test
    public void readAllThenReadBackThroughInputStreamAdapter() throws Exception {
        byte[] data = {1, 2, 3, 4, 5, 6};
        DataStream stream = DataStream.readFrom(new ByteArrayInputStream(data));
        assertEquals(6, stream.getLength());
        assertEquals(0, stream.getPosition());

        stream.seekTo(4); // absolute position
        // The adapter reads from the stream's current position, so it returns the bytes at index 4
        // and 5 (values 5 and 6) and then -1.
        InputStream in = DataStream.asInputStream(stream);
        assertEquals(5, in.read());
        assertEquals(6, in.read());
        assertEquals(-1, in.read());

        stream.setLength(2);
        // Reading left the position at 6, and truncating to 2 pulls it back to the new length.
        assertEquals(2, stream.getPosition());
        // The cast works because readFrom returns a MemoryStream here.
        assertArrayEquals(new byte[] {1, 2}, ((MemoryStream) stream).toByteArray());
    }
}
