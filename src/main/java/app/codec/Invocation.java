/*
 * Packs a handler, a target, a mode, a typed value and operand nodes into one call record. Each
 * invoke and accept overload forwards to the handler method of matching arity, passing this record
 * and the target, so the handler can read mode, type and operands back from it. All constructors
 * end in the protected five-argument one. The value form builds its ComparableNode through
 * TypedValueFactory, and the two-argument type form fixes the mode at 6. Subclasses can swap the
 * handler after construction through setHandler.
 */
package app.codec;

class Invocation {
    private AbstractInvoker handler;
    private Object target;
    private int mode;
    private ComparableNode type;
    private BaseNode[] operands;

    Invocation(AbstractInvoker handler, Object target, int mode, Object value, Class typeClass) {
        // Calls made this way carry no operands.
        this(handler, target, mode, value, typeClass, BaseNode.EMPTY_NODES);
    }

    Invocation(AbstractInvoker handler, Object target, ComparableNode type) {
        // The mode is always 6 on this path.
        this(handler, target, 6, type, BaseNode.EMPTY_NODES);
    }

    protected Invocation(AbstractInvoker handler, Object target, int mode, ComparableNode type, BaseNode[] operands) {
        this.handler = handler;
        this.target = target;
        this.mode = mode;
        this.type = type;
        this.operands = operands;
    }

    private Invocation(AbstractInvoker handler, Object target, int mode, Object value, Class typeClass,
                       BaseNode[] extraParams) {
        // The raw value and its class become a ComparableNode before delegation; the factory's
        // third argument is passed as null.
        this(handler, target, mode, TypedValueFactory.create(typeClass, value, null), extraParams);
    }

    protected Invocation(Invocation other) {
        // The operand array is shared with the source record, not copied.
        this(other.handler, other.target, other.mode, other.type, other.operands);
    }
    
    boolean isLeaf() {
        return false;
    }

    // True when the last operand is the variable-arity one.
    final boolean isVarArgs() {
        // The length check keeps an empty operand list from indexing position -1 and yields false.
        return (this.operands.length != 0) && this.operands[this.operands.length - 1].isVarArgs();
    }

    final Object invokeVarArgs(Object thislock, Object[] envelopes) throws Exception {
        // Unlike the fixed-arity forms, this also passes a lock object alongside the target.
        return handler.invokeVarArgs(this, target, thislock, envelopes);
    }

    boolean isRoot() {
        return false;
    }

    final Object invoke(Object a) throws Exception {
        return handler.invoke1(this, target, a);
    }

    final void accept(Object a, Object b) throws Exception {
        handler.accept2(this, target, a, b);
    }

    final Object invoke(Object a, Object b) throws Exception {
        return handler.invoke2(this, target, a, b);
    }

    final Object invoke(Object a, Object b, Object c) throws Exception {
        return handler.invoke3(this, target, a, b, c);
    }

    final Object invoke(Object a, Object b, Object c, Object d) throws Exception {
        return handler.invoke4(this, target, a, b, c, d);
    }

    final Object invoke(Object a, Object b, Object c, Object d, Object e) throws Exception {
        return handler.invoke5(this, target, a, b, c, d, e);
    }

    final Object invoke(Object a, Object b, Object c, Object d, Object e, Object f) throws Exception {
        return handler.invoke6(this, target, a, b, c, d, e, f);
    }

    final BaseNode[] getOperands() {
        return this.operands;
    }

    final ComparableNode getType() {
        return this.type;
    }

    final int getMode() {
        return this.mode;
    }

    protected final AbstractInvoker getHandler() {
        return this.handler;
    }

    protected final void setHandler(AbstractInvoker handler) {
        this.handler = handler;
    }
}
