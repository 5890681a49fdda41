/*
 * Lazily builds a ClipNode from a ClipRegion that subclasses supply through fetchSource and caches
 * it, clipping oversized results to the params bounds. It also keeps a list of Pipeline items,
 * which notifyItems finishes.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class LazyValue {
    private ClipNode cachedValue;
    private ArrayList items = new ArrayList();
    protected Bounds params;

    protected LazyValue(Bounds params) {
        this.params = params;
    }

    public final ClipNode loadValue() throws Exception {
        if (this.cachedValue != null) {
            return this.cachedValue;
        } else {
            // A null source returns null without caching anything, so the next call fetches again.
            ClipRegion source = this.fetchSource();
            if (source == null) {
                if (source != null) {
                    source.release();
                }

                return null;
            } else {
                try {
                    this.cachedValue = ClipUtil.toRects(source);
                    Bounds bounds = (new ContextVisitor()).evaluate((ShapeNode) this.cachedValue);
                    // Oversized results are clipped against the params and converted again.
                    boolean outOfRange = Math.abs(bounds.getLeft()) > 4000000.0F || Math.abs(bounds.getTop()) > 4000000.0F || Math.abs(bounds.getRight()) > 4000000.0F || Math.abs(bounds.getBottom()) > 4000000.0F;
                    // For example, a right edge of 5,000,000 exceeds the 4,000,000 limit that
                    // applies to every edge. The region is then intersected with params and
                    // converted a second time.
                    if (outOfRange) {
                        source.intersectRect(this.params);
                        this.cachedValue = ClipUtil.toRects(source);
                    }

                    return this.cachedValue;
                } finally {
                    // The finally block releases the source whether the conversion succeeds or
                    // throws.
                    source.release();
                }
            }
        }
    }

    protected final void setValue(ClipNode value) {
        this.cachedValue = value;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    protected final ClipNode getCachedValue() {
        return this.cachedValue;
    }

    protected final void notifyItems() {
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            Pipeline pipeline = (Pipeline) iterator.next();
            pipeline.finish();
        }

    }

    /**
     * After clearing, the next loadValue rebuilds the value from a fresh fetchSource.
     */
    protected final void clearValue() {
        this.cachedValue = null;
    }

    protected abstract ClipRegion fetchSource();
}
