/*
 * Holds a page scaling matrix and a path matrix and serves their product from a cache. Each change
 * clears that cache before calling notifyHandlers, and snapshot and restore save and put back both
 * matrices.
 */
package app.codec;

final class ScaledShape extends HandlerList{

    private AffineMatrix transform;
    private AffineMatrix path;
    private AffineMatrix cachedResult;
    private float scale = 1.0F;
    private Session owner;

    public ScaledShape(Session owner) {
        this.transform = new AffineMatrix();
        this.path = new AffineMatrix();
        this.owner = owner;
    }

    @Override
    public final AffineMatrix createResult() {
        // Rebuilt only after a change: a copy of path is multiplied by transform, so path itself
        // stays unchanged.
        if (this.cachedResult == null) {
            this.cachedResult = this.path.copy();
            this.cachedResult.multiply(this.transform, 1);
        }
        return this.cachedResult;
    }

    public final Pair snapshot() {
        return new Pair(this.transform.copy(), this.path.copy());
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * The scale field is left as it is, so getScale still reports the last setPageTransform value.
     */
    public final void restore(Pair snapshot) {
        this.transform = (AffineMatrix) snapshot.getFirst();
        this.path = (AffineMatrix) snapshot.getSecond();
        this.cachedResult = null;
        this.notifyHandlers();
    }

    public final void setPageTransform(int coordinateSpace, double scale) {
        this.transform = new AffineMatrix();
        // Replaces any earlier transform; the requested scale is first converted by the owner's
        // store for the given coordinate space.
        float realScale = (float)owner.getStore().convertUnits(scale, coordinateSpace);
        this.transform.scale(realScale, realScale);
        this.scale = realScale;
        this.cachedResult = null;
        this.notifyHandlers();
    }

    public final void setMatrix(AffineMatrix path, int mode) {
            // Mode 1 resets path and ignores the argument, 2 and 3 multiply the argument in with
            // flag 0 or 1, 4 keeps the argument itself, and any other mode throws.
            switch(mode) {
                case 1:
                    this.path = new AffineMatrix();
                    break;
                case 2:
                    this.path.multiply(path, 0);
                    break;
                case 3:
                    this.path.multiply(path, 1);
                    break;
                case 4:
                    this.path = path;
                    break;
                default:
                    throw new IllegalArgumentException("Parameter name: mode");
            }

            this.cachedResult = null;
            this.notifyHandlers();
    }

}
