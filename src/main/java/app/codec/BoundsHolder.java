/*
 * Keeps a mask Bounds with PdfStateHolder state, replaced by each setMaskBounds call.
 */
package app.codec;

final class BoundsHolder
        extends PdfStateHolder {
    private Bounds maskBounds;


    final void setMaskBounds(Bounds bounds) {


        this.maskBounds = bounds;
    }


}
