/*
 * Holds the current map mode's extents as packed float pairs: width carries the output extent per
 * inch, and height the logical units per inch. For the text mode, both hold UNIT. The applyMode
 * methods set fresh extents per mode. The setters accept new extents only in modes 7 and 8, and
 * rebalance them in mode 7. Every setter calls notifyHandlers, even when it ignores the value.
 */
package app.codec;

/**
 * The mapping state of an EMF or EMF+ picture: logical units to output pixels per map mode. Text
 * mode (1) maps one unit to one pixel; the metric and English modes (2 to 6) map their unit at
 * the picture's resolution (96 dpi times the given scales), y upwards; the isotropic mode (7)
 * starts from the low-metric scale and keeps both axes equal when the extents change; the
 * anisotropic mode (8) takes the extents as set.
 */
final class MetafileFrameInfo extends GraphicsStateBase {
    /**
     * Packs 1.0 into both halves, an extent of one unit in x and in y.
     */
    private static final long UNIT = PackedPoints.packFloats(1.0f, 1.0f);

    private float scaleX;
    private float scaleY;

    /**
     * @param deviceSize the output size in pixels, packed (the mapping does not depend on it)
     * @param frameOrigin the picture frame's top left corner, packed floats; the frame is drawn
     *     from the output's origin
     * @param frameSize the picture frame's size in pixels, packed (the mapping does not depend on it)
     * @param scaleX the horizontal resolution over 96 dpi
     * @param scaleY the vertical resolution over 96 dpi
     */
    MetafileFrameInfo(long deviceSize, long frameOrigin, long frameSize, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.mapMode = 1;
        this.width = UNIT;
        this.height = UNIT;
        // The frame origin is negated, taking x from the low 32 bits and y from the high 32.
        this.originY = PointPacking.packFloats(-Float.intBitsToFloat((int) frameOrigin),
                -PointPacking.highFloat(frameOrigin));
    }

    /**
     * Viewport extent: pixels per inch at the picture's resolution, y upwards; window extent:
     * logical units per inch.
     */
    private void setUnitsPerInch(float unitsPerInch) {
        // For example, mode 2 at scale 1 gives (96, -96) over (254, 254), so one unit is 96 / 254,
        // about 0.378 pixels, and y is flipped.
        this.width = PackedPoints.packFloats(96.0f * scaleX, -96.0f * scaleY);
        this.height = PackedPoints.packFloats(unitsPerInch, unitsPerInch);
    }

    /**
     * Shrinks the larger of the two scales to the smaller one, keeping the signs.
     */
    private void makeIsotropic() {
        float wx = Float.intBitsToFloat((int) width);
        float wy = PackedPoints.highFloat(width);
        float hx = Float.intBitsToFloat((int) height);
        float hy = PackedPoints.highFloat(height);
        // A zero in either window extent would divide by zero, so the extents are left unchanged.
        if (hx == 0.0f || hy == 0.0f) {
            return;
        }
        // For example, width (200, -100) over height (100, 100) gives sx 2 and sy 1, so wx becomes
        // 100 and both axes scale by 1.
        float sx = Math.abs(wx / hx);
        float sy = Math.abs(wy / hy);
        if (sx > sy) {
            wx = Math.signum(wx) * sy * Math.abs(hx);
        } else {
            wy = Math.signum(wy) * sx * Math.abs(hy);
        }
        this.width = PackedPoints.packFloats(wx, wy);
    }

    /**
     * Only the isotropic and anisotropic modes take a new extent.
     */
    private boolean isScalable() {
        return mapMode == 7 || mapMode == 8;
    }

    @Override
    public final void setOriginX(long value) {
        this.originX = value;
        notifyHandlers();
    }

    @Override
    public final void setOriginY(long value) {
        this.originY = value;
        notifyHandlers();
    }

    @Override
    public final void setWidth(long value) {
        // In modes 1 to 6 the value is dropped, but handlers are still notified.
        if (isScalable()) {
            this.width = value;
            if (mapMode == 7) {
                makeIsotropic();
            }
        }
        notifyHandlers();
    }

    @Override
    public final void setHeight(long value) {
        if (isScalable()) {
            this.height = value;
            if (mapMode == 7) {
                makeIsotropic();
            }
        }
        notifyHandlers();
    }

    @Override
    protected final void applyMode1() {
        this.width = UNIT;
        this.height = UNIT;
    }

    @Override
    protected final void applyMode2() {
        setUnitsPerInch(254.0f);
    }

    @Override
    protected final void applyMode3() {
        setUnitsPerInch(2540.0f);
    }

    @Override
    protected final void applyMode4() {
        setUnitsPerInch(100.0f);
    }

    @Override
    protected final void applyMode5() {
        setUnitsPerInch(1000.0f);
    }

    @Override
    protected final void applyMode6() {
        setUnitsPerInch(1440.0f);
    }

    @Override
    protected final void applyMode7() {
        // The isotropic mode starts at the low-metric 254 units per inch; later extents are kept
        // equal through makeIsotropic.
        setUnitsPerInch(254.0f);
    }
}
