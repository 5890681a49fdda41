/*
 * Holds a mutable list of Pipeline handlers, and notifyHandlers starts each one in insertion
 * order. Any element that is not a Pipeline throws ClassCastException there.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class HandlerList {
    private ArrayList handlers = new ArrayList();

    protected final void notifyHandlers() {
        Iterator iter = this.handlers.iterator();
        while (iter.hasNext()) {
            Pipeline seg = (Pipeline) iter.next();
            seg.start();
        }
    }

    /**
     * Returns the live list, so callers register handlers by adding to it directly.
     */
    public final ArrayList getHandlers() {
        return this.handlers;
    }

    public abstract AffineMatrix createResult() ;
}
