package app.codec;

class BaseNode extends ComparableNode {
    static BaseNode[] EMPTY_NODES = new BaseNode[0];

    BaseNode(final Class type) {
        super(type);
    }

    boolean isInfinity() {
        return false;
    }

    /**
     * Declared to return Object so callers can write "return notSupported();" in any method that
     * returns a reference.
     */
    static Object notSupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * Nodes have no parent unless a subclass overrides this.
     */
    ComparableNode getParent() {
        throw new UnsupportedOperationException();
    }
}
