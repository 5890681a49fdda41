package app.codec;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A render task for bitmap with a value, usually a string label.
 */
final class BitmapRenderTask extends AbstractNode {

    private ValueSupplier dataSource;
    private BitmapRecord bitmapHolder;
    private BitmapRenderer renderer;

    /**
     * Creates a new task.
     *
     * @param dataSource a value provider
     * @param bitmapHolder holder of the rendered bitmap
     */
    BitmapRenderTask(Object cp1, Object cp2, ValueSupplier dataSource, BitmapRecord bitmapHolder, BitmapRenderer renderer) {
        super(cp1, cp2);
        this.dataSource = dataSource;
        this.bitmapHolder = bitmapHolder;
        this.renderer = renderer;
    }

    @Override
    protected final void emit(ObjectAccessor source, Object key, Object value, Map options) throws Exception {
        Object v = dataSource.evaluate();
        // A null value gives an empty label, never the text "null".
        bitmapHolder.setName(v != null ? v.toString() : "");
        renderer.render(bitmapHolder);
        // The label is cleared once rendering is done, so the holder does not keep it.
        bitmapHolder.setName(null);
        Bitmap bitmap = bitmapHolder.takeBitmap();
        // The bitmap is recycled even if report throws, so report must not hold on to it.
        // takeBitmap may give null, which is why there is a guard.
        try {
            source.write(key, value, 3, bitmap);
        } finally {
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
    }
}
