/*
 * Edits one bitmap through operations that each build a new bitmap, recycle the old one and swap
 * the new one in. Filters set through getOverlay accumulate until flushOverlay applies them, and
 * the editing operations flush first so that a pending filter lands before the image changes. The
 * modified flag marks a bitmap created here. execute disposes only such a bitmap, so an unedited
 * bitmap passed to the constructor is left to its caller.
 */
package app.codec;

import java.util.Objects;

public final class ImageProcessor
        implements ThrowingTask {

    private BitmapImage image;
    private ColorFilterSettings overlay;
    private boolean modified;

    /**
     * Filters a full copy of the source with a colour matrix built from gray, then copies only the
     * clip rectangle into out; the scratch copy is disposed even if a step throws.
     */
    private void drawStrip(IntRect clip, IntRect dest, int gray, BitmapImage out) {
        var work = new BitmapImage(image.getWidth(), image.getHeight());
        try {
            image.drawInto(dest, work, dest);
            var filter = new ColorFilterSettings();
            filter.concatColorMatrix(ColorConfig.withAlpha(gray));
            work.applyEffect(filter);
            work.drawInto(clip, out, clip);
        } finally {
            work.dispose();
        }
    }

    public final ColorFilterSettings getOverlay() {
        if (overlay == null)
            overlay = new ColorFilterSettings();
        return overlay;
    }

    public final byte[] toBytes() throws Exception {
        var sink = new MemoryStream();
        try {
            image.saveInFormat(sink, 6);
            return PaddingUtil.extract(sink);
        } finally {
            sink.close();
        }
    }

    public final void setBackgroundColor(RgbColor color) {
        Objects.requireNonNull(color, "backgroundColor");
        flushOverlay();
        var region = new IntRect(0, 0, image.getWidth(), image.getHeight());
        var output = new BitmapImage(region.getWidth(), region.getHeight());
        var g = new SymbolCanvas(output);
        try {
            g.fillRect(color, region.getWidth(), region.getHeight());
        } finally {
            g.release();
        }
        image.drawInto(region, output, region);
        image.recycle();
        image = output;
        modified = true;
    }

    public final void addBorder(int size) {
        padCanvas(size, true, new RgbColor(1, 255, 255, 255));
    }

    public final void flushOverlay() {
        if (image == null) {
            throw new IllegalStateException("Disposed object: ImageProcessor");
        }
        if (overlay == null) return;
        image.applyEffect(overlay);
        overlay = null;
    }

    /**
     * Cuts the height into up to |lo - hi| strips, and strip i gets gray hi + i * step, moving
     * from hi toward lo. With height 104, lo 10 and hi 0 there are ten strips of 10 rows, with
     * grays 0 to 9 over rows 0 to 99.
     */
    public final void blendSegments(int lo, int hi) {
        flushOverlay();
        var region = new IntRect(0, 0, image.getWidth(), image.getHeight());
        var output = new BitmapImage(image.getWidth(), image.getHeight());
        int total = image.getHeight();
        int span = lo - hi;
        int stripCount = Math.min(Math.abs(span), total);
        float step = (float) span / stripCount;
        int stripH = (int) MathUtils.roundToEven((double) total / stripCount);
        int y = 0;
        try {
            for (int i = 0; i < stripCount; i++, y += stripH) {
                var clip = new IntRect(0, y, image.getWidth(), stripH);
                int gray = hi + (int) (step * i);
                drawStrip(clip, region, gray, output);
            }
            // Leftover rows get gray hi + span, which is lo; in the example, rows 100 to 103 get
            // 10.
            if (y < image.getHeight()) {
                var clip = new IntRect(0, y, image.getWidth(), image.getHeight() - y);
                int gray = hi + (int) (step * stripCount);
                drawStrip(clip, region, gray, output);
            }
        } finally {
            image.recycle();
        }
        image = output;
        modified = true;
    }

    /**
     * Adds a px-wide margin of colour c on each side and blurs the enlarged bitmap with a
     * BlurFilter of px. If asked, it then crops back to the original size at (px, px). A px of 1
     * or less changes nothing.
     */
    public final void padCanvas(int px, boolean keepOriginalSize, RgbColor c) {
        if (px <= 1) return;
        flushOverlay();
        int width = image.getWidth();
        int height = image.getHeight();
        var region = new IntRect(0, 0, image.getWidth(), image.getHeight());
        var output = new IntRect(px, px, region.getWidth(), region.getHeight());
        var out = new BitmapImage(image.getWidth() + px * 2, image.getHeight() + px * 2);
        var g = new SymbolCanvas(out);
        try {
            g.fillRect(c, out.getWidth(), out.getHeight());
        } finally {
            g.release();
        }
        try {
            image.drawInto(region, out, output);
        } finally {
            image.recycle();
        }
        image = out;
        var blur = new BlurFilter(px);
        blur.blur(image);
        if (keepOriginalSize) {
            var region2 = new IntRect(px, px, width, height);
            var crop = image.cropRegion(region2);
            image.recycle();
            image = crop;
        }
        modified = true;
    }

    @Override
    public final void execute() {
        var i = image;
        // After disposal image is null, so a later flushOverlay throws.
        if (i != null && modified) {
            i.dispose();
            image = null;
        }
    }

    public ImageProcessor(BitmapImage image) {
        this.image = image;
    }

    public ImageProcessor(byte[] bytes) throws Exception {
        this(new BitmapImage(bytes));
        // A bitmap decoded here belongs to this object, so it is marked for disposal by execute.
        modified = true;
    }
}
