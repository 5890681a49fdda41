/*
 * Round-trips a small tree of storages and streams. DocumentFileSystem writes it to bytes, then
 * DocumentFileSystem, CompoundFileReader and POI each read it back and compare it with regenerated
 * data. The reverse test builds a file with POI and reads it with both readers. Stream sizes are
 * chosen so that streams below and above the 4096-byte cutoff appear both at the root and inside a
 * sub-storage. A zero-filled buffer checks that CompoundFileReader refuses input that is not a
 * compound file.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

/**
 * OLE compound files: DocumentFileSystem writes them, DocumentFileSystem and CompoundFileReader
 * read them; Apache POI checks both directions.
 */
public class CompoundFileTest {

    /**
     * Each stream gets its own seed, so a stream read from the wrong entry fails the comparison
     * even when the lengths happen to match.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    private static byte[] readAll(DataStream stream) throws Exception {
        byte[] data = new byte[(int) stream.streamLength()];
        stream.seekTo(0);
        int n = 0;
        while (n < data.length) {
            n += stream.readBytes(data, n, data.length - n);
        }
        return data;
    }

    private static byte[] writeSample() throws Exception {
        CompoundStorage root = new CompoundStorage();
        // 100 and 3 bytes fall below the 4096-byte cutoff and 70000 and 5000 above it, so each
        // storage holds both kinds. 70000 bytes takes 137 sectors of 512.
        root.addStream("Small", new MemoryStream(bytes(100, 1)));
        root.addStream("Large", new MemoryStream(bytes(70000, 2)));
        CompoundStorage sub = new CompoundStorage();
        sub.addStream("Inner", new MemoryStream(bytes(5000, 3)));
        sub.addStream("Tiny", new MemoryStream(bytes(3, 4)));
        root.addStorage("Sub", sub);
        MemoryStream out = new MemoryStream();
        new DocumentFileSystem(root).writeFileSystem(out);
        return out.toByteArray();
    }

    private static byte[] poiRead(DirectoryEntry dir, String name) throws Exception {
        // getEntry returns a general entry, so it is cast to DocumentEntry before being opened as
        // a stream.
        try (InputStream in = new DocumentInputStream((org.apache.poi.poifs.filesystem.DocumentEntry) dir.getEntry(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void writtenFileReadsBackThroughBothReadersAndPoi() throws Exception {
        byte[] file = writeSample();
        // The written file consists of whole 512-byte sectors, so any leftover partial sector
        // means a wrong length.
        assertEquals(0, file.length % 512);

        CompoundStorage root = new DocumentFileSystem(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(100, 1), readAll(root.getStream("Small")));
        assertArrayEquals(bytes(70000, 2), readAll(root.getStream("Large")));
        assertArrayEquals(bytes(5000, 3), readAll(root.getStorage("Sub").getStream("Inner")));
        assertArrayEquals(bytes(3, 4), readAll(root.getStorage("Sub").getStream("Tiny")));

        // CompoundFileReader is checked only on the two root streams, one above and one below the
        // cutoff.
        CompoundStorage2 root2 = new CompoundFileReader(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(70000, 2), readAll(root2.getStream("Large")));
        assertArrayEquals(bytes(100, 1), readAll(root2.getStream("Small")));

        try (POIFSFileSystem poi = new POIFSFileSystem(new ByteArrayInputStream(file))) {
            assertArrayEquals(bytes(100, 1), poiRead(poi.getRoot(), "Small"));
            assertArrayEquals(bytes(70000, 2), poiRead(poi.getRoot(), "Large"));
            DirectoryEntry sub = (DirectoryEntry) poi.getRoot().getEntry("Sub");
            assertArrayEquals(bytes(5000, 3), poiRead(sub, "Inner"));
            assertArrayEquals(bytes(3, 4), poiRead(sub, "Tiny"));
        }
    }

    @Test
    public void poiWrittenFileIsRead() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (POIFSFileSystem poi = new POIFSFileSystem()) {
            poi.getRoot().createDocument("Data", new ByteArrayInputStream(bytes(9000, 5)));
            // createDirectory returns the new directory, so Note is created inside Dir rather than
            // at the root.
            poi.getRoot().createDirectory("Dir").createDocument("Note", new ByteArrayInputStream(bytes(40, 6)));
            poi.writeFilesystem(out);
        }
        byte[] file = out.toByteArray();
        CompoundStorage2 root = new CompoundFileReader(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(9000, 5), readAll(root.getStream("Data")));
        CompoundStorage root2 = new DocumentFileSystem(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(40, 6), readAll(root2.getStorage("Dir").getStream("Note")));
        // hasSignature is checked on POI's output, so it must recognise files this code did not
        // write.
        assertEquals(true, DocumentFileSystem.hasSignature(new MemoryStream(file)));
    }

    @Test
    public void notACompoundFileIsRejected() throws Exception {
        try {
            // 1024 zero bytes carry no compound-file signature. The constructor itself throws, and
            // the exact message is asserted below.
            new CompoundFileReader(new MemoryStream(new byte[1024]));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("This is not a structured storage file.", expected.getMessage());
        }
    }
}
