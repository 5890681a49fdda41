package app.codec;

/**
 * A PICT pixel map record (PictReader's BitsRect): its header (appearance), colour table, pixel data
 * (rect), transfer mode (flags), source rectangle (border style) and destination rectangle (fill
 * style). Border and fill styles start as Bounds.EMPTY, never null. getBaseFont returns the fill
 * style.
 */
class PdfStateHolder {
    private PictHeader appearance;
    private EntryTable colorTable;
    private ImageRasterizer rect;
    private int flags;
    private Bounds borderStyle;
    private Bounds fillStyle;

    PdfStateHolder()
    {
        this.borderStyle = Bounds.EMPTY;
        this.fillStyle = Bounds.EMPTY;
    }

    final Bounds getBaseFont() {
        return this.fillStyle;
    }

    final void setFlags(int value) {
        this.flags = value;
    }

    final ImageRasterizer getRect() {
        return this.rect;
    }

    final EntryTable getColorTable() {
        return this.colorTable;
    }

    final void setColorTable(EntryTable value) {
        this.colorTable = value;
    }

    final PictHeader getAppearance() {
        return this.appearance;
    }

    final void setBorderStyle(Bounds value) {
        this.borderStyle = value;
    }

    final void setFillStyle(Bounds value) {
        this.fillStyle = value;
    }

    final void setRect(ImageRasterizer value) {
        this.rect = value;
    }

    final void setAppearance(PictHeader value) {
        this.appearance = value;
    }
}
