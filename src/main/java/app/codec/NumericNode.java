/*
 * Leaf node holding an offset, a length and a text; only the offset can change after construction.
 * apply dispatches it through the visitor's endVisit alone, with no matching begin call.
 */
package app.codec;

public final class NumericNode extends ShapeNode {
    private long offset;
    private int length;
    private String text;

    public NumericNode(long offset, int length, String text) {
        this.offset = 0L;
        this.offset = offset;
        this.length = length;
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public final void apply(ElementVisitor handler) throws Exception {
        handler.endVisit(this);
    }

    public final long getOffset() {
        return offset;
    }

    public final int getLength() {
        return length;
    }
}
