/*
 * Holds one int value as a node in a chain of Linkable nodes and dispatches to the visitor's
 * onFieldCode method.
 */
package app.codec;

public final class ValueNode
        implements Linkable {
    private int value;
    private Linkable next;

    public ValueNode(int value) {
        this.value = value;
    }

    public final Linkable getNext() {
        return this.next;
    }

    @Override
    public final void setParent(Linkable next) {
        this.next = next;
    }

    @Override
    public final void accept(DocumentVisitor visitor) {
        visitor.onFieldCode(this);
    }

    public final int getValue() {
        return this.value;
    }

}
