/*
 * A type descriptor whose getType always reports CodeTable.code28.
 */
package app.codec;

public final class TypedElement
        extends TypeDescriptorBase
{
    @Override
    public final int getType()
    {
        return CodeTable.code28;
    }
}
