/*
 * Type descriptor that maps java.util.Date to the DATE code in CodeTable.
 */
package app.codec;

import java.util.Date;

public final class DateTypeAdapter
  extends TypeDescriptorBase
{
  @Override
  public final Class getJavaType()
  {
    return Date.class;
  }
  
  @Override
  public final int getTypeCode()
  {
    return CodeTable.DATE;
  }
}
