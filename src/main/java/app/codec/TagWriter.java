/*
 * Wraps the visit of its children between the visitor's onRun and onHyperlink calls.
 */
package app.codec;

public final class TagWriter extends ParentNode {
    @Override
    public final void accept(DocumentVisitor visitor) {
        visitor.onRun();
        super.accept(visitor);
        visitor.onHyperlink();
    }

    public TagWriter() {
    }
}
