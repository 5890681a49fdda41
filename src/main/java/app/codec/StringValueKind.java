/*
 * Describes the string value kind: Java type String, kind code 2, whitespace facet
 * CodeTable.code39.
 */
package app.codec;

public final class StringValueKind extends StringValueTypeBase {
  @Override
  public final Class getJavaType() {
    return String.class;
  }

  @Override
  public final int getWhiteSpaceFacet() {
    return CodeTable.code39;
  }

  @Override
  public final int getKind() {
    return 2;
  }
}
