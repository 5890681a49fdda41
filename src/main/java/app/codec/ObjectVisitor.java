/*
 * Callback receiving one bidi paragraph together with its glyph metrics.
 */
package app.codec;

public interface ObjectVisitor {
    void visit(BidiParagraph paragraph, GlyphMetrics[] paragraphGlyphs);
}
