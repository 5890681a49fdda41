package app.codec;

abstract class ReflectiveBinding extends ComparableNode implements ValueSupplier {

    protected ReflectiveBinding(Class type) {
        super(type);
    }

    final boolean isCacheable() {
        // 非引用、非多值，且类型码与 9 兼容时可缓存
        return !isReference() && !isMultiValued() && TypeChecks.areBasicTypesCompatible( getTypeCode(), 9);
    }

    /**
     * Resolves the value again on every call before decoding it.
     */
    final Object  decodeWith(ComparableNode specNode) throws Exception {
        return OperatorNames.coerceValue(evaluate(),this, specNode);

    }
    @Override
    public abstract Object evaluate() throws Exception;

    /**
     * True for the node that stands for null.
     */
    boolean isNullValue() {
        return false;
    }

    /**
     * The value of the enclosing node; none unless a node has one.
     */
    Object getSuperValue() {
        return null;
    }

    /**
     * True for a node passed by reference; plain nodes are not.
     */
    boolean isReference() {
        return false;
    }

    /**
     * True for a node that yields several values at once; plain nodes yield one.
     */
    boolean isMultiValued() {
        return false;
    }

    /** True for a variable that accepts only null. */
    boolean isReadOnly() {
        return false;
    }

    /** The same flag as {@link #isReadOnly()}, as variables report it. */
    boolean isReadOnlyFlag() {
        return isReadOnly();
    }

    /** The value a node keeps between evaluations; plain nodes keep none. */
    Object getRawValue() {
        return null;
    }

    /** Forgets the value a node keeps; plain nodes keep none. */
    public void clearValue() {
    }

    /** True for the null literal (and a member node found empty). */
    boolean isNullLiteral() {
        return isNullValue();
    }

    /** True for a lambda parameter whose type is known only when the lambda is applied. */
    boolean isVariable() {
        return false;
    }

    /** True for a node whose type is decided at run time. */
    boolean isDynamic() {
        return false;
    }

    /** True for a node whose value may be null: any type but a primitive. */
    boolean isGroup() {
        return !getType().isPrimitive();
    }

    @Override
    boolean isWrapped() {
        return true;
    }

    /**
     * A reference never counts as set, even when it holds a value.
     */
    final boolean isValueSet(){
        return hasValue() && !isReference();
    }

    /**
     * The default is not nullable. Subclasses in this package may override it.
     */
    boolean isNullable() {
        return false;
    }

    Predicate getSchemaType() {
        return null;
    }
    abstract int getKind();


    /**
     * Shared zero-length array for callers that need an empty result.
     */
    static ReflectiveBinding[] EMPTY = new ReflectiveBinding[0];
}
