package app.codec;

/**
 * A named value that can be set or cleared, and that redeclares getType from ValueSupplier.
 */
interface Property extends ValueSupplier {
  void clearValue();

  void setValue(Object value);

  String getName();

  @Override
  Class getType();
}
