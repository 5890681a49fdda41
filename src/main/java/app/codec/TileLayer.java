/*
 * Tiling pattern that draws a cached hatch image, chosen by bounding box, as its content and
 * repeats every 8 units on both axes.
 */
package app.codec;

final class TileLayer extends PdfTilingPattern {

    private byte pattern[];

    TileLayer(FormContext formContext, BoundedPair boundingBox, AffineMatrix matrix)
        throws Exception {
        super(formContext, matrix);
        pattern = HatchPatternCache.getPattern(boundingBox);
    }

    @Override
    protected final void beforeWrite() throws Exception {
        PaintWriter renderer = getContent();
        // The scale of 8 equals the steps from getXStep and getYStep; changing one alone changes
        // how the image fills each tile.
        renderer.drawImage(pattern,
                new AffineMatrix(8F, 0.0F, 0.0F, 8F, 0.0F, 0.0F), null, getMatrix());
    }

    @Override
    protected final int getXStep() {
        return 8;
    }

    @Override
    protected final int getYStep() {
        return 8;
    }
}
