/*
 * Reads a font collection header: readHeader checks the tag, version and count and loads each
 * font's offset, and seekFont then moves the shared reader to one of those offsets.
 */
package app.codec;

import java.util.Arrays;

/**
 * A TrueType font collection reader.
 */
public final class TtcReader {
    private int numFonts;
    private int[] tableOffsets;
    private BinaryReader reader;

    public TtcReader(BinaryReader reader) {
        this.reader = reader;
    }

    public final boolean readHeader() throws Exception {
        this.reader.getSource().seekTo(0L);
        boolean valid = "ttcf".equals(new String(this.reader.readChars(4)));
        if (!valid) {
            return false;
        }
        int ttcHeaderVersion = this.reader.readUInt();
        if (65536 != ttcHeaderVersion && 131072 != ttcHeaderVersion) {
            return false;
        }
        this.numFonts = this.reader.readUInt();
        if (this.numFonts <= 0) {
            return false;
        }
        // Capacity starts at most 64 and doubles up to the count, so 100 fonts grow from 64 to 100
        // at index 64.
        int[] offsets = new int[Math.min(this.numFonts, 64)];
        for (int i = 0; i < this.numFonts; ++i) {
            if (i == offsets.length) {
                offsets = Arrays.copyOf(offsets, (int) Math.min((long) this.numFonts, offsets.length * 2L));
            }
            offsets[i] = this.reader.readInt();
        }
        this.tableOffsets = offsets;
        if (131072 == ttcHeaderVersion) {
            this.reader.readInt();
            this.reader.readInt();
            this.reader.readInt();
        }
        return true;
    }

    public final int[] getTableOffsets() {
        return this.tableOffsets;
    }

    public final int getFontCount() {
        return this.numFonts;
    }

    public final void seekFont(int i) throws Exception {
        int offset = this.tableOffsets[i];
        // Masking as unsigned makes an offset with its top bit set seek to a large position.
        this.reader.getSource().seekTo((long) offset & 0xFFFFFFFFL);
    }
}
