/*
 * Wraps a Class for the expression binder and answers the type questions it asks: primitive,
 * wrapper, reference, array, arithmetic or generic. Key, generic form, element type and constant
 * data default to null or false here, and subclasses such as the holders that TypedValueFactory
 * makes supply them. getRawClass and isGeneric are derived from getResult, so they follow a
 * subclass's override. A null class stands for the type of nothing.
 */
package app.codec;

/**
 * A static type as the expression binder sees it: a class, and optionally a value (its key: what
 * the type stands for, such as the table whose rows it describes) and a generic form (its result,
 * a java.lang.reflect.Type). The files also call it Restriction.
 */
class ComparableNode implements KeyedValue {
    /**
     * May be null; every check below that touches the class handles null before using it.
     */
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
     * The value the type stands for: its key, which expression nodes pass on from their types.
     */
    public Object getValue() {
        return getKey();
    }

    /**
     * The value the type stands for, as a keyed value gives it; holders made by
     * {@link TypedValueFactory} override it.
     */
    @Override
    public Object getKey() {
        return null;
    }

    /** The generic form, as a keyed value gives it; holders made by {@link TypedValueFactory} override it. */
    @Override
    public Object getResult() {
        return null;
    }

    /**
     * The element type of an array type; null unless a subclass knows it.
     */
    ComparableNode getElementType() {
        return null;
    }

    /**
     * The generic type's raw class, or null when the type is not generic.
     */
    Class getRawClass() {
        Object generic = getResult();
        // Only a ParameterizedType counts as generic; a plain Class or any other Type result gives
        // null.
        return generic instanceof java.lang.reflect.ParameterizedType
                ? (Class) ((java.lang.reflect.ParameterizedType) generic).getRawType() : null;
    }

    boolean isGeneric() {
        return getRawClass() != null;
    }

    boolean isArray() {
        return type != null && type.isArray();
    }

    /**
     * True for the primitive boolean, the operand type the short-circuit operators take without
     * lifting.
     */
    boolean isPrimitive() {
        // Compares against boolean.class alone, so int or char give false here even though they
        // are primitives.
        return type == boolean.class;
    }

    private boolean isValueType() {
        // void is excluded because Class.isPrimitive is also true for void.class.
        return type != null && type.isPrimitive() && type != void.class;
    }

    /** True for a primitive's wrapper (the type that may also hold null). */
    boolean isNullable() {
        return type != null && TypeUtils.isWrapperType(type);
    }

    /** Constraints on a wrapper type make operators lift to it. */
    boolean isRestricted() {
        return isNullable();
    }

    /** A primitive type, whose values convert by their type codes alone. */
    boolean isResolved() {
        return isValueType();
    }

    /** A parameter or return type that an operator can be lifted over. */
    boolean isSimple() {
        return isValueType();
    }

    boolean isReferenceType() {
        // A null class gives false, and void counts as primitive, so it isn't a reference type.
        return type != null && !type.isPrimitive();
    }

    boolean isString() {
        return type == String.class;
    }

    boolean isBoolean() {
        // The type code is shared by boolean and Boolean, so both pass, and this always agrees
        // with isNumeric.
        int code = getTypeCode();
        return code == TypeCodes.BOOLEAN;
    }

    /**
     * True for the truth-value types (boolean and Boolean), which the logical and equality
     * operators evaluate as boolean operations; the operators' callers name it so.
     */
    boolean isNumeric() {
        return getTypeCode() == TypeCodes.BOOLEAN;
    }

    /** The type code of the type, primitives and their wrappers alike. */
    int getTypeCode() {
        return TypeCodes.of(type);
    }

    /** The type of the null literal, which fits any type that can hold null. */
    boolean isUniversal() {
        return false;
    }

    boolean acceptsUniversal() {
        // A null class or any reference type can take the null literal; primitives can't.
        return type == null || !type.isPrimitive();
    }

    boolean isLiteral() {
        return false;
    }

    boolean isWildcard() {
        return false;
    }

    boolean matchesWildcard() {
        return false;
    }

    boolean isFixed() {
        return false;
    }

    boolean isFixedTarget() {
        return false;
    }

    /**
     * True when this type is an expression node standing for its type; a field declared with it
     * keeps a plain type instead. Expression nodes override it.
     */
    boolean isWrapped() {
        return false;
    }

    /** True for a value type, which always holds a value (never null). */
    boolean hasValue() {
        return isValueType();
    }

    /** True for the number types and char, which arithmetic accepts. */
    boolean isArithmetic() {
        int code = getTypeCode();
        // Relies on TypeCodes numbering char through double as one unbroken range of codes.
        return code >= TypeCodes.CHAR && code <= TypeCodes.DOUBLE;
    }

    /** True for a primitive's wrapper, over which an operator is lifted to give null. */
    boolean isLiftable() {
        return type != null && TypeUtils.isWrapperType(type);
    }

    /**
     * True for an enumeration-like type whose operators keep the operand's own type; plain types
     * widen instead.
     */
    boolean isTypeFixed() {
        return false;
    }

    /** The type an enumeration-like constant computes in: its own type. */
    Class getConstantType() {
        return type;
    }

    /** True for a constant whose value {@link #getConstantValue()} gives. */
    boolean isConstant() {
        return false;
    }

    Object getConstantValue() {
        return null;
    }
}
