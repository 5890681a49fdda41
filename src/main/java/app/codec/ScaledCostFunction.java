package app.codec;

/**
 * Cost function that weights the measured width of an item's text.
 */

final class ScaledCostFunction implements CostFunction {
  private double weight;

  public ScaledCostFunction(double weight) {
    this.weight = weight;
  }

  /**
   * Returns width &times; (weight - 1) / n, where width is the measured width of the item's
   * text and n its number of code points; 0 if the text is empty.
   */
  @Override
  public final double extraCost(ShapeBase sh) throws Exception {
    String shStr = sh.toString();

    // Empty text returns 0 before the division, whose code point count would be zero.
    if (!PdfUtils.hasText(shStr)) {
      return 0;
    }

    double width = sh.getContext().getSettings().createWriter().getTextWidth(shStr);
    int ncp = CodePointIterator.countCodePoints(shStr);

    // Example: width 20, weight 1.5 and 4 code points give 20 × 0.5 / 4 = 2.5; a weight of 1
    // always gives 0.
    return width * (weight - 1) / ncp;
  }

  /**
   * Returns the measured width of the item's text times the weight.
   */
  @Override
  public final double scaledCost(ShapeBase sh) throws Exception {
    String shStr = sh.toString();

    return sh.getContext().getSettings().createWriter().getTextWidth(shStr) * weight;
  }
}
