package app.codec;

/**
 * A finite field that extends another: its characteristic and dimension as a {@link NumericValue}.
 * The curve's field ({@link CoordinateValue}) and the polynomial extension field ({@link PairKey},
 * through {@link SourceHolder}) are ones.
 */
public interface IntegerValue extends NumericValue {
}
