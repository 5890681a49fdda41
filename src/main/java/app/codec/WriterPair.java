/*
 * Declares accessors for a clip and an affine transform.
 */
package app.codec;

public interface WriterPair {
    ClipNode getClip();
    AffineMatrix getTransform();
}
