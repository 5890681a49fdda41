/*
 * Holds four fractional insets and applies them to rectangles. By the code, xMin acts as the left
 * fraction, yMin as the right, xMax as the top and yMax as the bottom. deflateTransform moves each
 * edge inward by its fraction of the size, and clampToRect does the same in whole pixels with
 * negative insets treated as zero. inflateTransform undoes deflateTransform for the negative
 * insets only. parseFromBytes uses clampToRect to crop a decoded bitmap.
 */
package app.codec;

public final class BoundingBox {
    private double xMin;
    private double yMin;
    private double xMax;
    private double yMax;

    public BoundingBox(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    public static boolean isEmptyOrNull(BoundingBox b) {
        // Null and an all-zero box both count as empty.
        return b == null || b.xMin == 0.0D && b.yMin == 0.0D && b.xMax == 0.0D && b.yMax == 0.0D;
    }

    public final boolean hasPositiveExtent() {
        return this.xMin > 0.0D || this.yMin > 0.0D || this.xMax > 0.0D || this.yMax > 0.0D;
    }

    public final Bounds inflateTransform(Bounds li) {
        // Positive insets are ignored here, and each axis is divided by one plus its total
        // negative inset. With xMin = yMin = -0.1 and width 120, scaleX is 1/1.2, the left edge
        // moves in by 10 and the right ends at left + 110, giving the width 100 that
        // deflateTransform would have grown to 120.
        double scaleX = 1.0D / (1.0D - Math.min(0.0D, this.xMin + this.yMin));
        double scaleY = 1.0D / (1.0D - Math.min(0.0D, this.xMax + this.yMax));
        double insetXMin = -Math.min(0.0D, this.xMin);
        double insetYMin = -Math.min(0.0D, this.yMin);
        double insetXMax = -Math.min(0.0D, this.xMax);
        double insetYMax = -Math.min(0.0D, this.yMax);
        double left = li.getLeft();
        float width = li.getWidth();
        double right = li.getLeft() + li.getWidth() * (1.0D - insetYMin * scaleX);
        double top = li.getTop() + li.getHeight() * insetXMax * scaleY;
        return Bounds.fromCorners((float) (left + width * insetXMin * scaleX), (float) top, (float) right, (float) (li.getTop() + li.getHeight() * (1.0D - scaleY * insetYMax)));
    }

    public final Bounds deflateTransform(Bounds li) {
        // Width 100 at left 0 with xMin 0.1 and yMin 0.2 gives left 10 and right 80; a negative
        // fraction moves the edge outward.
        double left = li.getLeft() + li.getWidth() * this.xMin;
        double right = li.getLeft() + li.getWidth() * (1.0D - this.yMin);
        double top = li.getTop() + li.getHeight() * this.xMax;
        double bottom = li.getTop() + li.getHeight() * (1.0D - this.yMax);
        return Bounds.fromCorners((float) left, (float) top, (float) right, (float) bottom);
    }

    public final IntRect clampToRect(IntRect rect) {
        // A rect 200 wide with xMin 0.1 and yMin -0.1 becomes 20 to 200 before rounding, because
        // the negative inset counts as zero.
        double left = rect.getLeft() + rect.getWidth() * Math.max(0.0D, this.xMin);
        double right = rect.getLeft() + rect.getWidth() * (1.0D - Math.max(0.0D, this.yMin));
        double top = rect.getTopEdge() + rect.getHeight() * Math.max(0.0D, this.xMax);
        double bottom = rect.getTopEdge() + rect.getHeight() * (1.0D - Math.max(0.0D, this.yMax));
        return IntRect.fromLTRB(MathUtils.roundToInt(left), MathUtils.roundToInt(top), MathUtils.roundToInt(right), MathUtils.roundToInt(bottom));
    }

    @Override
    public final int hashCode() {
        return DoubleUtil.hashDouble(this.xMin) >> 1 ^ DoubleUtil.hashDouble(this.yMin) << 3 ^ DoubleUtil.hashDouble(this.xMax) << 1 ^ DoubleUtil.hashDouble(this.yMax) >> 3;
    }

    public final BitmapImage parseFromBytes(byte[] data) throws Exception {
        BitmapImage source = new BitmapImage(data);

        BitmapImage cropped;
        try {
            cropped = source.cropRegion(this.clampToRect(new IntRect(0, 0, source.getWidth(), source.getHeight())));
        } finally {
            source.dispose();
        }

        return cropped;
    }
}
