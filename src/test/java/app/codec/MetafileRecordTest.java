/*
 * Builds little-endian EMF, EMF+ and WMF record bytes in a shared buffer, then wraps them in a
 * MemoryStream and reads them back through PenReader, DataReader, RecordHeader, RecordReader,
 * TimedSlot and HandleReader. Each test asserts the decoded types, sizes, points and rectangles.
 * Packed points are taken apart with x and y: the low 32 bits hold the x float bits, and
 * PointPacking.highFloat gives y. Codepage decoding and token splitting are checked apart from any
 * stream.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

/**
 * EMF and WMF records built byte by byte after the published record layouts, read back through
 * the readers the metafile parsers use.
 */
public class MetafileRecordTest {
    /**
     * JUnit 4 makes a new test instance per test method, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Writes the low half before the high half, giving little-endian order, so i32(-20) yields EC
     * FF FF FF.
     */
    private void i32(int v) {
        i16(v);
        i16(v >> 16);
    }

    private void i16(int v) {
        bytes.write(v & 0xff);
        bytes.write((v >> 8) & 0xff);
    }

    private static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    private static float y(long point) {
        return PointPacking.highFloat(point);
    }

    @Test
    public void emfRecordsAreReadInTurn() throws Exception {
        // The second value of each record is its byte size, so MOVETOEX is 4 ints, or 16 bytes.
        i32(27); i32(16); i32(10); i32(-20);                     // EMR_MOVETOEX (10, -20)
        i32(43); i32(24); i32(1); i32(2); i32(30); i32(42);      // EMR_RECTANGLE (1, 2)-(30, 42)
        i32(14); i32(20); i32(0); i32(16); i32(20);              // EMR_EOF
        PenReader reader = new PenReader(new MemoryStream(bytes.toByteArray()));
        TimedSlot slot = new TimedSlot(reader);

        slot.start();
        assertEquals(27, slot.getType());
        long point = reader.readPoint();
        assertEquals(10f, x(point), 0f);
        assertEquals(-20f, y(point), 0f);
        slot.stop();

        slot.start();
        assertEquals(43, slot.getType());
        Bounds box = reader.readRectangle();
        assertEquals(1f, box.getX(), 0f);
        // The height is 40 because the rectangle is read as corners and reported as 42 - 2.
        assertEquals(40f, box.getHeight(), 0f);
        slot.stop();

        slot.start();
        assertEquals(14, slot.getType());
        // getDuration reports the size field of the current record, which is 20 for this EOF
        // record.
        assertEquals(20L, slot.getDuration());
    }

    @Test
    public void emfPolyPolylineKeepsEachPolyItsPoints() throws Exception {
        // The fields are the poly count (2), the total point count (3), then the points in each
        // poly (2 and 1).
        i32(2); i32(3); i32(2); i32(1);                          // two polys of 2 and 1 points
        i16(1); i16(2); i16(3); i16(4); i16(-5); i16(6);         // 16-bit points
        PenReader reader = new PenReader(new MemoryStream(bytes.toByteArray()));

        long[][] polys = reader.readPolyPoints16();

        assertEquals(2, polys.length);
        assertEquals(2, polys[0].length);
        // The second point of poly 0 is the pair (3, 4), and poly 1 holds only (-5, 6).
        assertEquals(3f, x(polys[0][1]), 0f);
        assertEquals(-5f, x(polys[1][0]), 0f);
        assertEquals(6f, y(polys[1][0]), 0f);
    }

    @Test
    public void emfTextIsCutAtNul() throws Exception {
        for (char c : "Hi\0x".toCharArray()) {
            i16(c);
        }
        bytes.write('A'); bytes.write(0xe9); bytes.write(0); bytes.write('z');
        PenReader reader = new PenReader(new MemoryStream(bytes.toByteArray()));

        // The whole four-unit field is consumed even though the text stops at NUL, since the ANSI
        // read that follows starts at byte 8.
        assertEquals("Hi", reader.readUnicodeString(4));
        assertEquals("A\u00e9", reader.readAnsiString(4));
    }

    @Test
    public void wmfHeaderCountsWordsAndPointsAreStoredYFirst() throws Exception {
        // A WMF size counts 16-bit words: 4 size bytes, 2 type bytes and two parameter words make
        // 10 bytes, or 5 words.
        i32(5); i16(0x0214); i16(-7); i16(9);                    // META_MOVETO y=-7, x=9
        i32(3); i16(0);                                          // META_EOF
        DataReader reader = new DataReader(new MemoryStream(bytes.toByteArray()));
        RecordHeader header = new RecordHeader(reader);

        header.readHeader();
        assertEquals(0x0214, header.getType());
        // Here getLength gives 4, which is the 10 record bytes minus the 6 header bytes.
        assertEquals(4, header.getLength());
        long point = reader.readPointYX();
        assertEquals(9f, x(point), 0f);
        assertEquals(-7f, y(point), 0f);
        // skipToNext moves past the unread parameters, so the next header lands on META_EOF.
        header.skipToNext();
        header.readHeader();
        assertEquals(0, header.getType());
    }

    @Test
    public void fontCharSetPicksTheCodePage() {
        byte[] text = {(byte) 0xc0, 0x41};
        assertEquals("\u0410A", CodePageDecoder.of(204).decodeStrict(text));
        assertEquals("\u00c0A", CodePageDecoder.of(0).decodeStrict(text));
        // Per this assertion, charset 2 maps each byte into U+F000 plus that byte.
        assertEquals("\uf0c0\uf041", CodePageDecoder.of(2).decodeStrict(text));
    }

    @Test
    public void tokensSplitAtSpaceNewlineAndCjk() {
        TokenScanner scanner = new TokenScanner();
        scanner.setInput("ab  \u4e2d\u6587\ncd");
        StringBuilder seen = new StringBuilder();
        while (scanner.nextToken()) {
            seen.append(scanner.getTokenType()).append('[').append(scanner.getToken()).append(']');
        }
        // Word runs are type 0, space runs type 1, newlines type 2, and a run of CJK characters
        // type 3.
        assertEquals("0[ab]1[  ]3[\u4e2d\u6587]2[\n]0[cd]", seen.toString());
    }

    @Test
    public void emfPlusHeaderGivesTypeFlagsAndSizes() throws Exception {
        // The flags word carries the brush id in its low byte and the 0x4000 compressed bit; the
        // record size of 16 covers the 12-byte header plus the 4-byte data size.
        i16(0x400A); i16(0x4000 | 5); i32(16); i32(4); i32(7);   // FillRects, compressed, brush 5
        i16(0x4002); i16(0); i32(12); i32(0);                    // EndOfFile
        PenReader reader = new PenReader(new MemoryStream(bytes.toByteArray()));
        RecordReader record = new RecordReader(reader);

        record.read();
        assertEquals(0x400A, record.getTag());
        assertEquals(5, record.getBuffer().getLowByte());
        assertEquals(true, record.getBuffer().isBit1());
        assertEquals(16, record.getLength());
        assertEquals(4, record.getCount());
        // seek jumps by the record size of 16, past the unread data value 7.
        record.seek();
        record.read();
        assertEquals(0x4002, record.getTag());
    }

    @Test
    public void wmfRegionGivesOneRectanglePerScanPair() throws Exception {
        i16(0); i16(6); i32(0); i16(0);                          // nextInChain, objectType, count, size
        i16(1); i16(0);                                          // one scan, maxScan
        i16(10); i16(5); i16(40); i16(9);                        // bounding rectangle
        // The count of 4 x values (two pairs) comes first and is repeated at the end; top 5 and
        // bottom 8 give the second rectangle x 30, width 40 - 30 = 10, and height 8 - 5 = 3.
        i16(4); i16(5); i16(8); i16(10); i16(20); i16(30); i16(40); i16(4);  // two pairs
        HandleReader region = new HandleReader();

        region.parse(new DataReader(new MemoryStream(bytes.toByteArray())));

        assertEquals(40f, region.getFormat().getRight(), 0f);
        assertEquals(2, region.getTable().size());
        Bounds second = region.getTable().get(1);
        assertEquals(30f, second.getX(), 0f);
        assertEquals(5f, second.getY(), 0f);
        assertEquals(10f, second.getWidth(), 0f);
        assertEquals(3f, second.getHeight(), 0f);
    }

    @Test
    public void emfRegionDataListsItsRectangles() throws Exception {
        // The byte count is 32 because two rectangles take 16 bytes each.
        i32(32); i32(1); i32(2); i32(32);                        // RGNDATAHEADER: size, type, count, bytes
        i32(0); i32(0); i32(8); i32(8);                          // bounds
        i32(0); i32(0); i32(4); i32(4);
        i32(4); i32(4); i32(8); i32(8);
        HandleReader region = new HandleReader();

        region.read(new PenReader(new MemoryStream(bytes.toByteArray())));

        assertEquals(2, region.getTable().size());
        assertEquals(4f, region.getTable().get(1).getX(), 0f);
        assertEquals(8f, region.getFormat().getBottom(), 0f);
    }
}
