package app.codec;

/*
 * List of glyphs with typed access by index.
 */
final class GlyphIndex extends ElementList4 {
  GlyphIndex(int ch) {
    super(ch);
  }


  /**
   * Assumes every item is a GlyphMetrics; any other item throws ClassCastException.
   */
  final GlyphMetrics getGlyph(int index) {
    return (GlyphMetrics)items.get(index);
  }
}
