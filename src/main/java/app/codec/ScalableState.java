/*
 * Base state with a scale factor starting at 1.0 and flags starting at 0; code in the package may
 * change the scale.
 */
package app.codec;

public abstract class ScalableState {
    private float scale;
    private int flags;
    
    {
        scale = 1.0F;
        flags = 0;
    }

    protected ScalableState() {
    }

    final void setScale(float scale) {
        this.scale = scale;
    }

    final int getFlags() {
        return flags;
    }

    final float getScale() {
        return scale;
    }
}
