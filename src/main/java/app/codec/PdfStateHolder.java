package app.codec;

/**
 * Border and fill styles start as Bounds.EMPTY, never null. getBaseFont returns the fill style.
 */
class PdfStateHolder {
    private PictHeader appearance;
    private ImageData rect;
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

    final ImageData getRect() {
        return this.rect;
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

    final void setRect(ImageData value) {
        this.rect = value;
    }

    final void setAppearance(PictHeader value) {
        this.appearance = value;
    }
}
