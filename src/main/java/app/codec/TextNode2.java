package app.codec;

/**
 * A {@link PatternedValue} that carries two text values and a size alongside the
 * fill parameters inherited from {@link PatternedValue}.
 */
public final class TextNode2 extends PatternedValue {

  /** Font family. */
  private String fontFamily;

  /** Font style. */
  private String fontStyle;

  /** Font size. */
  private int fontSize;

  /**
   * Creates a text element.
   *
   * @param id     element identifier
   * @param r      bounding rectangle
   * @param data   font family
   * @param label  font style
   * @param fill   fill colour
   * @param size   font size
   */
  public TextNode2(String id, Bounds r, String data, String label,
                    RgbColor fill, int size) {
    // The rectangle and id are passed in the reverse order of this constructor's parameters. The
    // last superclass argument is always RgbColor.TRANSPARENT.
    super(r, id, fill, RgbColor.TRANSPARENT);
    fontFamily      = data;
    fontStyle      = label;
    fontSize = size;
  }

  /**
   * Returns the font family.
   *
   * @return the font family
   */
  public final String getFontFamily() { return fontFamily; }

  /**
   * Returns the font style.
   *
   * @return the font style
   */
  public final String getFontStyle() { return fontStyle; }

  /** {@inheritDoc} */
  @Override
  public final void apply(ElementVisitor v) throws Exception {
    // Double dispatch: the visitor receives this node as a text node.
    v.endVisit(this);
  }

  /**
   * Returns the font size.
   *
   * @return font size
   */
  public final int getFontSize() { return fontSize; }
}
