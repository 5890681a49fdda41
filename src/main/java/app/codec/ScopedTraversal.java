package app.codec;

public final class ScopedTraversal extends ParentNode {
    /**
     * onFooter follows the children only when super.accept returns normally.
     */
    @Override
    public final void accept(DocumentVisitor visitor) {
        visitor.onTextBox();
        super.accept(visitor);
        visitor.onFooter();
    }
}
