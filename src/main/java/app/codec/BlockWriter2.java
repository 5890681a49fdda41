package app.codec;

/**
 * Writes length-prefixed blocks: each starts with a type and a zero size slot, and endBlock seeks
 * back to fill that slot in. The output must therefore be seekable.
 */
final class BlockWriter2 {
    private boolean inBlock;
    private long recordStart;
    private LittleEndianWriter output;
    private int blockCount;
    private int blockType;
    private long sizeMarkPos;
    private long blockStartPos;

    public BlockWriter2(LittleEndianWriter output) {
        this.output = output;
    }

    /**
     * Blocks do not nest. A call while a block is open is ignored and is not counted. The position
     * is stored in recordStart and the size slot sits 4 bytes after it.
     */
    private void startBlock(int blockType) throws Exception {
        if (this.inBlock) {
            return;
        }
        this.inBlock = true;
        this.recordStart = this.output.getOutput().position();
        this.blockType = blockType;
        this.blockCount++;
        this.output.writeIntLE(blockType);
        this.output.writeIntLE(0);
    }

    public final void beginEmfPlusComment() throws Exception {
        this.startBlock(70);
        this.output.writeIntLE(0);
        // "EMF+" signature
        this.output.writeIntLE(726027589);
    }

    /**
     * The size runs from the type field to the current position. For type 70 the next field, which
     * beginEmfPlusComment wrote as 0, gets size - 12: a 40-byte comment stores 40 and then 28.
     */
    public final void endBlock() throws Exception {
        if (!this.inBlock) {
            return;
        }
        this.inBlock = false;
        long recordEnd = this.output.getOutput().position();
        int size = (int) (recordEnd - this.recordStart);
        this.output.getOutput().seek(this.recordStart + 4L);
        this.output.writeIntLE(size);
        if (this.blockType == 70) {
            this.output.writeIntLE(size - 12);
        }
        this.output.getOutput().seek(recordEnd);
    }

    /**
     * The closing type-14 block is 20 bytes (8 header plus three ints). It then fills the slots
     * reserved at sizeMarkPos with the byte total since blockStartPos and the block count. It
     * relies on writeEmfHeader having run first.
     */
    public final void writeEof() throws Exception {
        this.startBlock(14);
        this.output.writeIntLE(0);
        this.output.writeIntLE(16);
        this.output.writeIntLE(20);
        this.endBlock();
        long endPos = this.output.getOutput().position();
        this.output.getOutput().seek(this.sizeMarkPos);
        this.output.writeInt((int) (endPos - this.blockStartPos));
        this.output.writeIntLE(this.blockCount);
        this.output.getOutput().seek(endPos);
    }

    public final void writeEmfHeader(long pageSize, float dpiX, float dpiY) throws Exception {
        // Taken before the header block starts, so the patched total includes the header itself.
        this.blockStartPos = this.output.getOutput().position();
        this.startBlock(1);
        // The low 32 bits of pageSize hold one float; PackedPoints.highFloat reads the other one.
        double widthPts = Float.intBitsToFloat((int) pageSize);
        int pixelWidth = UnitConverter.pointsToPixelsMin1(widthPts, dpiX);
        double heightPts = PackedPoints.highFloat(pageSize);
        int pixelHeight = UnitConverter.pointsToPixelsMin1(heightPts, dpiY);

        // The two int halves of MetafileInfo.defaultSize, low half first.
        int intImageSize = (int) MetafileInfo.defaultSize;
        int intPlaceSize = (int) (MetafileInfo.defaultSize >>> 32);
        int planeWidth = (int) UnitConverter.ratioToPoints(intImageSize, dpiX);
        int planeHeight = (int) UnitConverter.ratioToPoints(intPlaceSize, dpiY);

        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(pixelWidth);
        this.output.writeIntLE(pixelHeight);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        // For example, pixelWidth 101 with intImageSize / planeWidth = 2 writes 100 * 100 / 2 =
        // 5000.
        this.output.writeIntLE((int) ((pixelWidth - 1) * 100.0 / ((double) intImageSize / planeWidth)));
        this.output.writeIntLE((int) ((pixelHeight - 1) * 100.0 / ((double) intPlaceSize / planeHeight)));
        // " EMF" signature
        this.output.writeIntLE(1179469088);
        this.output.writeIntLE(65536);
        // These two zero slots are later overwritten by writeEof with the total size and
        // the block count.
        this.sizeMarkPos = this.output.getOutput().position();
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(1);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(intImageSize);
        this.output.writeIntLE(intPlaceSize);
        this.output.writeIntLE(planeWidth);
        this.output.writeIntLE(planeHeight);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        int hundredthsX = (int) UnitConverter.ratioToHundredthsMm(
                (int) MetafileInfo.defaultSize, dpiX);
        int hundredthsY = (int) UnitConverter.ratioToHundredthsMm(
                (int) (MetafileInfo.defaultSize >>> 32), dpiY);
        this.output.writeIntLE(hundredthsX);
        this.output.writeIntLE(hundredthsY);
        this.endBlock();
    }
}
