/*
 * Builds constant expression nodes: of wraps any value, ofSource wraps a data source in its plain
 * form while keeping a derived key, and null in either maps to the one shared NULL node.
 */
package app.codec;

/**
 * Makes the constant nodes of expressions: a literal, a lambda handed to a query operator, or the
 * null literal, which fits any type that can hold null.
 */
final class LiteralFactory {
    /** The null literal. */
    static final ReflectiveBinding NULL = new Literal(Object.class, null, true, null);

    private LiteralFactory() {
    }

    /** A constant node typed as the value's class, a number or boolean as its primitive type. */
    static ReflectiveBinding of(Object value) {
        // The value's class, not the value itself, fixes the node's type, so all literals of one
        // class share a type.
        return value == null ? NULL : new Literal(TypeUtils.unwrapClass(value.getClass()), value, false, null);
    }

    /**
     * A data source: its plain form (a table's rows, a reader's records), whose type stands for
     * what the adapters read (a data set, a table, a row's table).
     */
    static ReflectiveBinding ofSource(Object value) {
        if (value == null) {
            return NULL;
        }
        // The node evaluates to the plain form, while getKey returns what convertFromPlain gives
        // for the original value.
        Object plain = InvocationResolver.convertToPlain(value);
        return new Literal(TypeUtils.unwrapClass(plain.getClass()), plain, false,
                InvocationResolver.convertFromPlain(value));
    }

    /** A constant: evaluates to its value every time. */
    private static final class Literal extends ReflectiveBinding {
        private final Object value;
        private final boolean isNull;
        private final Object typeValue;

        Literal(Class type, Object value, boolean isNull, Object typeValue) {
            super(type);
            this.value = value;
            this.isNull = isNull;
            this.typeValue = typeValue;
        }

        @Override
        public Object evaluate() {
            return value;
        }

        @Override
        int getKind() {
            return 8;
        }

        /** A lambda literal hands its lambda to the query operators. */
        @Override
        Predicate getSchemaType() {
            // Any Predicate value is passed on; every other literal gives null.
            return value instanceof Predicate ? (Predicate) value : null;
        }

        @Override
        public Object getKey() {
            return typeValue;
        }

        @Override
        boolean isUniversal() {
            // Only the NULL node reports true here and in isNullValue, since only it is built with
            // isNull set.
            return isNull;
        }

        @Override
        boolean isNullValue() {
            return isNull;
        }
    }
}
