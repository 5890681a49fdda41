/*
 * Writes text runs into a PDF content stream. showText opens a BT block on its first call. It then
 * sets the font, text matrix, render mode, colors and line width through the form context's state
 * cache, writing only the values that changed. Glyphs are then appended to an open TJ array. Any
 * operator has to close the array first with "] TJ", so each setter calls closeArray. endText
 * closes the array and writes ET. textMatrix tracks the pen position, and glyph advances and
 * spacing numbers move it forward.
 */
package app.codec;

import java.util.ArrayList;

/*
 * Writes text runs as PDF text objects: BT/ET blocks, the Tm text matrix,
 * font, render mode, fill/stroke colors and TJ arrays.
 */
final class PdfTextRenderer {

  /**
   * True between a written BT and its ET.
   */
  private boolean inText;
  /**
   * True while a "[" array is open and not yet closed by "] TJ".
   */
  private boolean inArray;
  private PdfStreamWriter writer;
  /**
   * The assumed current text matrix; E is the pen's x position.
   */
  private AffineMatrix textMatrix;
  /**
   * True after the char map's visitLeaf and before its matching visitEnd, which bracket a run of
   * glyph codes.
   */
  private boolean positionPending;
  private PdfResources fontMapper;
  private FormContext context;

  public PdfTextRenderer(FormContext ctx, PdfStreamWriter writer, PdfResources fontMapper) {
    this.context = ctx;
    this.writer = writer;
    this.fontMapper = fontMapper;
  }


  /**
   * Ends the open glyph run so that a spacing number or the closing bracket can follow.
   */
  private void flushPosition() throws Exception {
    if (!positionPending)
      return;

    context.getCache().getState().getFont().getCharMap().visitEnd(writer.getWriter());
    positionPending = false;
  }


  private void closeArray() throws Exception {
    if (!inArray)
      return;

    // The glyph run must end before the array's closing bracket.
    flushPosition();
    writer.writeName("] TJ");
    inArray = false;
  }


  private static boolean nearlyEqual(float a, float b) {
    // Positions that differ by up to about a thousandth of a unit count as equal.
    return MathUtils.withinTolerance(a, b, 0.0010000000474974513);
  }


  /**
   * Tm cannot appear inside a TJ array, and it replaces the tracked matrix along with the pen
   * position.
   */
  private void setTextMatrix(AffineMatrix matrix) throws Exception {
    closeArray();
    writer.writeMatrixOperator(matrix, "Tm");
    textMatrix = matrix;
  }


  private void moveBy(int thousandths, float pointSize) {
    // TJ numbers are thousandths of the font size, so 500 at 12 pt moves the pen 6 pt.
    AffineMatrix shift = new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, (thousandths / 1000f) * pointSize, 0.0f);
    textMatrix.moveBy(shift);
  }


  private static boolean matrixEquals(AffineMatrix a, AffineMatrix b) {
    // Compares only the linear part; the translation is checked separately.
    return MathUtils.approxEquals(a.getA(), b.getA()) && MathUtils.approxEquals(a.getB(), b.getB()) && MathUtils.approxEquals(a.getC(), b.getC()) &&
      MathUtils.approxEquals(a.getD(), b.getD());
  }


  private void setRenderMode(int mode) throws Exception {
    if (context.getCache().isTextRenderingModeSame(mode))
      return;

    closeArray();
    context.getCache().setTextRenderingMode(mode, writer);
  }


  private void applyColor(RgbColor color, boolean forStroke) throws Exception {
    if (context.getCache().isColorSame(color, forStroke))
      return;

    closeArray();
    context.getCache().setColor(color, forStroke, writer, fontMapper);
  }


  public final void endText() throws Exception {
    if (!inText)
      return;

    closeArray();
    writer.writeName("ET");
    inText = false;
  }


  public final void showText(TextNode node) throws Exception {
    if (!inText) {
      writer.writeName("BT");
      inText = true;
      // Each BT block starts from the identity text matrix, so the tracked matrix is reset to
      // match.
      textMatrix = new AffineMatrix();
    }

    AbstractFontDescriptor pdfFont = fontMapper.createFont(node.getFont(), node.getText());
    float fontSize = node.getFont().getSize();

    if (!context.getCache().isFontSame(pdfFont, fontSize)) {
      closeArray();
      context.getCache().setFont(pdfFont, fontSize, writer);
    }

    Font layout = node.getFont();
    long position = node.getPosition();
    // simulated italic uses a 20-degree slant
    var tx = new AffineMatrix(1.0f, 0.0f, (layout.isSimulatedItalic() ? 0.34906584f : 0.0f), -1.0f, Float.intBitsToFloat((int)position), PointPacking.highFloat(position));
    AffineMatrix current = textMatrix;

    boolean skipMatrix = matrixEquals(tx, current) && nearlyEqual(tx.getE(), current.getE()) && nearlyEqual(tx.getF(), current.getF());

    // A new Tm is written only when the linear part or y changes; a change in x alone is handled
    // by the TJ adjustments below.
    if (!skipMatrix) {
      if (!matrixEquals(tx, textMatrix)) {
        setTextMatrix(tx);
      } else if (!nearlyEqual(tx.getF(), textMatrix.getF())) {
        setTextMatrix(tx);
      }
    }

    boolean hasFill = !node.getColor().isTransparent();
    boolean hasOutline = !node.getOutlineColor().isTransparent() || node.getFont().isSimulatedBold();

    // Render modes are 0 for fill, 1 for stroke and 2 for fill then stroke.
    if (!hasOutline) {
      setRenderMode(0);
      applyColor(node.getColor(), false);
    } else {
      var lineWidth = 0.5f;
      RgbColor strokeColor = node.getOutlineColor();
      if (node.getFont().isSimulatedBold()) {
        // simulated bold strokes the glyphs with a width relative to the font size
        lineWidth = node.getFont().getSize() / 35f;
        // For simulated bold the stroke uses the fill color when there is one, so a 14 pt font
        // gets a 0.4 wide outline in the text color.
        strokeColor = !node.getColor().isTransparent() ? node.getColor() : node.getOutlineColor();
      }

      if (hasFill) {
        setRenderMode(2);
        applyColor(node.getColor(), false);
      } else {
        setRenderMode(1);
      }

      if (!context.getCache().isLineWidthSame(lineWidth)) {
        closeArray();
        context.getCache().setLineWidth(lineWidth, writer);
      }

      applyColor(strokeColor, true);
    }

    if (!inArray) {
      writer.writeString("[");
      inArray = true;
    }

    // previousEndX is where the next glyph should start according to the layout, beginning at the
    // node's x.
    float previousEndX = Float.intBitsToFloat((int)node.getPosition());
    ArrayList<GlyphItem> glyphAdvances = node.getFont().layoutText(node.getText(), node.getOpacity()).getItems();
    for (GlyphItem adv : glyphAdvances) {
      float gapPt = previousEndX - textMatrix.getE();
      float fontSize2 = node.getFont().getSize();
      // Turns the gap between the layout position and the pen into TJ units: a 0.6 pt gap at 12 pt
      // is 50, written as -50, which moves the pen right by 0.6 pt.
      int adjustment = MathUtils.roundToInt(gapPt * 1000.0f / fontSize2);
      if (adjustment != 0) {
        flushPosition();
        writer.getWriter().writeInt(-adjustment);
        moveBy(adjustment, fontSize2);
      }

      if (!positionPending) {
        context.getCache().getState().getFont().getCharMap().visitLeaf(writer.getWriter());
        positionPending = true;
      }

      float fontSize3 = node.getFont().getSize();
      pdfFont.drawGlyph(adv.getCodePoint(), writer.getWriter());
      // Advances the tracked pen by the PDF font's own width for the glyph.
      moveBy(pdfFont.scale(adv.getWidthCode()), fontSize3);
      // Adds the layout width, so any drift between layout and font widths becomes an adjustment
      // on the next glyph.
      previousEndX += adv.getWidth();
    }

  }

}
