/*
 * Element that keeps a Bounds owner assigned through setOwner.
 */
package app.codec;

final class OwnedBitmapHeader extends Element2 {
    private Bounds owner;

    final void setOwner(Bounds rectangle) {
        owner = rectangle;
    }
}
