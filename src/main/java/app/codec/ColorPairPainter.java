package app.codec;

final class ColorPairPainter extends ByteArraySource {
    /**
     * Shared by all instances and read on each createCodec call, so a change affects later
     * renderers.
     */
    public static RgbColor FOREGROUND = RgbColor.BLACK;
    public static RgbColor BACKGROUND = RgbColor.WHITE;

    public ColorPairPainter(byte[] data) {
        super(data);
    }

    @Override
    public final Brush createCodec(GraphicsState state) {
        // The result must be a CompressedImage or the cast fails.
        CompressedImage v = (CompressedImage) super.createCodec(state);
        RgbColor[] colors = {FOREGROUND, state.getStrokeColor(), BACKGROUND, state.getEffectiveFillColor()};
        v.setSegments(colors);
        return v;
    }
}
