package app.codec;

/**
 * Base for invokers. Every operation fails or returns null unless a subclass overrides the ones it
 * supports.
 */
abstract class AbstractInvoker {
    /**
     * Throws unless overridden, so a subclass must define which types it handles.
     */
    public boolean supportsType(Class klass) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each invoke method throws IllegalStateException unless a subclass overrides that arity.
     */
    Object invokeWithTwo(Invocation invocation, Object arg1, Object arg2) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithFour(Invocation invocation, Object arg1, Object arg2, Object arg3, Object arg4) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithFive(Invocation invocation, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithThree(Invocation invocation, Object arg1, Object arg2, Object arg3) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithArray(Invocation invocation, Object arg1, Object arg2, Object[] args) throws Exception {
        throw new IllegalStateException();
    }

    void invokeVoid(Invocation invocation, Object context, Object valueA, Object valueB) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithSeven(Invocation invocation, Object context, Object valueA, Object valueB, Object valueC, Object valueD, Object valueE, Object valueF) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeWithSix(Invocation invocation, Object context, Object valueA, Object valueB, Object valueC, Object valueD, Object valueE) throws Exception {
        throw new IllegalStateException();
    }

    /**
     * The reference lookups below all return null unless overridden.
     */
    Invocation getMethodRef(String methodName) {
        return null;
    }

    Invocation getFieldRef(Object invocation, String fieldName, Restriction klass) {
        return null;
    }

    Invocation getConstructorRef(Restriction[] argsTypes) {
        return null;
    }

    Invocation getStaticRef(String methodName, Restriction[] argsTypes) {
        return null;
    }

    Invocation getVirtualRef(String methodName, Restriction[] argsTypes) {
        return null;
    }

    Invocation getNewRef(Restriction[] argsTypes) {
        return null;
    }

    Invocation getFieldGetter(Object context, String fieldName) {
        return null;
    }
}
