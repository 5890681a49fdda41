/*
 * Exercises file-backed MemorySource objects from CalendarFactory inside a JUnit temporary folder.
 * One test creates a file, appends to it and reads it back read-only, and another writes through a
 * LittleEndianWriter to check its flush and close. The last test opens a path that does not exist.
 * Each test uses its own file name, and the folder rule removes the files afterwards.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Files opened through CalendarFactory: create, read back, append; a missing file. */
public class FileSourceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void createReadAndAppend() throws Exception {
        String path = new File(dir.getRoot(), "data.bin").getPath();
        assertFalse(CalendarFactory.exists(path));
        // openFileMode creates the file for writing; the existence check comes after close, once
        // the three bytes are written.
        MemorySource out = CalendarFactory.openFileMode(path);
        out.write(new byte[] {1, 2, 3}, 0, 3);
        out.close();
        assertTrue(CalendarFactory.exists(path));

        // Mode 6 opens the existing file so the new byte lands after the first three, as the
        // length of 4 below shows.
        MemorySource append = CalendarFactory.openFileFormat(path, 6);
        append.writeByte((byte) 4);
        append.close();

        MemorySource in = CalendarFactory.openFile(path);
        assertEquals(4, in.length());
        byte[] back = new byte[8];
        // Asking for 8 bytes returns the 4 the file holds.
        assertEquals(4, in.readBytes(back, 0, 8));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, java.util.Arrays.copyOf(back, 4));
        // Seek is zero-based, so position 2 holds the third byte written, 3.
        in.seek(2);
        assertEquals(3, in.readByte());
        // openFile gives a read-only source, so a write throws IOException.
        try {
            in.writeByte((byte) 9);
            fail("read-only file written");
        } catch (IOException expected) {
        }
        in.close();
    }

    @Test
    public void writerFlushKeepsTheFileOpenAndCloseClosesIt() throws Exception {
        String path = new File(dir.getRoot(), "words.bin").getPath();
        MemorySource out = CalendarFactory.openFileMode(path);
        LittleEndianWriter writer = new LittleEndianWriter(out);
        writer.writeShortLE((short) 0x0201);
        // Flushing must leave the source open, or the second write would fail.
        writer.flush();
        writer.writeShortLE((short) 0x0403);
        writer.close();
        // Closing the writer also closes the MemorySource it wraps.
        assertFalse(out.canRead());

        MemorySource in = CalendarFactory.openFile(path);
        byte[] back = new byte[4];
        assertEquals(4, in.readBytes(back, 0, 4));
        // Each short is written low byte first, so 0x0201 gives 1 then 2.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, back);
        in.close();
    }

    @Test(expected = FileNotFoundException.class)
    public void openingAMissingFileFails() throws Exception {
        CalendarFactory.openFile(new File(dir.getRoot(), "missing").getPath());
    }
}
