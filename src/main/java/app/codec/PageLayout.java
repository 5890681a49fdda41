package app.codec;

/**
 * Reads a page-setup record and derives the printable rectangle from it.
 */
final class PageLayout {

    private int xDpi;
    private int yDpi;
    private int widthUnits;
    private int heightUnits;

    private int marginX;
    private int marginY;

    private IntRect paperRect = IntRect.EMPTY;
    private IntRect printableRect = IntRect.EMPTY;

    /**
     * Zero xDpi gives an infinite or NaN width.
     */
    private double widthInches() {
        return (double) widthUnits / xDpi;
    }

    private double heightInches() {
        return (double) heightUnits / yDpi;
    }

    private static int percentOf(final double percent, final double value) {
        return MathUtils.roundToInt((percent / 100.0) * value);
    }

    final ZoomAnimator getBounds() {
        return new ZoomAnimator(
                PointPacker.packInts(widthUnits, heightUnits),
                PointPacker.packInts(xDpi, yDpi),
                PointPacker.packInts(marginX, marginY));
    }

    final float getWidthMm() {
        // 25.4 mm per inch.
        return (float) (widthInches() * 25.4);
    }

    final float getHeightMm() {
        return (float) (heightInches() * 25.4);
    }

    /**
     * Fields are read strictly in record order. The skipped reads keep the stream position right
     * and must stay.
     */
    final void readFrom(final BufferedInput r) throws Exception {
        r.readInt();
        final int recordSize = r.readInt();
        r.readInt();
        r.readInt();
        r.readInt();
        r.readInt();
        paperRect = IntRect.fromLTRB(r.readInt(), r.readInt(), r.readInt(), r.readInt());
        r.readInt();
        r.readInt();
        r.readInt();
        r.readInt();
        r.readShort();
        r.readShort();
        r.readInt();
        r.readInt();
        r.readInt();

        widthUnits = r.readInt();
        heightUnits = r.readInt();
        xDpi = r.readInt();
        yDpi = r.readInt();

        final long recordSizeLong = recordSize & 0xffffffffL;

        // Only records of at least 108 bytes carry margins. Shorter ones fall back to dpi * 1000.
        if (recordSizeLong >= 108) {
            r.readInt();
            r.readInt();
            r.readInt();
            marginX = r.readInt();
            marginY = r.readInt();
        } else {

            marginX = xDpi * 1000;
            marginY = yDpi * 1000;
        }

        // Moves to the end of the header record, where the records start.
        r.getStream().setPosition(recordSizeLong);

        final IntRect pa = paperRect;
        // Paper edges are percentages of the page size: left 50 on 8.5 inches gives round(4.25) =
        // 4.
        final int left = percentOf(pa.getLeft(), widthInches());
        final int top = percentOf(pa.getTopEdge(), heightInches());
        final int right = percentOf(pa.getRight(), widthInches());
        final int bottom = percentOf(pa.getBottom(), heightInches());

        // min/max keeps the rectangle positive if edges are swapped. The +1 makes the far edges
        // inclusive.
        printableRect =
                IntRect.fromLTRB(
                        Math.min(left, right),
                        Math.min(top, bottom),
                        Math.max(left, right) + 1,
                        Math.max(top, bottom) + 1);
    }

    final IntRect getPrintArea() {
        return printableRect;
    }
}
