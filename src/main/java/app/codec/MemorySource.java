/*
 * Adapts a RandomAccessFile to the DataStream operations. The constructors check mode and access,
 * open the file with "r" or "rw", and truncate it or move to its end as the mode asks; after that,
 * reads, writes and seeks go straight to the file. finish sets file to null, and every later
 * operation except flush, hasMore, canRead and finish then fails through open. Read and write
 * permission is checked on each call from the access flags.
 */
package app.codec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file opened as a DataStream. The mode says how the file is opened (1 create new, 2 create or
 * truncate, 3 open existing, 4 open or create, 5 truncate existing, 6 append), the access what may
 * be done (1 read, 2 write, 3 both). Without a path the stream works on a scratch file that is
 * deleted when the stream is closed.
 */
public class MemorySource extends DataStream {
    private final String filePath;
    private final boolean readable;
    private final boolean writable;
    private final boolean scratch;
    private RandomAccessFile file;

    /** A scratch stream, readable and writable, backed by a temporary file. */
    public MemorySource() throws IOException {
        // The scratch flag makes finish delete this temporary file after closing it.
        File temp = File.createTempFile("codec", ".tmp");
        this.filePath = temp.getPath();
        this.readable = true;
        this.writable = true;
        this.scratch = true;
        this.file = new RandomAccessFile(temp, "rw");
    }

    public MemorySource(String filePath, int mode, int access) throws IOException {
        // Both values are checked before the file is touched, so a bad value never creates or
        // truncates anything.
        if (mode < 1 || mode > 6 || access < 1 || access > 3) {
            throw new IllegalArgumentException("mode " + mode + " or access " + access + " out of range");
        }
        this.filePath = filePath;
        // Access is read as bits: 1 grants read, 2 grants write, and 3 grants both.
        this.readable = (access & 1) != 0;
        this.writable = (access & 2) != 0;
        this.scratch = false;
        File f = new File(filePath);
        // Mode 1 fails on an existing file, and modes 3 and 5 fail on a missing one. With write
        // access, modes 2, 4 and 6 create a missing file through the "rw" open; an "r" open cannot
        // create one.
        if (mode == 1 && f.exists()) {
            throw new IOException("file already exists: " + filePath);
        }
        if ((mode == 3 || mode == 5) && !f.exists()) {
            throw new FileNotFoundException(filePath);
        }
        // Every mode except 3 and 4 may create or truncate the file, so it needs write access.
        if (!writable && mode != 3 && mode != 4) {
            throw new IllegalArgumentException("mode " + mode + " needs write access");
        }
        this.file = new RandomAccessFile(f, writable ? "rw" : "r");
        // Truncation happens only after the open has succeeded. Mode 6 starts at the end, but a
        // later seek can still move the position.
        if (mode == 2 || mode == 5) {
            file.setLength(0);
        } else if (mode == 6) {
            file.seek(file.length());
        }
    }

    /** The path of the file behind the stream. */
    public String getFilePath() {
        return filePath;
    }

    private RandomAccessFile open() throws IOException {
        if (file == null) {
            throw new IOException("Cannot access a closed file.");
        }
        return file;
    }

    private RandomAccessFile forWriting() throws IOException {
        if (!writable) {
            throw new IOException("Stream does not support writing.");
        }
        return open();
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int count) throws IOException {
        forWriting().write(buffer, offset, count);
    }

    @Override
    public void writeByte(byte value) throws IOException {
        forWriting().write(value);
    }

    /** Writes go straight to the file, so there is nothing held back. */
    @Override
    public void flush() throws IOException {
        // sync forces written data out to the storage device; a closed or read-only stream does
        // nothing.
        if (file != null && writable) {
            file.getFD().sync();
        }
    }

    @Override
    public int readByte() throws IOException {
        if (!readable) {
            throw new IOException("Stream does not support reading.");
        }
        return open().read();
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int count) throws IOException {
        if (!readable) {
            throw new IOException("Stream does not support reading.");
        }
        int n = open().read(buffer, offset, count);
        // RandomAccessFile.read returns -1 at end of file, which is reported here as 0 bytes read.
        return Math.max(n, 0);
    }

    @Override
    public long getPosition() throws IOException {
        return open().getFilePointer();
    }

    /** Moves to the given absolute position. */
    @Override
    public void seekTo(long position) throws IOException {
        open().seek(position);
    }

    /** The file length. */
    @Override
    public long streamLength() throws IOException {
        return open().length();
    }

    /** Sets the file length. */
    @Override
    public void setStreamLength(long length) throws IOException {
        forWriting().setLength(length);
    }

    /** Seeks from the start (origin 0), the current position (1) or the end (2). */
    @Override
    public long seekFrom(long offset, int origin) throws IOException {
        RandomAccessFile f = open();
        // Any origin other than 0 or 1 counts from the end; a negative result makes seek throw an
        // IOException.
        long base = origin == 0 ? 0 : origin == 1 ? f.getFilePointer() : f.length();
        f.seek(base + offset);
        return f.getFilePointer();
    }

    @Override
    public boolean hasMore() throws IOException {
        // True while the file is open, however many bytes remain.
        return file != null;
    }

    @Override
    public boolean canRead() {
        return file != null && readable;
    }

    /** Closes the file; a scratch file is deleted. */
    @Override
    public void finish() throws IOException {
        // Calling finish again does nothing, because file is null after the first call.
        if (file != null) {
            file.close();
            file = null;
            if (scratch) {
                new File(filePath).delete();
            }
        }
    }
}
