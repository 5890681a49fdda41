/*
 * Holds a resource provider, a reporter and a strict flag. strict starts false and can be changed
 * later, while the other two are fixed at construction.
 */
package app.codec;

final class RenderSettings {

    public RenderSettings(ResourceProvider ctx) {
        this(ctx, NullLogger.INSTANCE);
    }

    public final ResourceProvider getCanvas() {
        return canvas;
    }

    public final boolean isStrict() {
        return strict;
    }

    public final Reporter getColorSpace() {
        return colorSpace;
    }

    public final void setStrict(boolean value) {
        strict = value;
    }

    public RenderSettings(ResourceProvider canvas, TransformProvider provider) {
        this(canvas, provider != null ? provider.getReporter() : NullLogger.INSTANCE);
    }

    private ResourceProvider canvas;
    private Reporter colorSpace;
    private boolean strict;

    /**
     * A null reporter is replaced by NullLogger.INSTANCE, so getColorSpace never returns null.
     */
    private RenderSettings(ResourceProvider canvas, Reporter colorSpace) {
        this.canvas = canvas;
        this.colorSpace = colorSpace != null ? colorSpace : NullLogger.INSTANCE;
    }
}
