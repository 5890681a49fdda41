/*
 * A TextBlock variant whose type code is 1.
 */
package app.codec;

final class CcittFilterType
  extends TextBlock
{
  @Override
  public final int getType()
  {
    return 1;
  }
}
