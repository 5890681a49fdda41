/*
 * Immutable description of a custom stroke end: an outline, whether it is filled or stroked, and
 * its scale.
 */
package app.codec;

/**
 * A custom line end (cap type 6 with flags 0): the path drawn at the end of a stroke, turned to
 * the stroke's direction and sized by the stroke's factor times {@link #getScale()}. A capped end
 * is filled with the stroke's brush; an open one is stroked with the stroke itself.
 */
final class LineEndShape extends ScalableState {
    private final ClipNode path;
    private final boolean capped;

    LineEndShape(ClipNode path, boolean capped, float scale) {
        this.path = path;
        this.capped = capped;
        // The scale goes through the inherited setter, so it is held in ScalableState rather than
        // here.
        setScale(scale);
    }

    /** The end's outline, in the end's own units. */
    ClipNode getPath() {
        return path;
    }

    /** True where the end is filled rather than stroked. */
    boolean isCapped() {
        return capped;
    }
}
