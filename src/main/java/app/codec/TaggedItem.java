/*
 * Abstract base that keeps an int value fixed at construction; subclasses implement visit to act
 * on a PdfWriter.
 */
package app.codec;

abstract class TaggedItem
{
    private int value;


    protected TaggedItem(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    public abstract void visit(PdfWriter writer)
            throws Exception;
}
