/*
 * Reports String as the Java type, CodeTable.code31 as the type code and 8 as the fixed length.
 */
package app.codec;

/**
 * Type mapping for String values.
 */
public final class StringValueType2 extends TypeInfo {
  @Override
  public final Class getJavaType() {
    return String.class;
  }

  @Override
  public final int getTypeCode() {
    return CodeTable.code31;
  }

  @Override
  public final int getFixedLength() {
    return 8;
  }
}
