/*
 * Stores one outline point with its step from the previous point, its absolute position and its
 * on-curve and contour-end flags. Only the position changes after construction, through offset;
 * the steps and flags are fixed, and the used mark can only be set.
 */
package app.codec;

/**
 * One point of a glyph outline: its step from the previous point, its position, whether it lies
 * on the curve and whether it ends a contour. Path strokers mark the points they have used.
 */
final class GlyphPoint {
    private final int xDelta;
    private final int yDelta;
    private int x;
    private int y;
    private final boolean onCurve;
    private final boolean endOfContour;
    private boolean used;

    GlyphPoint(int xDelta, int yDelta, int x, int y, boolean onCurve, boolean endOfContour) {
        this.xDelta = xDelta;
        this.yDelta = yDelta;
        this.x = x;
        this.y = y;
        this.onCurve = onCurve;
        this.endOfContour = endOfContour;
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    int getXDelta() {
        return xDelta;
    }

    int getYDelta() {
        return yDelta;
    }

    boolean isOnCurve() {
        return onCurve;
    }

    boolean isEndOfContour() {
        return endOfContour;
    }

    boolean isContourEnd() {
        // Returns the same flag as isEndOfContour.
        return endOfContour;
    }

    /**
     * A point that does not move from the previous one.
     */
    boolean isMove() {
        // True for a zero step, whatever the absolute position is.
        return xDelta == 0 && yDelta == 0;
    }

    boolean isLinePoint() {
        // Same test as isMove: a zero step in both axes.
        return isMove();
    }

    void markUsed() {
        used = true;
    }

    /**
     * Moves the point's position; its step stays.
     */
    void offset(int dx, int dy) {
        // Only the position moves, so after an offset x and y no longer equal the sum of the
        // stored steps.
        x += dx;
        y += dy;
    }
}
