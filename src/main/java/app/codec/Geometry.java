/*
 * An abstract holder for shape data that subclasses fill through protected setters and callers
 * read through public getters. It stores a bounding box of left, top, right and bottom edges, x
 * and y scale and offset, a count, a list of RgbColor points and two DoubleList curves. No value
 * here is derived from another, and isClosed returns false unless a subclass overrides it.
 */
package app.codec;

import java.util.ArrayList;

public abstract class Geometry {

    private DoubleList curveY;

    private DoubleList curveX;

    private ArrayList points;

    private int count;

    private double left;

    private double top;

    private double right;

    private double bottom;

    private double scaleX;

    private double scaleY;

    private double offsetX;

    private double offsetY;

    /**
     * count is stored on its own and is not tied to the number of points added.
     */
    protected final void setCount(int i) {
        this.count = i;
    }

    public final RgbColor getPoint(int index) {
        // The raw list is cast on read; addPoint stores only RgbColor, and an index outside the
        // list throws IndexOutOfBoundsException.
        return (RgbColor) this.points.get(index);
    }

    public boolean isClosed() {
        return false;
    }

    protected final void setLeft(double v) {
        this.left = v;
    }

    protected final void setTop(double v) {
        this.top = v;
    }

    protected final void setRight(double v) {
        this.right = v;
    }

    protected final void setBottom(double v) {
        this.bottom = v;
    }

    protected final void setScaleX(double v) {
        this.scaleX = v;
    }

    protected final void setScaleY(double v) {
        this.scaleY = v;
    }

    protected final void setOffsetX(double v) {
        this.offsetX = v;
    }

    protected final void setOffsetY(double v) {
        this.offsetY = v;
    }

    protected final void addPoint(RgbColor point) {
        Lists.addAndGetIndex(this.points, point);
    }

    protected final DoubleList getCurveY() {
        return this.curveY;
    }

    protected final DoubleList getCurveX() {
        return this.curveX;
    }

    {
        // The instance initializer runs before any subclass constructor body, so the lists and
        // curves are never null when subclasses use them.
        this.points = new ArrayList();
        this.curveX = new DoubleList();
        this.curveY = new DoubleList();
    }

    public final int getCount() {
        return this.count;
    }

    public final double getLeft() {
        return this.left;
    }

    public final double getTop() {
        return this.top;
    }

    public final double getRight() {
        return this.right;
    }

    public final double getBottom() {
        return this.bottom;
    }

    public final double getScaleX() {
        return this.scaleX;
    }

    public final double getScaleY() {
        return this.scaleY;
    }

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final double getOffsetY() {
        return this.offsetY;
    }

    public final double getCurveYValue(int index) {
        return this.curveY.get(index);
    }

    public final double getCurveXValue(int index) {
        return this.curveX.get(index);
    }
}
