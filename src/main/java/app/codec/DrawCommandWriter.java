/*
 * Serializes drawing commands as binary records through the RenderContext's writer. Each record
 * starts with a 16-bit type, then two flag bytes or one flag short, a total size and a data size,
 * followed by the data. In each fixed-size record written here, the total is the data size plus
 * 12. Most methods write that header with constant sizes. Variable-length records go through
 * beginBlock and endBlock, which first write zero size fields and later seek back through the
 * context's host to fill them in. The open flag and blockStart are the only state, so only one
 * block can be open at a time.
 */
package app.codec;

final class DrawCommandWriter {
    private RenderContext output;
    private long blockStart;
    /**
     * True between beginBlock and endBlock; a second beginBlock while a block is open is ignored,
     * as is an endBlock while none is open.
     */
    private boolean open;

    DrawCommandWriter(RenderContext context) {
        this.output = context;
    }

    public final void writeInterpolationMode() throws Exception {
        output.getWriter().writeShort((short) 0x4021);
        output.getWriter().writeByte((byte) 7);
        output.getWriter().writeByte((byte) 0);
        output.getWriter().writeInt(12);
        output.getWriter().writeInt(0);
    }

    public final void writeClear(RgbColor color) throws Exception {
        output.getWriter().writeShort((short)16393);
        output.getWriter().writeShort((short) 0);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        // The declared data size of 4 covers the color value.
        output.getWriter().writeColor(color);
    }

    /**
     * Only the low 8 bits of pathId are kept.
     */
    public final void writeSetClipPath(int pathId) throws Exception {
        output.getWriter().writeShort((short)16435);
        // The path id goes in the first flag byte, and the second flag byte is 1.
        output.getWriter().writeByte((byte) pathId);
        output.getWriter().writeByte((byte) 1);
        output.getWriter().writeInt(12);
        output.getWriter().writeInt(0);
    }

    public final void writeMultiplyWorldTransform(AffineMatrix matrix) throws Exception {
        output.getWriter().writeShort((short)16428);
        output.getWriter().writeShort((short) 0);
        // A total of 36 is 12 plus 24 data bytes declared for the matrix.
        output.getWriter().writeInt(36);
        output.getWriter().writeInt(24);
        output.getWriter().writeMatrix(matrix);
    }

    public final void writeDrawImage(int imageId, Bounds first,
                                Bounds second) throws Exception {
        output.getWriter().writeShort((short)16410);
        // Only the low 8 bits of imageId survive the byte cast.
        output.getWriter().writeByte((byte) imageId);
        output.getWriter().writeByte((byte) 0);
        output.getWriter().writeInt(52);
        output.getWriter().writeInt(40);
        // The 40 declared data bytes hold these two values and both rectangles.
        output.getWriter().writeIntValue(-1);
        output.getWriter().writeInt(2);
        output.getWriter().writeRect(first);
        output.getWriter().writeRect(second);
    }

    public final void writeTextRenderingHint() throws Exception {
        output.getWriter().writeShort((short)16415);
        output.getWriter().writeByte((byte) 3);
        output.getWriter().writeByte((byte) 0);
        output.getWriter().writeInt(12);
        output.getWriter().writeInt(0);
    }

    public final void writeAntiAliasMode() throws Exception {
        output.getWriter().writeShort((short)16414);
        output.getWriter().writeShort((short) 5);
        output.getWriter().writeInt(12);
        output.getWriter().writeInt(0);
    }

    public final void writeEndOfFile() throws Exception {
        output.getWriter().writeShort((short)16386);
        output.getWriter().writeWord((short) 0);
        output.getWriter().writeInt(12);
        output.getWriter().writeInt(0);
    }

    /**
     * Shares type 16404 with writeFillPath; the second flag byte (128 here, 0 there) tells the
     * color form from the integer form.
     */
    public final void writeFillPathWithColor(int pathId,
                                       RgbColor color) throws Exception {
        output.getWriter().writeShort((short)16404);
        output.getWriter().writeByte((byte) pathId);
        output.getWriter().writeByte((byte) 128);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        output.getWriter().writeColor(color);
    }

    public final void writeDrawString(int fontId, String text,
                                RgbColor color, long position, int formatId)
            throws Exception {
        // Opens a variable-length block whose flags are fontId with the top bit (32768) set; the
        // short cast keeps only the low 16 bits, so only the low 15 bits of fontId stay distinct.
        this.beginBlock(16412, (short) ((short) fontId | (short) 32768));

        byte[] textBytes = HashProvider.getUnicode().getBytesFromString(text);
        output.getWriter().writeColor(color);
        output.getWriter().writeInt(formatId);
        // The count written is half the encoded byte length, for example 10 bytes give 5.
        output.getWriter().writeInt(textBytes.length / 2);
        // The layout rectangle starts at position with a packed zero size.
        output.getWriter().writeRect(new Bounds(position, PackedPoints.packFloats(0, 0)));
        output.getWriter().writeBytes(textBytes);
        output.getWriter().writePadding(textBytes.length);

        // Fills in the block's total and data sizes now that the string and its padding are
        // written.
        this.endBlock();
    }

    public final void writeRestore(int stackIndex) throws Exception {
        output.getWriter().writeShort((short)16422);
        output.getWriter().writeShort((short) 0);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        // Same 16/4 layout as writeSave; only the record type differs.
        output.getWriter().writeInt(stackIndex);
    }

    /**
     * The declared 16 data bytes cover writeHeaderFlags plus three 4-byte ints; the dpi values are
     * truncated toward zero.
     */
    public final void writeHeader() throws Exception {
        output.getWriter().writeShort((short)16385);
        output.getWriter().writeWord((short) 0);
        output.getWriter().writeInt(28);
        output.getWriter().writeInt(16);
        output.getWriter().writeHeaderFlags();
        output.getWriter().writeInt(1);
        output.getWriter().writeInt((int) output.getDpiX());
        output.getWriter().writeInt((int) output.getDpiY());
    }

    public final void writeDrawPath(int pathId,
                                     int penId) throws Exception {
        output.getWriter().writeShort((short)16405);
        output.getWriter().writeByte((byte) pathId);
        // The second flag byte is 128 here, as in writeFillPathWithColor, and the data is a pen id
        // instead of a color.
        output.getWriter().writeByte((byte) 128);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        output.getWriter().writeInt(penId);
    }

    /**
     * Does nothing unless a block is open. Example: a block begun at position 100 and ended at 160
     * gets 60 as total size and 48 as data size at offsets 104 and 108, and the writer then
     * returns to 160.
     */
    public final void endBlock() throws Exception {
        if (!open) {
            return;
        }
        open = false;

        long position = output.getHost().getPosition();
        int size = (int) (position - blockStart);

        // go back and fill in the size fields of the open block
        output.getHost().seek(blockStart + 4);

        output.getWriter().writeInt(size);
        output.getWriter().writeInt(size - 12);

        // Restores the write position so later records follow the block instead of overwriting it.
        output.getHost().seek(position);
    }

    public final void writeSave(int stackIndex) throws Exception {
        output.getWriter().writeShort((short)16421);
        output.getWriter().writeShort((short) 0);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        output.getWriter().writeInt(stackIndex);
    }

    public final void writeFillPath(int pathId,
                                       int brushId) throws Exception {
        output.getWriter().writeShort((short)16404);
        output.getWriter().writeByte((byte) pathId);
        output.getWriter().writeByte((byte) 0);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        output.getWriter().writeInt(brushId);
    }

    /**
     * Records the start offset, then writes type, flags and two zero placeholders that endBlock
     * overwrites; ignored when a block is already open, so blocks cannot nest.
     */
    public final void beginBlock(int type, short flags) throws Exception {
        if (open) {
            return;
        }
        open = true;

        this.blockStart = output.getHost().getPosition();
        output.getWriter().writeShort((short) type);
        output.getWriter().writeWord(flags);
        output.getWriter().writeInt(0);
        output.getWriter().writeInt(0);
    }

    public final void writePageTransform() throws Exception {
        output.getWriter().writeShort((short)16432);
        // The first flag byte is 3, and the single data value is the float 1.0.
        output.getWriter().writeByte((byte) 3);
        output.getWriter().writeByte((byte) 0);
        output.getWriter().writeInt(16);
        output.getWriter().writeInt(4);
        output.getWriter().writeFloat(1.0F);
    }

    public final void writeScaleWorldTransform(float x,
                                  float y) throws Exception {
        output.getWriter().writeShort((short)16430);
        output.getWriter().writeShort((short) 0);
        // A total of 20 is 12 plus the two 4-byte floats x and y.
        output.getWriter().writeInt(20);
        output.getWriter().writeInt(8);
        output.getWriter().writeFloat(x);
        output.getWriter().writeFloat(y);
    }
}
