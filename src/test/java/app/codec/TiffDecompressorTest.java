/*
 * Sends hand-built encoded strips through three Decompressor subclasses, whose fields the tests
 * set directly, and compares what decodeRaw writes with the expected bytes. Each strip follows two
 * lead bytes, so the tests also show that the offset field is honoured.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import java.util.zip.Deflater;

import org.junit.Test;

/** TIFF strip decompressors: PackBits, Deflate with the horizontal predictor, FillOrder 2. */
public class TiffDecompressorTest {

    private static byte[] hex(String s) {
        String[] parts = s.trim().split("\\s+");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    /**
     * The strip starts at offset 2 and runs to the end of the file.
     */
    private static void strip(Decompressor d, byte[] file, int width, int rows) {
        d.stream = new MemoryStream(file);
        d.offset = 2;
        d.byteCount = file.length - 2;
        d.width = width;
        d.rows = rows;
    }

    private static byte[] withLead(byte[] data) {
        byte[] file = new byte[data.length + 2];
        System.arraycopy(data, 0, file, 2, data.length);
        return file;
    }

    @Test
    public void packBitsKnownAnswer() throws Exception {
        // The example of the TIFF 6.0 specification, section 9.
        byte[] coded = hex("FE AA 02 80 00 2A FD AA 03 80 00 2A 22 F7 AA");
        // FE repeats AA 3 times, 02 copies the next 3 bytes, FD repeats AA 4 times, 03 copies 4
        // bytes and F7 repeats AA 10 times, giving 24 bytes.
        byte[] expected = hex("AA AA AA 80 00 2A AA AA AA AA 80 00 2A 22 AA AA AA AA AA AA AA AA AA AA");
        RleDecodeFilter d = new RleDecodeFilter();
        strip(d, withLead(coded), 24, 1);
        byte[] out = new byte[24];
        // Here the last argument equals the 24-byte row; in the next case it is 5, the distance
        // between rows.
        d.decodeRaw(out, 0, 8, 24);
        assertArrayEquals(expected, out);

        // Two rows of three bytes spread five bytes apart.
        strip(d, withLead(hex("05 01 02 03 04 05 06")), 3, 2);
        // Bytes 3, 4, 8 and 9 are never written and must stay zero.
        out = new byte[10];
        d.decodeRaw(out, 0, 8, 5);
        assertArrayEquals(hex("01 02 03 00 00 04 05 06 00 00"), out);
    }

    @Test
    public void deflateWithHorizontalPredictor() throws Exception {
        // Two RGB rows of two pixels, stored as differences to the pixel before.
        byte[] pixels = hex("0A 14 1E 0F 19 23 FF 00 80 01 02 03");
        // Each sample minus the same sample of the pixel before, modulo 256, with each row's first
        // pixel kept as it is: 01 - FF = 02 and 03 - 80 = 83.
        byte[] deltas = hex("0A 14 1E 05 05 05 FF 00 80 02 02 83");
        Deflater deflater = new Deflater();
        deflater.setInput(deltas);
        deflater.finish();
        byte[] buffer = new byte[64];
        // 64 bytes easily hold the compressed 12 bytes; n is the compressed length.
        int n = deflater.deflate(buffer);
        byte[] coded = new byte[n];
        System.arraycopy(buffer, 0, coded, 0, n);

        FlateDecoder d = new FlateDecoder();
        strip(d, withLead(coded), 2, 2);
        // The predictor works sample by sample, so it needs three samples per pixel to find the
        // pixel before.
        d.samplesPerPixel = 3;
        d.predictor = 2;
        byte[] out = new byte[12];
        d.decodeRaw(out, 0, 24, 6);
        assertArrayEquals(pixels, out);
    }

    @Test(expected = IOException.class)
    public void deflateRejectsFloatingPointPredictor() throws Exception {
        FlateDecoder d = new FlateDecoder();
        strip(d, new byte[4], 1, 1);
        // Predictor 3 (floating point) must end in an IOException; the stream is only zeros.
        d.predictor = 3;
        d.decodeRaw(new byte[1], 0, 8, 1);
    }

    @Test
    public void fillOrderTwoReversesBits() throws Exception {
        RowBitsFilter d = new RowBitsFilter();
        strip(d, withLead(hex("01 80 0F")), 24, 1);
        byte[] out = new byte[3];
        d.decodeRaw(out, 0, 1, 3);
        // The bits of each byte are mirrored: 01 becomes 80 and 0F becomes F0.
        assertArrayEquals(hex("80 01 F0"), out);
    }
}
