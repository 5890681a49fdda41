/*
 * Stores an int handle set by the caller, returns it unchanged, and reports the fixed type code 11
 * for every instance.
 */
package app.codec;

final class IntHandle implements DrawableState {
    private int handle;

    @Override
    public final void setHandle(int handle) {
        this.handle = handle;
    }

    @Override
    public final int getHandle() {
        return this.handle;
    }

    @Override
    public final int getType() {
        return 11;
    }
}
