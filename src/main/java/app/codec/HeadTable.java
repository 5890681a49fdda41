/*
 * Reads a fixed header record from BufferedInput and checks it against a 16-bit XOR checksum. It
 * then exposes the bounding box, the units per em and whether the box has positive width and
 * height.
 */
package app.codec;

final class HeadTable {
    private int fontRevision;
    private int reserved;
    private short xMax;
    private short xMin;
    private short yMax;
    private short yMin;
    private short unitsPerEm;
    private short handle;
    private short checksum;

    final IntRect getBounds() {
        // Width and height are computed in int, so a range wider than a short cannot wrap; e.g.
        // xMin -100 and xMax 900 give width 1000.
        return new IntRect(this.xMin, this.yMin, this.xMax - this.xMin, this.yMax - this.yMin);
    }

    final int getUnitsPerEm() {
        return this.unitsPerEm;
    }

    final boolean hasArea() {
        // False when either extent is zero or negative.
        return this.xMax - this.xMin > 0 && this.yMax - this.yMin > 0;
    }

    /**
     * Fields are assigned before the check, so on a checksum failure the object still holds the
     * values read.
     */
    final void read(BufferedInput input) throws Exception {
        this.fontRevision = input.readInt();
        this.handle = input.readShort();
        this.xMin = input.readShort();
        this.yMin = input.readShort();
        this.xMax = input.readShort();
        this.yMax = input.readShort();
        this.unitsPerEm = input.readShort();
        this.reserved = input.readInt();
        this.checksum = input.readShort();

        // XOR of all preceding 16-bit words
        short num = 0;
        // Each 32-bit field contributes its low and high 16-bit halves separately; e.g. 0x00010002
        // adds 0x0002 then 0x0001.
        num ^= (short) (this.fontRevision & 0xffffL);
        num ^= (short) ((this.fontRevision & 0xffff0000L) >> 16);
        num ^= this.handle;
        num ^= this.xMin;
        num ^= this.yMin;
        num ^= this.xMax;
        num ^= this.yMax;
        num ^= this.unitsPerEm;
        num ^= (short) (this.reserved & 0xffffL);
        num ^= (short) ((this.reserved & 0xffff0000L) >> 16);

        if (num != this.checksum) {
            throw new IllegalStateException("Metafile checksum is invalid.");
        }
    }
}
