package app.codec;

public final class TagWriter extends ParentNode {
    @Override
    public final void writeContent(DocumentVisitor visitor) {
        visitor.onRun();
        super.writeContent(visitor);
        visitor.onHyperlink();
    }

    public TagWriter() {
    }
}
