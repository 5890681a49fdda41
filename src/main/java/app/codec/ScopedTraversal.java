package app.codec;

public final class ScopedTraversal extends ParentNode {
    /**
     * onFooter follows the children only when super.traverse returns normally.
     */
    @Override
    public final void traverse(DocumentVisitor visitor) {
        visitor.onTextBox();
        super.traverse(visitor);
        visitor.onFooter();
    }
}
