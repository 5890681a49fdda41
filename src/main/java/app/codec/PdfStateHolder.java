package app.codec;

/**
 * A PICT pixel map record (PictReader's BitsRect): its PixMap header, colour table, pixel data,
 * transfer mode, source rectangle and destination rectangle. The two rectangles start as
 * Bounds.EMPTY, never null.
 */
class PdfStateHolder {
    private PictHeader pixMap;
    private EntryTable colorTable;
    private ImageRasterizer pixData;
    private int transferMode;
    private Bounds sourceRect;
    private Bounds destRect;

    PdfStateHolder()
    {
        this.sourceRect = Bounds.EMPTY;
        this.destRect = Bounds.EMPTY;
    }

    final Bounds getDestRect() {
        return this.destRect;
    }

    final void setTransferMode(int value) {
        this.transferMode = value;
    }

    final ImageRasterizer getPixData() {
        return this.pixData;
    }

    final EntryTable getColorTable() {
        return this.colorTable;
    }

    final void setColorTable(EntryTable value) {
        this.colorTable = value;
    }

    final PictHeader getPixMap() {
        return this.pixMap;
    }

    final void setSourceRect(Bounds value) {
        this.sourceRect = value;
    }

    final void setDestRect(Bounds value) {
        this.destRect = value;
    }

    final void setPixData(ImageRasterizer value) {
        this.pixData = value;
    }

    final void setPixMap(PictHeader value) {
        this.pixMap = value;
    }
}
