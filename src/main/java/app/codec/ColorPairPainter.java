package app.codec;

final class ColorPairPainter extends ByteArraySource {
    /**
     * Shared by all instances and read on each createRenderer call, so a change affects later
     * renderers.
     */
    public static RgbColor firstColor = RgbColor.BLACK;
    public static RgbColor secondColor = RgbColor.WHITE;

    public ColorPairPainter(byte[] data) {
        super(data);
    }

    @Override
    public final Brush createRenderer(GraphicsState state) {
        // The result must be an ImageSource or the cast fails.
        ImageSource v = (ImageSource) super.createRenderer(state);
        RgbColor[] colors = {firstColor, state.getStrokeColor(), secondColor, state.getEffectiveFillColor()};
        v.setSegments(colors);
        return v;
    }
}
