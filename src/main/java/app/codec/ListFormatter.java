/*
 * join lets the subclass's appendTo write into a fresh StringBuilder with the given separator and
 * returns the text; toString is join with ", ".
 */
package app.codec;

public abstract class ListFormatter
{
    protected ListFormatter() {}

    public final String join(String separator)
    {
        StringBuilder sb = new StringBuilder();
        appendTo(sb, separator);
        return sb.toString();
    }

    @Override
    public final String toString()
    {
        return join(", ");
    }

    public abstract boolean hasElements();

    public abstract void appendTo(StringBuilder builder, String separator);

    public abstract boolean accepts(QName name);
}
