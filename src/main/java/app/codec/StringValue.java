package app.codec;

public final class StringValue extends StringBase
{
    /**
     * Basic constructor - takes <code>string</code>
     * as the value of the StringValue object.
     */
    public StringValue(String string)
    {
        // The value is held by StringBase; this class adds no behaviour.
        super(string);
    }
}
