/*
 * Wraps an android.graphics.Region as a clip area that is changed in place by region set
 * operations, translation and matrix transforms. Float bounds are normalized and rounded to
 * integer rectangles before they become regions. The no-argument constructor starts from a very
 * large default area. copy gives an independent region, while release and dispose empty the region
 * and drop it, after which other calls reach a null region.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class ClipRegion implements Cloneable {

    /**
     * Default clip for the no-argument constructor, large enough to act as no clipping.
     */
    private static final Bounds MAX_BOUNDS = new Bounds(-4194304.0f, -4194304.0f, 8388608.0f, 8388608.0f);
    /**
     * translate compares against this so the default clip is never shifted.
     */
    private static final Region MAX_REGION = ClipRegion.toRegion(MAX_BOUNDS);

    private Region region;

    public ClipRegion() {
        this(MAX_BOUNDS);
    }

    private Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Region toRegion(Bounds bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // Negative extents are flipped so the rectangle is well ordered: top 10 with height -4
        // becomes top 6 with height 4.
        if (height < 0.0f) {
            top += height;
            height = Math.abs(height);
        }
        if (width < 0.0f) {
            left += width;
            width = Math.abs(width);
        }
        Bounds normalized = new Bounds(left, top, width, height);
        // Each edge is rounded on its own, so 0.5 to 2.4 becomes 1 to 2.
        Rect rect = new Rect(Math.round(normalized.getX()), 
                             Math.round(normalized.getY()), 
                             Math.round(normalized.getRight()), 
                             Math.round(normalized.getBottom()));
        return new Region(rect);
    }

    /**
     * The transformed outline is rasterised inside the matrix-mapped bounding box, truncated to
     * ints, so the result never reaches past that box.
     */
    public final void transform(Matrix matrix) {
        Path path = this.region.getBoundaryPath();
        path.transform(matrix);
        RectF rect = new RectF(this.region.getBounds());
        matrix.mapRect(rect);
        Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.region.setPath(path, clip);
    }

    public final void release() {
        this.region.setEmpty();
        this.region = null;
    }

    public final void subtract(ClipRegion clip) {
        this.region.op(clip.region, Region.Op.DIFFERENCE);
    }

    public final Region getRegion() {
        return this.region;
    }

    public final void translate(float dx, float dy) {
        if (this.region.equals(MAX_REGION)) {
            return;
        }
        // Offsets are truncated toward zero, so dx 2.9 moves two pixels.
        this.region.translate((int) dx, (int) dy);
    }

    public final void xor(ClipRegion clip) {
        this.region.op(clip.region, Region.Op.XOR);
    }

    public final void unionRect(Bounds bounds) {
        Region clip = ClipRegion.toRegion(bounds);
        this.region.op(clip, Region.Op.UNION);
    }

    public final void intersectRect(Bounds bounds) {
        Region rect = ClipRegion.toRegion(bounds);
        // An empty rectangle, such as one with zero width, leaves the clip unchanged instead of
        // emptying it.
        if (!rect.isEmpty()) {
            this.region.op(rect, Region.Op.INTERSECT);
        }
    }

    public final void dispose() {
        this.release();
    }

    public final void union(ClipRegion clip) {
        this.region.op(clip.region, Region.Op.UNION);
    }

    public final void setEmpty() {
        this.region.setEmpty();
    }

    public final void intersect(ClipRegion clip) {
        // A null or empty clip is ignored, unlike the other set operations, which read clip.region
        // directly.
        if (clip != null && !clip.region.isEmpty()) {
            this.region.op(clip.region, Region.Op.INTERSECT);
        }
    }

    public final ClipRegion copy() {
        ClipRegion copy = (ClipRegion) this.cloneObject();
        // clone shares the region reference, so a new Region keeps the two clips independent.
        copy.region = new Region(this.region);
        return copy;
    }

    public final void reverseSubtract(ClipRegion clip) {
        this.region.op(clip.region, Region.Op.REVERSE_DIFFERENCE);
    }

    public ClipRegion(Bounds bounds) {
        this.region = ClipRegion.toRegion(bounds);
    }

    public ClipRegion(Path path) {
        this.region = new Region();
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        // Bounds are truncated to ints, and setPath keeps only the part of the path inside that
        // rectangle.
        Region clip = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        this.region.setPath(path, clip);
    }
}
