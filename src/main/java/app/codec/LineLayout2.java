/*
 * Stacks renderable items top to bottom under a height limit, tracking a cursor measured from
 * baseY. fits always accepts the first item, and after that accepts an item only while the cursor
 * plus its height stays within maxHeight. place positions an item and moves the cursor on by the
 * item's leading. Each item's position is kept in the value reached through setOpacity, and
 * shiftBaseY moves that value for every placed item.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class LineLayout2 {
    private ArrayList items = new ArrayList();
    private double cursor;
    private double maxHeight;
    private double spacing;
    private double marginTop;
    private double baseY;

    public final void setBaseY(double value) {
        this.baseY = value;
    }

    public final void setMaxHeight(double value) {
        this.maxHeight = value;
    }

    public final void setSpacing(double value) {
        this.spacing = value;
    }

    public final void shiftBaseY(double offset) {
        // Moving baseY from 100 to 150 gives a delta of 50, which is added to the stored value of
        // every placed item.
        double delta = offset - this.baseY;
        this.baseY = offset;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Renderable item = (Renderable) iterator.next();
            item.setOpacity(item.getOpacity() + delta);
        }
    }

    public final void setMarginTop(double value) {
        this.marginTop = value;
    }

    public final boolean fits(Renderable item, Mapping renderer) {
        if (this.items.size() == 0) {
            return true;
        }
        // With the cursor at 20 and maxHeight at 30, an item of height 10 fits but an item of
        // height 11 does not.
        return renderer.apply(item.getStyle()).getHeight() + this.cursor <= this.maxHeight;
    }

    public final double getCursor() {
        return this.cursor;
    }

    public final void advance(double value) {
        this.cursor += value;
    }

    public final void moveCursor(double delta) {
        this.cursor += delta;
    }

    public final void place(Renderable item, Mapping renderer) {
        BoundsProvider boundsProvider = renderer.apply(item.getStyle());
        // The item's value is baseY + cursor + ascent, and the cursor then advances by the leading.
        item.setOpacity(this.baseY + this.cursor + boundsProvider.getAscent());
        this.cursor += boundsProvider.getLeading();
        Lists.addAndGetIndex(this.items, item);
    }
}
