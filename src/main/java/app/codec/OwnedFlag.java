/*
 * Holds an enabled flag fixed at construction, a modified marker that this class can set but never
 * clear, and the StrokeStyle that owns the flag.
 */
package app.codec;

public final class OwnedFlag {
    private boolean enabled;

    private boolean modified;

    private StrokeStyle owner;

    public OwnedFlag(StrokeStyle context, boolean owned) {
        this.owner = context;
        this.enabled = owned;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void markModified() {
        this.modified = true;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final StrokeStyle getOwner() {
        return this.owner;
    }
}
