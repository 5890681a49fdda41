/*
 * Declares callbacks for walking a tree of PdfWriter nodes: on begin and end, for each child with
 * its index, and for each leaf. Any callback may throw.
 */
package app.codec;

public abstract class TreeVisitor
{
    public abstract void visitBegin(PdfWriter writer)
        throws Exception;

    public abstract void visitEnd(PdfWriter writer)
        throws Exception;

    public abstract void visitChild(int index, PdfWriter writer)
        throws Exception;

    public abstract void visitLeaf(PdfWriter writer)
        throws Exception;
}
