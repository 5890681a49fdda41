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
 * OLE compound files too big for the header's 109 FAT sector slots (past about 7 MB), whose
 * FAT sectors are listed in DIFAT sectors: DocumentFileSystem writes them for POI, and
 * DocumentFileSystem and CompoundFileReader read POI's.
 */
public class CompoundFileDifatTest {
    private static final int SIZE = 8 * 1024 * 1024 + 123;

    private static byte[] bytes(int seed) {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            data[i] = (byte) (i * 31 + (i >> 12) + seed);
        }
        return data;
    }

    private static byte[] readAll(DataStream stream) throws Exception {
        byte[] data = new byte[(int) stream.readLong()];
        stream.skipBytes(0);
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
        assertEquals(true, header.getInt(0x2C) > 109); // FAT sectors
        assertEquals(true, header.getInt(0x48) >= 1); // DIFAT sectors

        try (POIFSFileSystem poi = new POIFSFileSystem(new ByteArrayInputStream(file))) {
            ByteArrayOutputStream big = new ByteArrayOutputStream();
            try (InputStream in = new DocumentInputStream((DocumentEntry) poi.getRoot().getEntry("Big"))) {
                in.transferTo(big);
            }
            assertArrayEquals(bytes(1), big.toByteArray());
        }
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
        assertEquals(true, ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).getInt(0x48) >= 1);
        CompoundStorage2 root = new CompoundFileReader(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(2), readAll(root.getStream("Big")));
        assertArrayEquals(new byte[] {4, 5, 6}, readAll(root.getStream("Small")));
        CompoundStorage root2 = new DocumentFileSystem(new MemoryStream(file)).getRoot();
        assertArrayEquals(bytes(2), readAll(root2.getStream("Big")));
    }
}
