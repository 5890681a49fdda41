/*
 * Type descriptor pairing CodeTable's DATE code with java.util.Date as the value class.
 */
package app.codec;

import java.util.Date;

public final class DateValueType extends TypeDescriptorBase
{
    @Override
    public final Class getValueClass()
    {
        return Date.class;
    }

    @Override
    public final int getTypeCode()
    {
        return CodeTable.DATE;
    }
}
