/*
 * Returns firstValue from the first value() call and baseValue from every later call.
 */
package app.codec;

final class SingleUseValue implements ValueSource {
    private double baseValue;
    private double firstValue;
    private boolean firstCall = true;

    @Override
    public final double value() {
        if (this.firstCall) {
            this.firstCall = false;
            return this.firstValue;
        }
        return this.baseValue;
    }

    public SingleUseValue(final GeometryMetrics geometryMetrics, final double lineWidth) {
        // Both come from lineWidth minus the metrics' y and x: lineWidth 10, y 2 and x 3 give 5.
        this.baseValue = lineWidth - geometryMetrics.getY() - geometryMetrics.getX();
        this.firstValue = this.baseValue - 0.0;
    }
}
