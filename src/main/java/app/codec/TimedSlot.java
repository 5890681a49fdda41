/*
 * Reads a slot header from a PenReader, first an int type and then an unsigned 32-bit duration,
 * and records a deadline equal to the clock's time plus that duration. stop seeks the clock to the
 * deadline, so start must run first; otherwise the deadline is still 0.
 */
package app.codec;

final class TimedSlot {

    private int type;
    private long duration;
    private long deadline;
    private PenReader source;

    public TimedSlot(PenReader source) {
        this.source = source;
    }

    public final void start() throws Exception {
        // The time is taken before the two header reads, so the deadline counts from the start of
        // the header.
        long currentTime = this.source.getClock().now();
        this.type = this.source.readInt();
        // the length is stored as an unsigned 32-bit value
        this.duration = this.source.readUnsignedInt() & 4294967295L;
        this.deadline = currentTime + this.duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void stop() throws Exception {
        this.source.getClock().seek(this.deadline);
    }

    public final int getType() {
        return this.type;
    }

}
