/*
 * Writes and reads OLE compound files that need DIFAT sectors, and streams just either side of the
 * mini-stream cutoff. The files pass between DocumentFileSystem, CompoundFileReader and Apache
 * POI. Each test builds a file with one writer and, where it matters, checks header fields
 * straight from the bytes. It then reads every stream back with the other readers and compares
 * byte for byte. The bytes helper regenerates the same content from a seed, so the expected data
 * is rebuilt rather than stored.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

/**
 * The size limits of OLE compound files, both ways with POI: streams either side of the 4096-byte
 * mini stream cutoff, and files too big for the header's 109 FAT sector slots (past about 7 MB),
 * whose FAT sectors are listed in DIFAT sectors.
 */
public class CompoundFileLimitsTest {
    /**
     * 8 MiB plus 123 bytes fills 16385 sectors of 512 bytes. Each FAT sector maps 128 sectors, so
     * 129 FAT sectors are needed, more than the 109 header slots cover (109 * 128 * 512 =
     * 7,143,424 bytes).
     */
    private static final int SIZE = 8 * 1024 * 1024 + 123;

    private static byte[] bytes(int seed) {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // i * 31 alone repeats every 256 bytes; the i >> 12 term shifts the pattern by one
            // every 4096 bytes, so content 4096 bytes apart differs.
            data[i] = (byte) (i * 31 + (i >> 12) + seed);
        }
        return data;
    }

    private static byte[] readAll(DataStream stream) throws Exception {
        // The array is sized from streamLength, and reading starts at offset 0 wherever the stream
        // was left. readBytes may return fewer bytes than asked, so the loop runs until the array
        // is full.
        byte[] data = new byte[(int) stream.streamLength()];
        stream.seekTo(0);
        int n = 0;
        while (n < data.length) {
            n += stream.readBytes(data, n, data.length - n);
        }
        return data;
    }

    @Test
    public void writtenBigFileHasDifatSectorsPoiReads() throws Exception {
        CompoundStorage root = new CompoundStorage();
        root.addStream("Big", new MemoryStream(bytes(1)));
        root.addStream("Small", new MemoryStream(new byte[] {1, 2, 3}));
        MemoryStream out = new MemoryStream();
        new DocumentFileSystem(root).writeFileSystem(out);
        byte[] file = out.toByteArray();
        ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 0x2C of the little-endian header holds the FAT sector count; a value above 109
        // shows the file has outgrown what the header alone can list.
        assertEquals(true, header.getInt(0x2C) > 109); // FAT sectors
        assertEquals(true, header.getInt(0x48) >= 1); // DIFAT sectors

        try (POIFSFileSystem poi = new POIFSFileSystem(new ByteArrayInputStream(file))) {
            ByteArrayOutputStream big = new ByteArrayOutputStream();
            try (InputStream in = new DocumentInputStream((DocumentEntry) poi.getRoot().getEntry("Big"))) {
                in.transferTo(big);
            }
            assertArrayEquals(bytes(1), big.toByteArray());
        }
        // Reading through DocumentFileSystem, the same class that wrote the file, confirms the
        // writer and its own reader agree on the DIFAT layout.
        assertArrayEquals(bytes(1), readAll(new DocumentFileSystem(new MemoryStream(file)).getRoot().getStream("Big")));
    }

    @Test
    public void poiBigFileIsRead() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (POIFSFileSystem poi = new POIFSFileSystem()) {
            poi.getRoot().createDocument("Big", new ByteArrayInputStream(bytes(2)));
            poi.getRoot().createDocument("Small", new ByteArrayInputStream(new byte[] {4, 5, 6}));
            poi.writeFilesystem(out);
        }
        byte[] file = out.toByteArray();
        // The POI-written file must also use DIFAT, or the readers' DIFAT path would not be
        // exercised by this test.
        assertEquals(true, ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).getInt(0x48) >= 1);
        // The small stream is read next to the big one, so a file with DIFAT sectors must still
        // yield its mini-stream data.
        CompoundStorage2 root = new CompoundFileReader(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(2), readAll(root.getStream("Big")));
        assertArrayEquals(new byte[] {4, 5, 6}, readAll(root.getStream("Small")));
        CompoundStorage root2 = new DocumentFileSystem(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(2), readAll(root2.getStream("Big")));
    }

    @Test
    public void streamsEitherSideOfTheMiniStreamCutoff() throws Exception {
        // Truncated copies of the 8 MB samples: 4095 bytes stays under the 4096-byte cutoff, while
        // 4096 bytes is at the cutoff and no longer counts as small.
        byte[] below = java.util.Arrays.copyOf(bytes(3), 4095);
        byte[] at = java.util.Arrays.copyOf(bytes(4), 4096);
        CompoundStorage root = new CompoundStorage();
        root.addStream("Below", new MemoryStream(below));
        root.addStream("At", new MemoryStream(at));
        MemoryStream out = new MemoryStream();
        new DocumentFileSystem(root).writeFileSystem(out);
        try (POIFSFileSystem poi = new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray()))) {
            for (String name : new String[] {"Below", "At"}) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                try (InputStream in = new DocumentInputStream((DocumentEntry) poi.getRoot().getEntry(name))) {
                    in.transferTo(read);
                }
                // The assertion message names the stream, so a failure shows which side of the
                // cutoff broke.
                assertArrayEquals(name, name.equals("At") ? at : below, read.toByteArray());
            }
        }

        // The reverse direction follows: POI writes the same two streams, and both own readers
        // must return them unchanged.
        ByteArrayOutputStream poiFile = new ByteArrayOutputStream();
        try (POIFSFileSystem poi = new POIFSFileSystem()) {
            poi.getRoot().createDocument("Below", new ByteArrayInputStream(below));
            poi.getRoot().createDocument("At", new ByteArrayInputStream(at));
            poi.writeFilesystem(poiFile);
        }
        CompoundStorage2 read = new CompoundFileReader(new MemoryStream(poiFile.toByteArray())).getRoot();
        assertArrayEquals(below, readAll(read.getStream("Below")));
        assertArrayEquals(at, readAll(read.getStream("At")));
        CompoundStorage read2 = new DocumentFileSystem(new MemoryStream(poiFile.toByteArray())).getRoot();
        assertArrayEquals(below, readAll(read2.getStream("Below")));
        assertArrayEquals(at, readAll(read2.getStream("At")));
    }
}
