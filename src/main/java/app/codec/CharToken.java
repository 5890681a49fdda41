/*
 * Holds one mutable char value for subclasses, which must supply createIterator and createCursor;
 * isTerminal reports false unless a subclass overrides it.
 */
package app.codec;

public abstract class CharToken
{
    public CharToken(char s)
    {
        value = s;
    }

    public final char getValue()
    {
        return value; }

    public final void setValue(char value) {
        this.value = value;
    }

    public abstract CursorState createIterator();

    public boolean isTerminal() {
        return false;
    }

    public abstract AbstractNameCodec createCursor();

    protected char value;
}
