/*
 * Reads a page header record and keeps the device size in units, millimetres and micrometres, then
 * derives DPI and a printable rectangle from them. readFrom must run before the getters are used;
 * until then the sizes are zero and both rectangles are IntRect.EMPTY.
 */
package app.codec;

final class PageLayout {

    private int millimetersX;
    private int millimetersY;
    private int widthUnits;
    private int heightUnits;

    private int micrometersX;
    private int micrometersY;

    private IntRect paperRect = IntRect.EMPTY;
    private IntRect printableRect = IntRect.EMPTY;

    /**
     * Zero millimetersX gives an infinite or NaN scale.
     */
    private double pixelsPerMmX() {
        return (double) widthUnits / millimetersX;
    }

    private double pixelsPerMmY() {
        return (double) heightUnits / millimetersY;
    }

    private static int percentOf(final double percent, final double value) {
        return MathUtils.roundToInt((percent / 100.0) * value);
    }

    /**
     * Packs the unit, millimetre and micrometre pairs each with PointPacker.packInts.
     */
    final ZoomAnimator getBounds() {
        return new ZoomAnimator(
                PointPacker.packInts(widthUnits, heightUnits),
                PointPacker.packInts(millimetersX, millimetersY),
                PointPacker.packInts(micrometersX, micrometersY));
    }

    /**
     * DPI is units per millimetre times 25.4 millimetres per inch: 1920 units over 508 mm gives
     * 96.
     */
    final float getDpiX() {
        return (float) (pixelsPerMmX() * 25.4);
    }

    final float getDpiY() {
        return (float) (pixelsPerMmY() * 25.4);
    }

    /**
     * The read order is fixed: a skipped int, the record size, four skipped ints,
     * left/top/right/bottom of the frame, further skipped fields, then the unit sizes and
     * millimetre sizes.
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
        millimetersX = r.readInt();
        millimetersY = r.readInt();

        // The size is taken as unsigned so that it stays non-negative for the comparison and the
        // stream position.
        final long recordSizeLong = recordSize & 0xffffffffL;

        // Records of 108 bytes or more carry micrometres; shorter ones use millimetres * 1000.
        if (recordSizeLong >= 108) {
            r.readInt();
            r.readInt();
            r.readInt();
            micrometersX = r.readInt();
            micrometersY = r.readInt();
        } else {

            micrometersX = millimetersX * 1000;
            micrometersY = millimetersY * 1000;
        }

        // Moves to the end of the header record, where the records start.
        r.getStream().setPosition(recordSizeLong);

        final IntRect pa = paperRect;
        // Frame edges are in 0.01 mm: left 50 at 8.5 pixels per mm gives round(4.25) =
        // 4.
        final int left = percentOf(pa.getLeft(), pixelsPerMmX());
        final int top = percentOf(pa.getTopEdge(), pixelsPerMmY());
        final int right = percentOf(pa.getRight(), pixelsPerMmX());
        final int bottom = percentOf(pa.getBottom(), pixelsPerMmY());

        // min and max put reversed edges back in order, and the right and bottom edges are
        // extended by one.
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
