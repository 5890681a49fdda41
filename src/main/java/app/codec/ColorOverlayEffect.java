/*
 * Applies the ColorConfig.grayscale() matrix in two ways: appended to an ImageProcessor's overlay,
 * or applied directly to a single RgbColor.
 */
package app.codec;

public final class ColorOverlayEffect extends ByteTransformer {
    @Override
    public final void visitWriter(ImageProcessor target) {
        target.getOverlay().concatColorMatrix(ColorConfig.grayscale());
    }

    @Override
    public final RgbColor transformNode(RgbColor color) {
        return ColorMatrix2.apply(color, ColorConfig.grayscale());
    }
}
