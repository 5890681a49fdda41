/*
 * Iterates over the entries of a ZIP archive read from a DataStream. A MemorySource is opened
 * straight from its file path, while any other stream is first copied into a temporary file.
 * hasMore advances to the next entry and must be called before getName or copyEntry, which act on
 * that current entry.
 */
package app.codec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class StreamArchive extends AbstractGenerator {

    private File tempFile;
    private boolean deleteOnClose;
    private ZipFile zipFile;
    private Enumeration<? extends ZipEntry> entries;
    private ZipEntry currentEntry;

    StreamArchive(DataStream source) throws Exception {
        if (source instanceof MemorySource) {
            tempFile = new File(((MemorySource) source).getFilePath());
            deleteOnClose = false;
        } else {
            tempFile = File.createTempFile(TempNameGenerator.next().toString(), ".zip");
            deleteOnClose = true;

            FileOutputStream out = new FileOutputStream(tempFile);
            StreamCopier.copyTo(source, out);
            out.close();
        }

        this.zipFile = new ZipFile(tempFile);
        this.entries = this.zipFile.entries();
    }

    @Override
    public final boolean hasMore() throws Exception {
        boolean more = entries.hasMoreElements();
        if (more) {
            currentEntry = entries.nextElement();
        }
        return more;
    }

    @Override
    public final String getName() {
        return currentEntry.getName();
    }

    @Override
    public final void copyEntry(DataStream output) throws Exception {
        InputStream in = zipFile.getInputStream(currentEntry);
        // Copies at most the entry's recorded uncompressed size, cast to int, then closes the
        // entry stream.
        StreamCopier.copyUpTo(in, output, (int) currentEntry.getSize());
        in.close();
    }

    @Override
    public final void close() throws IOException {
        zipFile.close();
        // Only a temporary file made by the constructor is deleted, and a MemorySource's own file
        // is left in place.
        if (deleteOnClose) {
            tempFile.delete();
        }
    }

}
