/*
 * Holds three mutable settings: an enabled flag, a resolution and a resolution threshold. The
 * setters check ranges, so the resolution always stays positive and the threshold never goes
 * negative.
 */
package app.codec;

public final class BufferSettings {
    private int resolutionThreshold;
    private boolean enabled;
    private int resolution;

    /**
     * Defaults are enabled with resolution 220. The threshold starts at 0, the lowest value its
     * setter accepts.
     */
    public BufferSettings() {
        this.enabled = true;
        this.resolution = 220;
    }

    public final int getResolutionThreshold() {
        return this.resolutionThreshold;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getResolution() {
        return this.resolution;
    }

    public final void setResolution(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.resolution = value;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setResolutionThreshold(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        }
        this.resolutionThreshold = value;
    }
}
