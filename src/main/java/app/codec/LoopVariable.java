/*
 * Represents a named variable bound by a loop or to a value, with a declared type and an optional
 * parent node chosen by one of the static factories. The variable starts unset: evaluate refuses
 * to read it until setValue has run, and clearValue returns it to that state. setValue passes
 * values through a converter node when the loop's declared type differs from the iterated element
 * type, while key and result lookups forward to the parent node when there is one.
 */
package app.codec;

final class LoopVariable extends ReflectiveBinding implements Property {
    private Object value;
    private ComparableNode converter;
    private ComparableNode parent;
    // Set for a variable over a nullable source; such a variable only accepts null.
    private boolean readOnly;
    private boolean valueSet;
    private String varName;

    private LoopVariable(String varName,
                      Class type,
                      ComparableNode parent,
                      ComparableNode converter) {
        this(varName, type, parent, converter, false);
    }

    /**
     * Builds the variable for a loop over source. A nullable source gives a read-only variable of
     * type Object. An Iterable source has its element type resolved; any other source type throws.
     */
    static LoopVariable forIterable(ReflectiveBinding source, Class type, String varName, ResolverContext lexContext) {
        LoopVariable var;
        if  (source.isNullable())
            return new LoopVariable(varName, Object.class, null, null, true);

        if (Iterable.class.isAssignableFrom(source.getType())) {
            ComparableNode elementType = InvocationResolver.resolveBoundType(source, lexContext);
            if (type != null) {
                // When the explicit type is exactly the element's type, no conversion is needed;
                // otherwise the element node is kept as converter, and it must be a possible
                // subtype of the new variable, or the loop is rejected here rather than failing on
                // each assignment.
                ComparableNode conv = (type == elementType.getType()) ? null : elementType;
                var = new LoopVariable(varName, type, null, conv);
                if (conv != null && !TypeChecks.isPossibleSubtype(conv, var))
                    throw new InvalidStateException(StringUtils4.format(
                        "An explicit predefined conversion from type '{0}' to type '{1}' does not exist.",
                        new Object[] {
                            conv.getType(),
                            var.getType()
                        }
                    ));

            } else {
                // With no explicit type, the variable takes the element type and keeps the element
                // node as parent, so getKey and getResult answer from it.
                var = ofParent(elementType, varName);
            }
        } else {
            throw new InvalidStateException(StringUtils4.format("Can not iterate over an instance of type '{0}'.", new Object[] { source.getType() }));
        }
        return var;
    }

    static LoopVariable ofParent(ComparableNode parent, String varName) {
        return new LoopVariable(varName, parent.getType(), parent, null);
    }

    static LoopVariable ofClass(Class type, String varName) {
        return new LoopVariable(varName, type, null, null);
    }

    /**
     * A null value yields a variable that carries only its type, with no parent, so getKey and
     * getResult return null.
     */
    static LoopVariable ofValue(Class type, Object value, String varName) {
        return value != null
            ? ofParent(TypedValueFactory.create(type, value, null), varName)
            : ofClass(type, varName);
    }

    @Override
    final boolean isReadOnly() { return readOnly; }
    @Override
    public final Object evaluate() {
        // valueSet, not value, decides this, so a variable set to null still reads back null
        // instead of throwing.
        if (!valueSet)
            throw new IllegalStateException(StringUtils4.format("Can not get the value of variable '{0}' before it is set.", new Object[] { varName }));
        return value;
    }
    @Override
    public final void clearValue() {
        this.value = null;
        this.valueSet = false;
    }
    @Override
    public final Object getKey() { return parent != null ? parent.getKey() : null; }
    @Override
    public final Object getResult() { return parent != null ? parent.getResult() : null; }
    @Override
    public final String getName() { return varName; }
    @Override
    final boolean isReadOnlyFlag() { return readOnly; }
    /**
     * A read-only variable reports no raw value, whatever the superclass holds.
     */
    @Override
    final Object getRawValue() { return readOnly ? null : super.getRawValue(); }
    @Override
    public final void setValue(Object value) {
        // A read-only variable accepts only null; any other value throws before anything is
        // stored.
        if (readOnly && value != null)
            throw new IllegalStateException();

        ComparableNode conv = this.converter;
        // Coercion runs on each assignment when a converter exists; the stored value is the
        // converted one, not the argument.
        this.value = conv != null ? OperatorNames.coerceValue(value, conv, this) : value;
        this.valueSet = true;
    }
    @Override
    final boolean isNullable() { return readOnly; }

    private LoopVariable(String varName,
                      Class type,
                      ComparableNode parent,
                      ComparableNode converter,
                      boolean readOnly) {
        super(type);
        this.varName = varName;
        this.parent = parent;
        this.converter = converter;
        this.readOnly = readOnly;
    }
    @Override
    final int getKind() { return 29; }
}
