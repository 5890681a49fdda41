/*
 * Encodes signed run values as bits on a BitWriter over the stream, and execute finishes that
 * writer once. writeRun calls can be made in any number before execute; a repeated execute does
 * nothing.
 */
package app.codec;

/**
 * Writes run-length encoded values as bits.
 * Run values: 0 = a single zero bit, otherwise |N| one bits,
 * a zero bit and a sign bit.
 */
final class RunWriter implements ThrowingTask {
    private BitWriter writer;
    private boolean closed;

    RunWriter(DataStream source) throws Exception {
        writer = new BitWriter(source, false);
    }

    final void flush() throws Exception {
        writer.flushIfFull();
    }

    /**
     * Writes a run of values to the output.
     *
     * @param runValue the run length (signed)
     * @return the number of bits written
     */
    final int writeRun(short runValue) throws Exception {
        // Widening to int lets -32768 be negated without overflow.
        int stdHstemCount = runValue;

        if (stdHstemCount == 0) {
            writer.writeBit(false);
            return 1;
        }

        boolean isNegative = stdHstemCount < 0;
        if (isNegative)
            stdHstemCount = -stdHstemCount;

        // A value of -3 emits 1,1,1, then 0, then sign 1, and returns 5.
        for (int i = 0; i < stdHstemCount; i++) {
            writer.writeBit(true);
        }

        writer.writeBit(false);
        writer.writeBit(isNegative);

        return stdHstemCount + 2;
    }
	
	
    @Override
    public final void execute() throws Exception {
        // The closed flag ensures writer.execute runs at most once.
        if (!closed) {
            writer.execute();
            closed = true;
        }
    }
}
