/*
 * Holds a label, a value and start and end positions; the constructor stores all four unchecked
 * and the getters only read them back.
 */
package app.codec;

public final class Token
{
    private String label;
    private String value;
    private int start;
    private int end;

    public Token(final String label, final String value, final int start, final int end)
    {
        this.label = label;
        this.value = value;
        this.start = start;
        this.end = end;
    }

    public final int getStart()
    {
        return start;
    }

    public final int getEnd()
    {
        return end;
    }

    public final String getValue()
    {
        return value;
    }

    public final String getLabel()
    {
        return label;
    }
}
