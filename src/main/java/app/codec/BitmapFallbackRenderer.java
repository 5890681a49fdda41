/*
 * Rasterizes a metafile into an Android Bitmap, encodes that bitmap as PNG in memory, and returns
 * a styled node holding one resource placed at the metafile's bounds. render does the whole job in
 * one call: decode, wrap, save, read the bounds, then build the node. On any exception it reports
 * the message through the settings' colour space, switches the settings to strict and returns
 * null. The image and the PNG stream are released on every path.
 */
package app.codec;

import android.graphics.Bitmap;

/**
 * Stand-in for the bitmap fallback engine (a native metafile rasterizer, which this platform does
 * not have): the metafile's records are drawn through the canvas renderer into a bitmap, and that
 * bitmap, as PNG, is placed over the metafile's bounds. A failure is reported and gives null.
 */
final class BitmapFallbackRenderer {
    private MetafileInfo input;
    private RenderSettings settings;

    BitmapFallbackRenderer(MetafileInfo input, RenderSettings settings) {
        this.input = input;
        this.settings = settings;
    }

    /**
     * The arguments are the record-walk flags of {@link MetafileReader#parse}; the drawing itself
     * walks the records at level 1.
     */
    final StyledNode render(boolean validating, boolean tracing) throws Exception {
        BitmapImage image = null;
        MemoryStream png = new MemoryStream();
        try {
            Bitmap bitmap = BitmapLoader.decodeVector(this.input, 0, null, new boolean[1]);
            image = new BitmapImage(bitmap);
            image.savePng(png);
            IntRect bounds = this.input.getBounds();
            StyledNode node = new StyledNode();
            // The PNG bytes are taken here, inside try, because the finally block closes the
            // stream before the node reaches the caller.
            node.append(new ResourceNode(PointPacking.packFloats(bounds.getLeft(), bounds.getTop()),
                    PointPacking.packFloats(bounds.getWidth(), bounds.getHeight()), png.toByteArray()));
            return node;
        } catch (Exception e) {
            this.settings.getColorSpace().report(2, 3, "MetafileInfo cannot be rendered as a bitmap: {0}", e.getMessage());
            this.settings.setStrict(true);
            return null;
        } finally {
            if (image != null) {
                image.dispose();
            }
            png.close();
        }
    }
}
