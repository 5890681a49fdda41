package app.codec;

/**
 * An object whose running state can be copied out and put back, as the digests do to hash a
 * common prefix once and then branch.
 */
public interface Memoable {
    /**
     * Returns an independent copy of this object's current state.
     */
    Memoable copy();

    /**
     * Puts back the state of a copy made by {@link #copy()} of the same class.
     */
    void reset(Memoable other);
}
