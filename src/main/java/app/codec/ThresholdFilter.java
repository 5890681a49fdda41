/*
 * Maps each color to black or white by its red channel and runs a ColorOverlayEffect in both
 * visits; visitWriter then sets the overlay opacity to half.
 */
package app.codec;

public final class ThresholdFilter extends ByteTransformer {
    public ThresholdFilter() {
        super();
    }

    @Override
    public final void visitSignerInfo(ClipNode node) throws Exception {
        new ColorOverlayEffect().visitSignerInfo(node);
        super.visitSignerInfo(node);
    }

    @Override
    public final void visitWriter(ImageProcessor processor) throws Exception {
        new ColorOverlayEffect().visitWriter(processor);
        processor.getOverlay().setOpacity(0.5f);
    }

    @Override
    public final RgbColor transformNode(RgbColor color) {
        int threshold = MathUtils.truncateToInt(127.5);
        // Red below the threshold gives black, otherwise white; alpha is kept and green and blue
        // are ignored.
        return color.red() < threshold ? new RgbColor(color.alpha(), 0, 0, 0) : new RgbColor(color.alpha(), 255, 255, 255);
    }
}
