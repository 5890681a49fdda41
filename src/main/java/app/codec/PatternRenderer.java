/*
 * Converts the node's reordered text to a Path, using a Paint built for its font. It then draws
 * that path up to twice on the renderer's canvas: filled in the text colour, then stroked at width
 * 1 in the outline colour.
 */
package app.codec;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws the text of fonts that the canvas cannot show directly as glyph outlines: the glyphs are
 * turned into a path from the font's own file and the path is filled with the text colour and
 * stroked with the outline colour.
 */
final class PatternRenderer {
    /** Draws the node's text on the renderer's canvas at the node's position. */
    void render(TextNode node, CanvasRenderer renderer) {
        String text = node.getReorderedText();
        Paint paint = FontPaints.createPaint(node.getFont(), null);
        Path outline = new Path();
        // The position is a packed pair of floats: the low 32 bits are x, and the high 32 bits,
        // read by highFloat, are y.
        paint.getTextPath(text, 0, text.length(), Float.intBitsToFloat((int) node.getPosition()),
                PointPacking.highFloat(node.getPosition()), outline);
        // A colour equal to TRANSPARENT skips its pass; the fill goes first so that the stroke
        // lies on top of it.
        if (!RgbColor.colorsEqual(node.getColor(), RgbColor.TRANSPARENT)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(node.getColor().toAndroidColor());
            renderer.getCanvas().drawPath(outline, paint);
        }
        if (!RgbColor.colorsEqual(node.getOutlineColor(), RgbColor.TRANSPARENT)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(node.getOutlineColor().toAndroidColor());
            renderer.getCanvas().drawPath(outline, paint);
        }
    }
}
