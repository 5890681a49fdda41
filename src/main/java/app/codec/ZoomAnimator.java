/*
 * Keeps a packed width and height for a GraphicsStateBase according to its map mode, derived from
 * three packed values given at construction. The applyMode methods reset both fields for a mode,
 * and the setters accept or refit new values by mode. Every setter ends by calling notifyHandlers.
 * Each packed long is read as two floats: the low 32 bits through Float.intBitsToFloat and the
 * high half through PackedPoints.highFloat.
 */
package app.codec;

final class ZoomAnimator extends GraphicsStateBase {
    private static long unitValue = PackedPoints.packFloats(1.0f, 1.0f);
    private long startBits = 0;
    private long spanBits = 0;
    private long endBits = 0;

    public ZoomAnimator(long start, long span, long end) {
        this.startBits = start;
        this.spanBits = span;
        this.endBits = end;
        this.mapMode = 1;
        this.height = unitValue;
        this.width = unitValue;
    }

    private static float toFloat(long bits) {
        // Yields the absolute ratio of the low component to the high one; for example, components
        // 300 and 150 give 2.
        return Math.abs(Float.intBitsToFloat((int) bits) / PackedPoints.highFloat(bits));
    }

    // Keeps the aspect ratio by shrinking whichever component of the width is too large.
    private void adjustCurrent(float f) {
        // Example with f = 1: width components 200 and 100 give 100 < 200, so the low component
        // becomes 100. Components 50 and 100 instead turn the high component into 50.
        if (Math.abs(PackedPoints.highFloat(this.width)) * f < Math.abs(Float.intBitsToFloat((int) this.width))) {
            this.width = PackedPoints.packFloats(MathUtils.roundToInt(MathUtils.signum(Float.intBitsToFloat((int) this.width))
                    * Math.abs(PackedPoints.highFloat(this.width)) * f), PackedPoints.highFloat(this.width));
            return;
        }
        float adjusted = MathUtils.signum(PackedPoints.highFloat(this.width)) * Math.abs(Float.intBitsToFloat((int) this.width)) / f;
        this.width = PackedPoints.packFloats(Float.intBitsToFloat((int) this.width), MathUtils.roundToInt(adjusted));
    }

    private void resetWithFactor(float factor) {
        long start = this.startBits;
        // Width takes the start components with the high one negated.
        this.width = PackedPoints.packFloats((int) start, -(int) (start >>> 32));
        long span = this.spanBits;
        // Each span component is divided by the factor and rounded; for example, 25 with factor
        // 0.1 becomes 250.
        this.height = PackedPoints.packFloats(MathUtils.roundToInt((int) span / factor), MathUtils.roundToInt((int) (span >>> 32) / factor));
    }

    @Override // app.codec.GraphicsStateBase
    public final void setHeight(long value) {
        // Modes 1 to 6 ignore the value, mode 8 takes it as is, and mode 7 refits width. Any other
        // mode throws before the handlers are notified.
        switch (this.mapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 7:
                // oldScale must be read before height is replaced. The ratio scales the current
                // width ratio by how much the height ratio changed, and adjustCurrent then refits
                // the width to it.
                float oldScale = toFloat(this.height);
                float newScale = toFloat(value);
                float ratio = (toFloat(this.width) * newScale) / oldScale;
                this.height = value;
                adjustCurrent(ratio);
                break;
            case 8:
                this.height = value;
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        notifyHandlers();
    }

    @Override // app.codec.GraphicsStateBase
    public final void setOriginX(long value) {
        this.originX = value;
        notifyHandlers();
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode1() {
        this.height = unitValue;
        this.width = unitValue;
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode7() {
        long span = this.spanBits;
        // Height here is the span components multiplied by 10 rather than divided by a factor.
        this.height = PackedPoints.packFloats((int) span * 10, (int) (span >>> 32) * 10);
        // The target ratio is start over end times span, each passed through
        // PointPacker.toCanonical and reduced by toFloat.
        float ratio = toFloat(PointPacker.toCanonical(this.startBits)) / toFloat(PointPacker.toCanonical(this.endBits)) * toFloat(PointPacker.toCanonical(this.spanBits));
        long start = this.startBits;
        this.width = PackedPoints.packFloats((int) start, -(int) (start >>> 32));
        adjustCurrent(ratio);
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode4() {
        resetWithFactor(0.254f);
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode5() {
        resetWithFactor(0.0254f);
    }

    @Override // app.codec.GraphicsStateBase
    public final void setOriginY(long value) {
        this.originY = value;
        notifyHandlers();
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode3() {
        resetWithFactor(0.01f);
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode2() {
        resetWithFactor(0.1f);
    }

    @Override // app.codec.GraphicsStateBase
    protected final void applyMode6() {
        resetWithFactor(0.017638888f);
    }

    @Override // app.codec.GraphicsStateBase
    public final void setWidth(long value) {
        switch (this.mapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 7:
                // The width ratio from before the update is captured first, so the new width is
                // trimmed back to the old aspect ratio.
                float previous = toFloat(this.width);
                this.width = value;
                adjustCurrent(previous);
                break;
            case 8:
                this.width = value;
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        notifyHandlers();
    }
}
