package app.codec;

/**
 * Column type descriptor whose Java class is the primitive {@code int}.
 * <p>Extends {@link LongColumnType}; overrides to return int.class and CodeTable.integerCode.
 */
public class IntegerType extends LongColumnType {

  /**
   * @return int.class
   */
  @Override
  public Class getJavaClass() {
    // Narrows the Java type to primitive int. All other behaviour is inherited from
    // LongColumnType.
    return int.class;
  }

  /**
   * @return CodeTable.integerCode
   */
  @Override
  public int getSqlType() {
    return CodeTable.integerCode;
  }
}
