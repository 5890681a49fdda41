/*
 * Holds the header fields of a structured storage file: either defaults for a new file, or values
 * parsed from a stream. The reading constructor consumes the header in one fixed order, so every
 * discarded read still matters to keep later fields at their positions.
 */
package app.codec;

final class CompoundFileHeader {
    short minorVersion = 33;
    short majorVersion = 3;
    short sectorShift = 9;
    short miniSectorShift = 6;
    int directorySectorCount;
    int fatSectorCount;
    int directoryStart;
    int miniStreamCutoff = 4096;
    int miniFatStart;
    int miniFatSectorCount;
    int difatStart;
    int difatSectorCount;

    final int getMiniFatByteSize() {
        // Counts 512 bytes per mini FAT sector; 3 sectors give 1536.
        return this.miniFatSectorCount * 512;
    }

    /** Whether a stream of n bytes lies in standard sectors: at or above the mini stream cutoff. */
    final boolean isStandardStream(long n) {
        return n >= (this.miniStreamCutoff & 0xFFFFFFFFL);
    }

    CompoundFileHeader() {
    }

    CompoundFileHeader(BufferedInput input) throws Exception {
        // Compound file signature
        if (input.readLong() != -2226271756974174256L) {
            throw new IllegalStateException("This is not a structured storage file.");
        }
        // Skips 16 bytes between the signature and the version fields.
        input.skip(16);
        this.minorVersion = input.readShort();
        this.majorVersion = input.readShort();
        // Masking reads the version as unsigned, so a negative short such as -1 becomes 65535 and
        // is rejected.
        if ((this.majorVersion & 0xFFFF) > 3) {
            throw new UnsupportedOperationException("This structured storage version is not supported.");
        }
        // This read and the later unassigned reads only advance the stream past fields this class
        // keeps no copy of.
        input.readShort();
        this.sectorShift = input.readShort();
        this.miniSectorShift = input.readShort();
        input.readShort();
        input.readUInt();
        this.directorySectorCount = input.readInt();
        this.fatSectorCount = input.readInt();
        this.directoryStart = input.readUInt();
        input.readUInt();
        this.miniStreamCutoff = input.readUInt();
        this.miniFatStart = input.readUInt();
        this.miniFatSectorCount = input.readInt();
        this.difatStart = input.readUInt();
        this.difatSectorCount = input.readInt();
    }
}
