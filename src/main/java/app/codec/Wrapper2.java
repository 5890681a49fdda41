/*
 * A PdfMarker holding one FieldElement, fixed at construction; it adds no methods.
 */
package app.codec;

/**
 * 包装器元素
 */
public final class Wrapper2
        implements PdfMarker
{
    protected final FieldElement wrapped;

    public Wrapper2(FieldElement args)
    {
        this.wrapped = args;
    }
}
