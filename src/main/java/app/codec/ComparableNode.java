package app.codec;

/**
 * A static type as the expression binder sees it: a class, and optionally a key (the value the
 * type stands for, such as the table whose rows it describes) and a result (its generic form).
 * The files also call it Restriction.
 */
class ComparableNode implements KeyedValue {
    private final Class type;

    ComparableNode(Class type) {
        this.type = type;
    }

    @Override
    public Class getType() {
        return type;
    }

    /**
     * The raw class the type stands for.
     */
    Class getRawType() {
        return type;
    }

    /**
     * True for the type of nothing (no class).
     */
    boolean isEmpty() {
        return type == null;
    }

    /**
     * The key; holders made by {@link TypedValueFactory} override it.
     */
    Object getFirstValue() {
        return null;
    }

    /**
     * The generic form; holders made by {@link TypedValueFactory} override it.
     */
    public Object getValue() {
        return null;
    }

    @Override
    public Object getKey() {
        return getFirstValue();
    }

    @Override
    public Object getResult() {
        return getValue();
    }

    /**
     * The element type of an array type; null unless a subclass knows it.
     */
    ComparableNode getOptions() {
        return null;
    }
}
