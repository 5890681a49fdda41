/*
 * Holds the fields of a DIB info header, which the DIB readers and writers set and read, and
 * writes them in the fixed order of that header. planes defaults to 1, and every other field
 * starts at 0 until it is set.
 */
package app.codec;

/**
 * The BITMAPINFOHEADER of a device-independent bitmap: size, planes, bits per pixel, compression,
 * image size, resolution and palette counts; written as its 40 bytes, little-endian.
 */
public final class BitmapInfoHeader extends RecordReader2 {
    private int width;
    private int height;
    private short planes = 1;
    private short bitCount;
    private int compression;
    private int imageSize;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    private int clrUsed;
    private int clrImportant;

    @Override
    public void write(LittleEndianWriter writer) throws Exception {
        // The size field is the constant 40: nine 4-byte ints plus two 2-byte shorts give 36 + 4 =
        // 40 bytes, which is exactly what this method writes.
        writer.writeIntLE(40);
        writer.writeIntLE(width);
        writer.writeIntLE(height);
        writer.writeShortLE(planes);
        writer.writeShortLE(bitCount);
        writer.writeIntLE(compression);
        writer.writeIntLE(imageSize);
        writer.writeIntLE(xPelsPerMeter);
        writer.writeIntLE(yPelsPerMeter);
        writer.writeIntLE(clrUsed);
        writer.writeIntLE(clrImportant);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlanes(short planes) {
        this.planes = planes;
    }

    public short getBitCount() {
        return bitCount;
    }

    public void setBitCount(short bitCount) {
        this.bitCount = bitCount;
    }

    public int getCompression() {
        return compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    /**
     * Bytes of the colour table between this header and the pixels, as the DIB readers skip them:
     * clrUsed entries (else 2^bitCount up to 8 bits) of 4 bytes, and the three BI_BITFIELDS masks.
     */
    public int getColorTableSize() {
        // When clrUsed is 0, the palette count comes from bitCount, and only up to 8 bits:
        // bitCount 8 gives 256 entries (1024 bytes), while bitCount 24 gives none.
        int colors = clrUsed != 0 ? clrUsed : (bitCount > 0 && bitCount <= 8 ? 1 << bitCount : 0);
        // Compression 3 adds the 12 bytes of three 4-byte masks, so bitCount 16 with clrUsed 0
        // gives 0 + 12 = 12.
        return colors * 4 + (compression == 3 ? 12 : 0);
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getXPelsPerMeter() {
        return xPelsPerMeter;
    }

    public void setXPelsPerMeter(int xPelsPerMeter) {
        this.xPelsPerMeter = xPelsPerMeter;
    }

    public int getYPelsPerMeter() {
        return yPelsPerMeter;
    }

    public void setYPelsPerMeter(int yPelsPerMeter) {
        this.yPelsPerMeter = yPelsPerMeter;
    }

    public void setClrUsed(int clrUsed) {
        this.clrUsed = clrUsed;
    }

    public void setClrImportant(int clrImportant) {
        this.clrImportant = clrImportant;
    }
}
