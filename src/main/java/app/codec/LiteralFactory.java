package app.codec;

/**
 * Makes the constant nodes of expressions: a literal, a lambda handed to a query operator, or the
 * null literal, which fits any type that can hold null.
 */
final class LiteralFactory {
    /** The null literal. */
    static final ReflectiveBinding NULL = new Literal(Object.class, null, true);

    private LiteralFactory() {
    }

    /** A constant node typed as the value's class, a number or boolean as its primitive type. */
    static ReflectiveBinding of(Object value) {
        return value == null ? NULL : new Literal(TypeUtils.unwrapClass(value.getClass()), value, false);
    }

    /** A constant: evaluates to its value every time. */
    private static final class Literal extends ReflectiveBinding {
        private final Object value;
        private final boolean isNull;

        Literal(Class type, Object value, boolean isNull) {
            super(type);
            this.value = value;
            this.isNull = isNull;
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
            return value instanceof Predicate ? (Predicate) value : null;
        }

        @Override
        boolean isUniversal() {
            return isNull;
        }

        @Override
        boolean isNullValue() {
            return isNull;
        }
    }
}
