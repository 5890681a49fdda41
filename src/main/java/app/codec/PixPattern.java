package app.codec;

/**
 * Holds one pattern whose type, fixed at construction, decides which parts it may carry. Type 2
 * accepts only a color, while every other type accepts a pix map, a color table and pix data but
 * rejects a color.
 */
final class PixPattern {

    EntryTable getColorTable() {
        return this.colorTable;
    }

    private int patternType;

    boolean isBitmapType() {
        return this.patternType == 2;
    }

    private EntryTable colorTable;

    PictHeader getPixMap() {
        return this.pixMap;
    }

    void setPixMap(PictHeader pixMap) {
        if (this.isBitmapType()) {
            throw new IllegalArgumentException("Desired pattern cannot have PixMap.");
        }
        this.pixMap = pixMap;
    }

    private PictHeader pixMap;
    void setColor(RgbColor color) {
        if (!this.isBitmapType()) {
            throw new IllegalArgumentException("Non desired pattern cannot have color.");
        }
        this.color = color;
    }

    /**
     * Defaults to transparent, so a type-2 pattern has a color even if setColor is never called.
     */
    private RgbColor color = RgbColor.TRANSPARENT;
    private byte[] rawData;
    /**
     * Raw bytes are accepted for every pattern type, unlike the other setters.
     */
    void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }
    void setColorTable(EntryTable colorTable) {
        if (this.isBitmapType()) {
            throw new IllegalArgumentException("Desired pattern cannot have ColorTable.");
        }
        this.colorTable = colorTable;
    }
    private ImageRasterizer pixData;
    void setPixData(ImageRasterizer pixData) {
        if (this.isBitmapType()) {
            throw new IllegalArgumentException("Desired pattern cannot have PixData.");
        }
        this.pixData = pixData;
    }

    PixPattern(final int patternType) {
        this.patternType = patternType;
    }
}
