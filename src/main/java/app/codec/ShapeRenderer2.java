/*
 * Keeps the clip state of a drawing session as a segment cursor plus a matrix state shared with
 * the drawer. Each clip operation maps its region through the current matrix and hands it to the
 * cursor with a mode. save and beginContainer push a snapshot of both under an id, while restore
 * and endContainer look it up, reset both and then run the snapshot's execute. execute drops the
 * cursor, so it must come last.
 */
package app.codec;

import android.graphics.Matrix;

final class ShapeRenderer2 implements ThrowingTask {
    private Session context;
    private SegmentCursor cursor;
    private ScaledShape matrixState;

    private ItemStack cache = new ItemStack();

    private EntryNode drawer;

    public ShapeRenderer2(Session context) {
        this.context = context;
        matrixState = new ScaledShape(context);
        // Cursor and drawer are both sized from the context's bounds, and the drawer shares this
        // cursor and matrix state.
        cursor = new SegmentCursor(Bounds.fromIntRect(context.getContext().getBounds()));
        drawer = new EntryNode(Bounds.fromIntRect(context.getContext().getBounds()),
                cursor, matrixState);
    }

    private void drawItem(ClipRegion clip, int mode) {
        // The matrix is rebuilt from the matrix state on every call, so a clip always uses the
        // transform current at that moment.
        AffineMatrix pool = matrixState.createResult();
        Matrix m = MatrixWrapper.toMatrix(pool);
        try {
            clip.transform(m);
        } catch (Throwable e) {
            throw e;
        }

        cursor.applyMode(clip, mode);
    }

    private Wrapper createCacheEntry(int addressHd) {
        ListenerHandle mark = cursor.save();
        Pair position = matrixState.snapshot();
        return new Wrapper(mark, position, addressHd);
    }

    private void restoreState(Wrapper cached) {
        cursor.restore(cached.getOwner());
        matrixState.restore(cached.getTable());
    }

    public final void setClipPath(int index, int mode) throws Exception {
        // An index with no stored item is ignored.
        ClipNode item = (ClipNode) context.getStore().getItem(index);
        if (item == null)
            return;

        // The recorder is reset last, after the clip and the recorded path are released
        PathRecorder2 stub = new PathRecorder2();
        try {
            item.apply(stub);
            GraphicsPath path = stub.getPath();
            try {
                ClipRegion clip = new ClipRegion(path);
                try {
                    drawItem(clip, mode);
                } finally {
                    clip.release();
                }
            } finally {
                if (path != null)
                    path.close();
            }
        } finally {
            stub.reset();
        }
    }

    public final void endContainer(int addressHd) {
        Wrapper cached = cache.findByType(addressHd);
        if (cached == null)
            return;
        try {
            // The wrapper's execute runs even if restoring throws.
            restoreState(cached);
        } finally {
            if (cached != null)
                cached.execute();
        }
    }

    public final void setClipRegion(int index, int drawMode) {
        // A region taken from the store is applied directly and not released here, unlike the
        // temporary regions of setClipPath and setClip.
        ClipRegion clip = (ClipRegion) context.getStore().getItem(index);
        if (clip == null)
            return;

        drawItem(clip, drawMode);
    }

    public final void offsetClip(long flags) {
        // The point unpacked from flags is mapped through the current matrix before the cursor
        // applies it.
        long flags_point = PointPacking.packFloats(
                Float.intBitsToFloat((int)flags), PackedPoints.highFloat(flags));
        AffineMatrix pool = matrixState.createResult();
        long matrix_point = pool.transformPacked(flags_point);
        cursor.applyPacked(PackedPoints.packFloats(
                Float.intBitsToFloat((int)matrix_point), PointPacking.highFloat(matrix_point)));
    }

    public final ScaledShape getMatrixStack() {
        return matrixState;
    }

    public final EntryNode getDrawer() {
        return drawer;
    }

    public final void restore(int addressHd) {
        // An id with no saved entry leaves the state unchanged.
        Wrapper cached = cache.findByType(addressHd);
        if (cached == null)
            return;
        try {
            restoreState(cached);
        } finally {
            cached.execute();
        }
    }

    public final void setClip(Bounds region, int renderFlags) {
        ClipRegion clip = new ClipRegion(region);
        try {
            drawItem(clip, renderFlags);
        } finally {
            clip.release();
        }
    }

    /**
     * Pushes a snapshot of cursor position and matrix state under addressHd, for a later restore
     * or endContainer.
     */
    public final void save(int addressHd) {
        cache.push(createCacheEntry(addressHd));
    }

    public final void resetClip() {
        cursor.reset();
    }

    @Override
    public final void execute() {
        // Reading into a local and clearing the field means a second execute does nothing further.
        SegmentCursor target_canvas = cursor;
        if (target_canvas != null)
            target_canvas.execute();
        cursor = null;
    }

    /**
     * Does the same as save.
     */
    public final void beginContainer(int addressHd) {
        cache.push(createCacheEntry(addressHd));
    }
}
