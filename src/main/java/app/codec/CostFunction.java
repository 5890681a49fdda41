package app.codec;

/**
 * Measures the cost of a laid-out text item ({@link ShapeBase}): its weighted width, and the
 * extra cost its weighting adds per code point. {@link TextStyleSource#getLayout()} hands it on.
 */
interface CostFunction {
    /** The cost the weighting adds per code point of the item's text. */
    double extraCost(ShapeBase sh) throws Exception;

    /** The item's weighted width. */
    double scaledCost(ShapeBase sh) throws Exception;
}
