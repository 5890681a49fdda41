/*
 * Reads a zip archive from a DataStream entry by entry. hasMore must return true before getName or
 * copyEntry is called, because both use the entry it moved to.
 */
package app.codec;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipEntryReader extends AbstractGenerator {
    private ZipInputStream zipStream;
    private ZipEntry currentEntry;

    ZipEntryReader(DataStream input) throws Exception {
        zipStream = new ZipInputStream(new InputStreamAdapter(input));
    }

    @Override
    public final boolean hasMore() throws Exception {
        currentEntry = zipStream.getNextEntry();
        return currentEntry != null;
    }

    @Override
    public final String getName() {
        return currentEntry.getName();
    }

    @Override
    public final void close() throws IOException {
    }

    @Override
    public final void copyEntry(DataStream output) throws Exception {
        // The limit is the entry's declared size; ZipEntry reports -1 when that size is not known,
        // and the int cast cannot hold sizes above Integer.MAX_VALUE.
        StreamCopier.copyUpTo(zipStream, output, (int) currentEntry.getSize());
    }
}
