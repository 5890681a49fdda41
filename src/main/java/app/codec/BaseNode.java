package app.codec;

class BaseNode extends ComparableNode {
    static BaseNode[] EMPTY_NODES = new BaseNode[0];

    BaseNode(final Class type) {
        super(type);
    }

    boolean isVarArgs() {
        return false;
    }

    /**
     * The type each argument must fit: the element type of a parameter that takes any number of
     * arguments, else the parameter's own type.
     */
    ComparableNode getQualifyingType() {
        ComparableNode element = getElementType();
        return element != null ? element : this;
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
