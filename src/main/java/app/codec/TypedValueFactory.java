/*
 * Wraps a type with up to two optional values and picks the ComparableNode subclass by which
 * values are non-null, so each holder stores only the fields it needs.
 */
package app.codec;

final class TypedValueFactory {
    static ComparableNode create(Class type, Object firstResult, Object secondResult) {
        // With both values set, getKey gives the first and getResult the second; with one set,
        // only the matching getter is overridden; with neither, a plain ComparableNode is
        // returned.
        if (firstResult != null && secondResult != null) {
            return new BothValuesHolder(type, firstResult, secondResult);
        } else if (firstResult != null) {
            return new FirstValueHolder(type, firstResult);
        } else {
            return secondResult != null ? new SecondValueHolder(type, secondResult) : new ComparableNode(type);
        }
    }

    /**
     * Not final, so BothValuesHolder can reuse its getResult.
     */
    private static class SecondValueHolder extends ComparableNode {
        private Object secondValue;

        SecondValueHolder(Class type, Object secondValue) {
            super(type);
            this.secondValue = secondValue;
        }

        public final Object getResult() {
            return this.secondValue;
        }
    }

    /**
     * Overrides only getKey; getResult keeps the ComparableNode behaviour.
     */
    private static final class FirstValueHolder extends ComparableNode {
        private Object firstValue;

        FirstValueHolder(Class type, Object firstValue) {
            super(type);
            this.firstValue = firstValue;
        }

        public final Object getKey() {
            return this.firstValue;
        }
    }

    /**
     * Inherits getResult, so it returns the second value. The first value comes from getKey.
     */
    private static final class BothValuesHolder extends SecondValueHolder {
        private Object firstValue;

        BothValuesHolder(Class type, Object firstValue, Object secondValue) {
            super(type, secondValue);
            this.firstValue = firstValue;
        }

        public final Object getKey() {
            return this.firstValue;
        }
    }
}
