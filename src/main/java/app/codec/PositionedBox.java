/*
 * Pairs a rectangle with a packed anchor point and yields the rectangle mirrored across the
 * anchor's y, keeping x, width and height.
 */
package app.codec;

public final class PositionedBox
{
    private long anchor;
    private Bounds bounds;
    
    public PositionedBox(final Bounds bounds, final long anchor) {
        this.anchor = 0L;
        this.bounds = bounds;
        this.anchor = anchor;
    }
    
    public final boolean isEmpty() {
        return this.bounds.isEmpty();
    }
    
    // Flips the box vertically against the anchor's y.
    public final Bounds getBox() {
        // Example: anchor y 100 and a box whose bottom is 30 give a box with y 70.
        return new Bounds(this.bounds.getX(), PackedPoints.highFloat(this.anchor) - this.bounds.getBottom(), this.bounds.getWidth(), this.bounds.getHeight());
    }
}
