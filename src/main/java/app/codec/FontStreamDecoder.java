/*
 * Rebuilds a byte payload that a metafile splits across records of type 1574 by replaying the
 * metafile and appending each matching chunk to a buffer. decode runs the player's parse, and
 * processRecord checks each record it is given. processRecord returns true while more bytes are
 * still expected and recomputes headerValid after each chunk. decode returns the bytes only if
 * that last check passed, and execute then releases the buffer.
 */
package app.codec;

final class FontStreamDecoder extends MetafilePlayer implements ThrowingTask {
    /**
     * Reflects only the latest chunk; a chunk that does not fit forces it to false.
     */
    private boolean headerValid;
    private ByteSink outputBuffer;
    private int tableCounter;

    private FontStreamDecoder(MetafileInfo metafile) {
        super(metafile, new RenderSettings(null));
        this.outputBuffer = new ByteSink();
    }

    @Override
    protected final boolean processRecord() throws Exception {
        // A record of another type, or one whose first short is not 15, ends processing with
        // false.
        if (this.getRecord().getType() != 1574) {
            return false;
        } else if (this.getReader().readShort() != 15) {
            return false;
        } else {
            this.getReader().skip(2);
            int tag = this.getReader().readInt();
            int version = this.getReader().readInt();
            int eof = this.getReader().readInt();
            // All three header ints must match these exact constants before any chunk data is
            // read.
            if (tag == 1128680791 && version == 1 && eof == 0x10000) {
                this.getReader().skip(2);
                this.getReader().readInt();
                int sequence = this.getReader().readInt();
                int chunkLength = this.getReader().readInt();
                int reserved = this.getReader().readInt();
                int totalLength = this.getReader().readInt();
                // Rejects a negative chunk or one larger than the room left, which is totalLength
                // minus the bytes already collected, computed in long to avoid int overflow; with
                // total 100 and 60 collected, a 50-byte chunk exceeds the 40 left.
                if (chunkLength < 0 || totalLength < 0 || (long)chunkLength > (long)totalLength - this.outputBuffer.size()) {
                    this.headerValid = false;
                    return false;
                }
                byte[] chunk = this.getReader().readBytes(chunkLength);
                this.outputBuffer.write(chunk, 0, chunk.length);
                ++this.tableCounter;
                // Valid only when the buffer length equals the total exactly, reserved is 0, and
                // sequence equals the count of chunks so far, so the first chunk must carry 1.
                this.headerValid = (long)totalLength == this.outputBuffer.size() && reserved == 0 && sequence == this.tableCounter;
                // Keep reading while the collected data is shorter than the announced total
                return this.outputBuffer.size() < (long)totalLength;
            } else {
                return false;
            }
        }
    }

    public static byte[] decode(MetafileInfo metafile) throws Exception {
        FontStreamDecoder replayer = new FontStreamDecoder(metafile);

        byte[] bytes;
        try {
            replayer.parse(false, true);
            bytes = replayer.outputBuffer.toByteArray();
            // An invalid header or an empty result yields null.
            if (replayer.headerValid && bytes.length > 0) {
                return bytes;
            }
        } finally {
            // Runs even when parse throws, and the bytes were taken before the buffer is reset.
            replayer.execute();
        }

        return null;
    }

    @Override
    public final void execute() {
        // The null check lets a second call do nothing.
        if (this.outputBuffer != null) {
            this.outputBuffer.reset();
            this.outputBuffer = null;
        }

    }
}
