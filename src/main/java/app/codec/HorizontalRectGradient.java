/*
 * Returns a new default AffineMatrix whatever the rectangle, leaving the gradient exactly as the
 * base class lays it out.
 */
package app.codec;

/**
 * A horizontal rectangle gradient (GRADIENT_FILL_RECT_H): the colours run from left to right
 * across each rectangle as the gradient is laid out, so no transform is needed.
 */
final class HorizontalRectGradient extends IndexedPathDecoder {
    HorizontalRectGradient() {
    }

    @Override
    public final AffineMatrix buildTransform(Bounds rect) {
        return new AffineMatrix();
    }
}
