/*
 * Compresses a real TrueType font with MtxCodec, wraps the result in an EOT header built here,
 * reads it back with EotDecoder, and uses fontbox to check that the decoded font matches the
 * original. assertSameFont is the shared check: every table but glyf and loca must match byte for
 * byte, while glyphs are compared by outline and by the values their instructions push, so a
 * different byte layout of the glyph data still passes. Further tests cover the coordinate value
 * codec, the compressor pair and the rejection of bad input.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.geom.PathIterator;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.apache.fontbox.ttf.GlyfDescript;
import org.apache.fontbox.ttf.GlyphData;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TTFTable;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Test;

/**
 * Embedded OpenType and MicroType Express: fonts compressed by MtxCodec (LZCOMP over the CTF
 * glyph, push and instruction streams) and read back through EotDecoder, compared with fontbox.
 */
public class MtxCodecTest {
    /**
     * Loads a font from the test classpath into a byte array.
     */
    private static byte[] resource(String name) throws Exception {
        try (InputStream in = MtxCodecTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static TrueTypeFont parse(byte[] data) throws Exception {
        return new TTFParser().parse(new RandomAccessReadBuffer(data));
    }

    /** A version 1 EOT file around the font data, with empty names. */
    private static byte[] eot(byte[] fontData, int flags) {
        // The EOT header is 96 bytes. Total size, font data size, version 0x00010000 and flags
        // fill the first 16; panose, charset, italic, weight and fsType bring the magic number to
        // offset 34; the ranges, checksum, reserved bytes, paddings and four name sizes fill the
        // rest up to 96. The buffer starts zeroed, so every skipped field and every name size is
        // 0.
        ByteBuffer b = ByteBuffer.allocate(96 + fontData.length).order(ByteOrder.LITTLE_ENDIAN);
        // The first field counts the whole file, header included; the second counts only the font
        // bytes after offset 96.
        b.putInt(b.capacity()).putInt(fontData.length).putInt(0x00010000).putInt(flags);
        b.position(34);
        b.putShort((short) 0x504C);
        b.position(96);
        b.put(fontData);
        return b.array();
    }

    /**
     * Turns a glyph into text (its bounding box, then each path segment's type and coordinates) so
     * two glyphs compare as strings. The array c is reused, so a segment with fewer points also
     * prints values left from an earlier one; both fonts go through the same steps, so matching
     * paths still give matching text.
     */
    private static String outline(GlyphData glyph) throws Exception {
        if (glyph == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(glyph.getBoundingBox().toString());
        double[] c = new double[6];
        for (PathIterator it = glyph.getPath().getPathIterator(null); !it.isDone(); it.next()) {
            text.append(it.currentSegment(c)).append(Arrays.toString(c));
        }
        return text.toString();
    }

    /** The values the leading push instructions push, then the remaining instruction bytes. */
    private static List<Integer> pushesAndRest(GlyphData glyph) {
        // Comparing values rather than bytes lets the decoded glyph use other push opcodes, for
        // example one NPUSHB where the original had two PUSHB, as long as the same values are
        // pushed in the same order.
        List<Integer> out = new ArrayList<>();
        // Composite glyphs and non-glyf descriptions give an empty list on both sides, so here
        // they always match and are checked by outline only.
        if (glyph == null || !(glyph.getDescription() instanceof GlyfDescript) || glyph.getDescription().isComposite()) {
            return out;
        }
        int[] code = ((GlyfDescript) glyph.getDescription()).getInstructions();
        if (code == null) {
            code = new int[0];
        }
        int i = 0;
        while (i < code.length) {
            int op = code[i];
            // 0x40 and 0x41 (NPUSHB, NPUSHW) take their count from the next byte. 0xB0 to 0xB7
            // (PUSHB) and 0xB8 to 0xBF (PUSHW) hold the count minus one in their low three bits,
            // so 0xB2 pushes 3 values. The W forms push 16-bit words.
            boolean words = op == 0x41 || op >= 0xB8 && op <= 0xBF;
            int n;
            if (op == 0x40 || op == 0x41) {
                n = code[i + 1];
                i += 2;
            } else if (op >= 0xB0 && op <= 0xBF) {
                n = (op & 7) + 1;
                i++;
            } else {
                break;
            }
            for (int k = 0; k < n; k++) {
                // A word is read high byte first and cast to short, so the bytes FF 38 give -200
                // rather than 65336.
                out.add(words ? (short) (code[i] << 8 | code[i + 1]) : code[i]);
                i += words ? 2 : 1;
            }
        }
        // -100000 can be neither a 16-bit push value nor an instruction byte, so it marks where
        // the pushes end without colliding with either kind of entry.
        out.add(-100000);
        for (; i < code.length; i++) {
            out.add(code[i]);
        }
        return out;
    }

    private static void assertSameFont(byte[] original, byte[] decoded) throws Exception {
        TrueTypeFont a = parse(original);
        TrueTypeFont b = parse(decoded);
        assertEquals(a.getTableMap().keySet(), b.getTableMap().keySet());
        for (TTFTable table : a.getTableMap().values()) {
            // glyf and loca are left out of the byte comparison, since the glyph loop below checks
            // them through outlines and instructions.
            if (!table.getTag().equals("glyf") && !table.getTag().equals("loca")) {
                assertArrayEquals(table.getTag(), a.getTableBytes(table), b.getTableBytes(b.getTableMap().get(table.getTag())));
            }
        }
        assertEquals(a.getNumberOfGlyphs(), b.getNumberOfGlyphs());
        for (int g = 0; g < a.getNumberOfGlyphs(); g++) {
            GlyphData ga = a.getGlyph().getGlyph(g);
            GlyphData gb = b.getGlyph().getGlyph(g);
            assertEquals("glyph " + g, outline(ga), outline(gb));
            assertEquals("instructions of glyph " + g, pushesAndRest(ga), pushesAndRest(gb));
        }
    }

    @Test
    public void eotWithCompressedAndXoredFontDecodes() throws Exception {
        byte[] font = resource("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf");
        byte[] mtx = MtxCodec.compress(font);
        // The first byte of MTX data is its version: compress writes 3, and decompress refuses 2,
        // as the rejection test shows.
        assertEquals(3, mtx[0]);
        byte[] data = mtx.clone();
        // Running xorDecode over a copy yields bytes that EotDecoder.decode turns back into the
        // compressed font when flag 0x10000000 is set; flag 0x4 marks the data as compressed.
        EotDecoder.xorDecode(data);
        assertSameFont(font, EotDecoder.decode(eot(data, 0x10000004)));
        // uncompressed font data comes back as it is
        assertArrayEquals(font, EotDecoder.decode(eot(font, 0)));
    }

    @Test
    public void hdmxVdmxAndCvtTransformsRoundTrip() throws Exception {
        // this font carries hdmx and VDMX tables, which the MTX transform codes as deltas
        byte[] font = resource("/fonts/DancingScript-Regular.ttf");
        // The subsetter's getGreen result is the transformed font, which SfntReader reads as an
        // ordinary table directory so the transformed tables can be inspected.
        SfntReader transformed = new SfntReader(new MemoryStream(TrueTypeSubsetter.subset(font).getGreen()));
        // 0xFFFF would mark a table kept as it is
        assertEquals(0, transformed.readTable("VDMX")[0]);
        assertEquals(0, transformed.readTable("hdmx")[0]);
        // The full compress and decompress round trip must rebuild these tables exactly, since
        // assertSameFont compares all but glyf and loca byte for byte.
        assertSameFont(font, MtxCodec.decompress(MtxCodec.compress(font)));
    }

    @Test
    public void invalidEotAndMtxAreRejected() throws Exception {
        byte[] data = eot(new byte[] {1, 2, 3}, 0);
        // Changing the first byte makes the stored total no longer match the 99 bytes given, and
        // decode returns null.
        data[0]++;
        assertNull(EotDecoder.decode(data));
        assertNull(EotDecoder.decode(new byte[0]));
        // Twelve bytes with no font tables make compress return null rather than throw.
        assertNull(MtxCodec.compress(new byte[] {'n', 'o', 't', ' ', 'a', ' ', 'f', 'o', 'n', 't', 0, 0}));
        try {
            // The leading 2 is the MTX version byte, which decompress rejects by throwing
            // IllegalStateException with this exact message.
            MtxCodec.decompress(new byte[] {2, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            throw new AssertionError("version 2 accepted");
        } catch (IllegalStateException expected) {
            assertEquals("Unsupported MTX version.", expected.getMessage());
        }
    }

    @Test
    public void pushValuesKeepTheirValueAndStayClearOfTheRepeatCodes() throws Exception {
        // The values cluster around 250, 500 and 750 and reach both ends of the short range.
        short[] values = {0, 249, 250, 252, 499, 500, 749, 750, -1, -251, -749, -750, 32767, -32768};
        MemoryStream out = new MemoryStream();
        for (short v : values) {
            GlyphValueCodec.writeCoord(v, new ByteWriter(out));
        }
        byte[] bytes = out.toByteArray();
        BinaryReader in = new BinaryReader(new MemoryStream(bytes));
        for (short v : values) {
            // The next byte is peeked at the stream position before readValue consumes it. A first
            // byte of 251 or 252 would clash with the repeat codes.
            int first = bytes[(int) in.getSource().getPosition()] & 255;
            assertEquals(false, first == 251 || first == 252);
            assertEquals(v, GlyphValueCodec.readValue(in));
        }
    }

    @Test
    public void lzcompRoundTrips() throws Exception {
        // A fixed seed makes the noise the same on every run.
        Random random = new Random(7);
        byte[] noise = new byte[3000];
        random.nextBytes(noise);
        // copies near and far (past 512 bytes back), runs, literals, and the preset dictionary
        byte[] mixed = new byte[9000];
        // Writing the noise twice puts a 3000-byte copy further back than 512 bytes. Text with a
        // short period follows, then 1000 zero bytes, then from 8000 the values i / 100, which
        // form ten runs of 100 bytes each from 80 to 89.
        System.arraycopy(noise, 0, mixed, 0, 3000);
        System.arraycopy(noise, 0, mixed, 3000, 3000);
        byte[] text = "abcabcabd the quick brown fox; the quick brown fox ".getBytes("US-ASCII");
        for (int i = 6000; i < 9000; i++) {
            mixed[i] = i < 7000 ? text[i % text.length] : (byte) (i < 8000 ? 0 : i / 100);
        }
        byte[] runs = new byte[4000];
        for (int i = 0; i < runs.length; i++) {
            // Eight runs of 500 bytes each, holding the values 0 to 7.
            runs[i] = (byte) (i / 500);
        }
        for (byte[] data : new byte[][] {noise, mixed, runs, {42}}) {
            byte[] packed = DataCompressor.compressData(data);
            assertArrayEquals(data, DataDecompressor.decompressAll(packed));
            // Noise hardly compresses, so it only has to round-trip. The other inputs must shrink
            // below half their size, except the single byte.
            if (data != noise) {
                assertEquals(true, packed.length < data.length / 2 || data.length == 1);
            }
        }
        // Empty input compresses to data that decompresses to zero bytes.
        assertEquals(0, DataDecompressor.decompressAll(DataCompressor.compressData(new byte[0])).length);
    }
}
