/*
 * Describes the Date type: its Java class, its code from CodeTable and a fixed length of zero.
 */
package app.codec;

import java.util.Date;

public final class DateType extends TypeInfo
{
  @Override
  public final Class getJavaClass()
  {
    return Date.class;
  }

  @Override
  public final int getTypeCode()
  {
    return CodeTable.DATE;
  }

  @Override
  public final int getFixedLength()
  {
    return 0;
  }
}
