/*
 * Assembles blocks from decoder chunks and hands each finished block to the session store under
 * the slot taken from the chunk header. A chunk with bit 0 clear carries a whole block and is
 * finished at once. With bit 0 set, the first chunk carries a 4-byte total length, and later
 * chunks are appended until the buffer reaches it. buffer, inProgress, expectedLength, tag and
 * slot persist between process calls, so the chunks of one block must arrive one after another.
 */
package app.codec;

final class BlockWriter {
    private MemoryStream buffer;
    private boolean inProgress;
    private int expectedLength;
    private int tag;
    private int slot;
    private Session source;

    public BlockWriter(Session source) {
        super();
        this.source = source;
    }

    private void finishBlock() throws Exception {
        this.buffer.write(new byte[8]);
        var br = new BlockReader(this.buffer, this.source);
        // The assembled length: the reader has already moved the position back to 0.
        var block = br.readBlock(this.tag, (int)this.buffer.length());
        // A null block drops the eight zero bytes again and leaves inProgress unchanged, so later
        // chunks keep appending to the same data.
        if(block == null) {
            this.buffer.setLength(this.buffer.length() - 8);
            this.buffer.seek(this.buffer.length());
            return;
        }

        this.source.getStore().putBlock(this.slot, block);
        this.buffer.dispose();
        this.buffer = null;
        this.inProgress = false;
    }

    public final void process() throws Exception {
        boolean rlMode = this.source.getDecoder().getBuffer().getBit(0);
        int blockTag = this.source.getDecoder().getBuffer().extractBits(1, 7);
        int blockSlot = this.source.getDecoder().getBuffer().extractBits(8, 15);

        // While a block is open, the tag and slot just read are ignored and the saved ones are
        // used. The block also finishes when a chunk arrives with bit 0 clear.
        if(this.inProgress) {
            // Continuation chunks repeat the length prefix, which is skipped here.
            this.source.getBuffer().readInt();
            byte[] buf = this.source.getBuffer().readBytes(this.source.getDecoder().getCount() - 4);
            this.buffer.write(buf, 0, buf.length);
            if(!rlMode || this.buffer.size() >= this.expectedLength) {
                this.finishBlock();
            }

            return;
        }

        this.buffer = new MemoryStream();
        this.slot = blockSlot;
        this.tag = blockTag;
        byte[] buf;
        // The first run-length chunk never finishes the block, even if it already holds
        // expectedLength bytes; only a later chunk triggers the size check.
        if(rlMode) {
            this.inProgress = true;
            this.expectedLength = this.source.getBuffer().readInt();
            buf = this.source.getBuffer().readBytes(this.source.getDecoder().getCount() - 4);
            this.buffer.write(buf, 0, buf.length);
            return;
        }

        this.expectedLength = this.source.getDecoder().getCount();
        buf = this.source.getBuffer().readBytes(this.source.getDecoder().getCount());
        this.buffer.write(buf, 0, buf.length);
        this.finishBlock();
    }
}
