/*
 * Reports the byte size of a path fixed at construction; File.length is read on each call and
 * gives 0 for a missing file.
 */
package app.codec;

import java.io.File;

public final class FileLengthReader {

    private File file;

    public FileLengthReader(String filename) {
        this.file = new File(filename);
    }

    public final long getLength() {
        return this.file.length();
    }
}
