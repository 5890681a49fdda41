/*
 * Computes the largest or smallest non-null value that a selector yields over the items of an
 * iterable source. The factories resolve the selector into a Predicate through MethodSearch and
 * fix a sign. evaluate binds each item into the selector's first segment, evaluates its shape, and
 * keeps the candidate whose comparison with the current best has that sign. Key, result and type
 * all come from the selector's shape.
 */
package app.codec;

final class ExtremeValueAggregator implements ValueSupplier {
  private Predicate selector;
  private int sign;
  private ReflectiveBinding source;

  private ExtremeValueAggregator(ReflectiveBinding source, Predicate selector, int sign) {
    this.source = source;
    this.selector = selector;
    this.sign = sign;
  }


  static ValueSupplier createMax(ReflectiveBinding source, ReflectiveBinding selector) {
    return newAggregator(source, selector, false);
  }


  private static ValueSupplier newAggregator(
      ReflectiveBinding source,
      ReflectiveBinding selector,
      boolean reversed) {
    Iterable.class.isAssignableFrom(source.getType());
    Predicate resolvedSelector = MethodSearch.findComparableUnary(selector);
    
    // No comparable unary form for the selector means no aggregator, so callers get null.
    if (resolvedSelector == null) {
      return null;
    }
    
    // Max uses 1, so a candidate replaces best only when compareTo is positive; min uses -1. Equal
    // values give signum 0, so the first one seen is kept.
    int sign = reversed ? -1 : 1;   
    return new ExtremeValueAggregator(source, resolvedSelector, sign);
  }


  static ValueSupplier createMin(ReflectiveBinding source, ReflectiveBinding selector) {
    return newAggregator(source, selector, true);
  }


  @Override
  public final Object evaluate() throws Exception {
    Object best = null;
    for (Object node : (Iterable)source.evaluate()) {
      selector.getSegments()[0].setValue(node);
      Object candidate = selector.getShape().evaluate();
      if (candidate != null && ((best == null) || (Integer.signum(Comparable.class.cast(candidate).compareTo(best)) == sign))) {
        best = candidate;
      }
    }
    // The bound item is cleared once the loop ends; an empty source, or one whose candidates are
    // all null, leaves best null.
    selector.getSegments()[0].clearValue();
    // A null result is only allowed when the shape is nullable.
    if ((best == null) && !selector.getShape().isNullable()) {
      throw new IllegalStateException(
          StringUtils4.format(
            "Can not determine a minimum or maximum value for an empty sequence of type '{0}'.",
              selector.getShape().getType()));
    }

    return best;
  }


  @Override
  public final Object getKey() {
    return selector.getShape().getKey();
  }


  @Override
  public final Object getResult() {
    return selector.getShape().getResult();
  }


  @Override
  public final Class getType() {
    return selector.getShape().getType();
  }
}
