package app.codec;

/*
 * List of glyphs with typed access by index.
 */
final class GlyphIndex extends ElementList4 {
  GlyphIndex(int ch) {
    super(ch);
  }


  /**
   * Assumes every item is a Glyph; any other item throws ClassCastException.
   */
  final Glyph getGlyph(int index) {
    return (Glyph)items.get(index);
  }
}
