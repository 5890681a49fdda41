/*
 * Keeps the mapping state for drawing coordinates: a map mode, two origins and two extents, and a
 * world transform. Each origin and extent is a long that packs two floats. createResult combines
 * them into one AffineMatrix on demand, and transformPoints uses it. snapshot and restore move the
 * whole state into and out of a Palette. restore, modifyWorldTransform and setMapMode end with
 * notifyHandlers so handlers see the new state, while the abstract setters and applyMode hooks are
 * left to subclasses.
 */
package app.codec;

abstract class GraphicsStateBase extends HandlerList {

    protected AffineMatrix transform;

    protected int mapMode;

    /**
     * Each position or size long holds two floats: the low 32 bits, read by
     * Float.intBitsToFloat((int) v), and a second float read with highFloat.
     */
    protected long originX = 0;

    protected long originY = 0;

    protected long width = 0;

    protected long height = 0;

    public abstract void setOriginY(long originY);

    public abstract void setHeight(long height);

    public abstract void setOriginX(long originX);

    public abstract void setWidth(long width);

    @Override // app.codec.HandlerList
    public final AffineMatrix createResult() {
        // Both halves of width must be nonzero, or the call throws before any matrix is built.
        if (MathUtils.approxEquals(Float.intBitsToFloat((int) this.width), 0.0d)) {
            throw new IllegalStateException("Viewport width is invalid.");
        }
        if (MathUtils.approxEquals(PackedPoints.highFloat(this.width), 0.0d)) {
            throw new IllegalStateException("Viewport height is invalid.");
        }
        // Each axis scales by width over height for its half, and the scale is 0 when that half of
        // height is near zero. For example, width 200 and height 100 in the low half give scaleX
        // 2.
        float scaleX = MathUtils.approxEquals(Float.intBitsToFloat((int) this.height), 0.0d) ? 0.0f : Float.intBitsToFloat((int) this.width) / Float.intBitsToFloat((int) this.height);
        float scaleY = MathUtils.approxEquals(PackedPoints.highFloat(this.height), 0.0d) ? 0.0f : PackedPoints.highFloat(this.width) / PackedPoints.highFloat(this.height);
        AffineMatrix result = new AffineMatrix();
        // The matrix is built as a translation by the negated originX, then the scale, then a
        // translation by originY, with the world transform concatenated last with order 0;
        // reordering the steps moves where points land.
        result.translate(-Float.intBitsToFloat((int) this.originX), -PointPacking.highFloat(this.originX), 1);
        result.scale(scaleX, scaleY, 1);
        result.translate(Float.intBitsToFloat((int) this.originY), PointPacking.highFloat(this.originY), 1);
        result.concatenate(this.transform, 0);
        return result;
    }

    public final Palette snapshot() {
        return new Palette(this.mapMode, this.originX, this.height, this.originY, this.width, this.transform.copy());
    }

    /**
     * The current width goes through the given transform, and the result reaches the subclass
     * through setWidth.
     */
    public void setWidthWithUnit(FixedPointTransform size) {
        setWidth(size.transform(this.width));
    }

    /**
     * The state's transform is taken as it is, and handlers are notified once, after all fields
     * are set.
     */
    public final void restore(Palette state) {
        this.mapMode = state.getMapMode();
        this.originX = state.getOriginX();
        this.height = state.getHeight();
        this.originY = state.getOriginY();
        this.width = state.getWidth();
        this.transform = state.getTransform();
        notifyHandlers();
    }

    public final void modifyWorldTransform(AffineMatrix transform, int order) {
        // 1 replaces the transform with a fresh AffineMatrix, and 2 and 3 concatenate the argument
        // with order 0 or 1. 4 adopts the argument object itself, so later changes to it affect
        // this state. Any other value throws before handlers are notified.
        switch (order) {
            case 1:
                this.transform = new AffineMatrix();
                break;
            case 2:
                this.transform.concatenate(transform, 0);
                break;
            case 3:
                this.transform.concatenate(transform, 1);
                break;
            case 4:
                this.transform = transform;
                break;
            default:
                throw new IllegalStateException("Unexpected transform mode.");
        }
        notifyHandlers();
    }

    public final void transformPoints(long[] points) {
        // The matrix is rebuilt on every call, so an invalid width throws here too.
        AffineMatrix matrix = createResult();
        matrix.transform(points);
    }

    /**
     * dx is added with ShapeMath.addPoints, and the sum goes through the subclass setter.
     */
    public final void moveOriginX(long dx) {
        setOriginX(ShapeMath.addPoints(this.originX, dx));
    }

    public final void setMapMode(int mapMode) {
        // Only a change to a mode from 1 to 8 has any effect; an equal or out-of-range value is
        // ignored without notifying. The mode is stored before its applyMode hook runs, and mode 8
        // only records the mode.
        if (this.mapMode != mapMode && mapMode > 0 && mapMode <= 8) {
            this.mapMode = mapMode;
            switch (mapMode) {
                case 1:
                    applyMode1();
                    break;
                case 2:
                    applyMode2();
                    break;
                case 3:
                    applyMode3();
                    break;
                case 4:
                    applyMode4();
                    break;
                case 5:
                    applyMode5();
                    break;
                case 6:
                    applyMode6();
                    break;
                case 7:
                    applyMode7();
                    break;
                case 8:
                    break;
                default:
                    throw new IllegalStateException("Unexpected map mode.");
            }
            notifyHandlers();
        }
    }

    protected abstract void applyMode1();

    protected abstract void applyMode2();

    protected abstract void applyMode3();

    protected abstract void applyMode4();

    protected abstract void applyMode5();

    protected abstract void applyMode6();

    protected abstract void applyMode7();

    public final void moveOriginY(long dy) {
        setOriginY(ShapeMath.addPoints(this.originY, dy));
    }

    public final void setHeightWithUnit(FixedPointTransform height) {
        setHeight(height.transform(this.height));
    }

    /**
     * mapMode starts at 0, outside 1 to 8, so the first valid setMapMode call always runs its
     * hook.
     */
    protected GraphicsStateBase() {
        this.originX = 0L;
        this.originY = 0L;
        this.transform = new AffineMatrix();
    }
}
