/*
 * Turns colors inside one ColorRange transparent: visitWriter hands the range to the processor's
 * overlay, and transformNode maps contained colors to TRANSPARENT and returns others unchanged.
 */
package app.codec;

public final class FilterVisitor extends ByteTransformer
{
    public FilterVisitor(ColorRange range)
    {
        filter = range;
    }

    @Override
    public final void visitWriter(ImageProcessor processor) {
        processor.getOverlay().setTransparentRange(filter);
    }

    @Override
    public final RgbColor transformNode(RgbColor color) {
        return filter.contains(color) ? RgbColor.TRANSPARENT : color;
    }

    private ColorRange filter;
}
