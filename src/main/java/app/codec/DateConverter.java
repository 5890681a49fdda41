package app.codec;

/**
 * Maps java.util.Date to CodeTable.code21 and reports a fixed length of 0.
 */
public final class DateConverter extends TypeInfo
{

    @Override
    public final Class getJavaClass()
    {
        return java.util.Date.class;
    }

    @Override
    public final int getTypeCode()
    {
        return CodeTable.code21;
    }

    @Override
    public final int getFixedLength()
    {
        return 0;
    }
}
