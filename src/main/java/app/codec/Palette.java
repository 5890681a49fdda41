/*
 * An immutable snapshot of the values a graphics state needs to restore its mapping; every field
 * is set once in the constructor and is only read back through getters.
 */
package app.codec;

/**
 * A saved window/viewport mapping of a metafile's graphics state (see {@link GraphicsStateBase}):
 * map mode, window origin and extent, viewport origin and extent (each a packed pair of floats) and
 * the world transform. Restoring it puts all six back at once.
 */
final class Palette {
    private final int mapMode;
    private final long originX;
    private final long height;
    private final long originY;
    private final long width;
    /**
     * The matrix object passed in is kept, not copied, so changes made to it later show through
     * getTransform.
     */
    private final AffineMatrix transform;

    /**
     * Arguments are taken in the order mapMode, originX, height, originY, width, transform, not
     * grouped as pairs, and callers must pass them in this order.
     */
    Palette(int mapMode, long originX, long height, long originY, long width, AffineMatrix transform) {
        this.mapMode = mapMode;
        this.originX = originX;
        this.height = height;
        this.originY = originY;
        this.width = width;
        this.transform = transform;
    }

    int getMapMode() {
        return mapMode;
    }

    long getOriginX() {
        return originX;
    }

    long getHeight() {
        return height;
    }

    long getOriginY() {
        return originY;
    }

    long getWidth() {
        return width;
    }

    AffineMatrix getTransform() {
        return transform;
    }
}
