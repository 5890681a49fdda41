/*
 * Base for invokers in which every operation has a default that fails or finds nothing. Each
 * invoke variant, invokeVarArgs and accept2 throw IllegalStateException, supportsType throws
 * UnsupportedOperationException, and each lookup that builds an Invocation returns null. A
 * subclass overrides only the calls it supports, so calling one it left alone throws, and a lookup
 * it left alone gives its caller null.
 */
package app.codec;

abstract class AbstractInvoker {
    public boolean supportsType(Class klass) {
        throw new UnsupportedOperationException();
    }

    /**
     * The invoke numbers do not follow the argument count: after the Invocation, invoke1 takes two
     * arguments, invoke2 three, invoke3 four and invoke4 five.
     */
    Object invoke1(Invocation invocation, Object arg1, Object arg2) throws Exception {
        throw new IllegalStateException();
    }

    Object invoke3(Invocation invocation, Object arg1, Object arg2, Object arg3, Object arg4) throws Exception {
        throw new IllegalStateException();
    }

    Object invoke4(Invocation invocation, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) throws Exception {
        throw new IllegalStateException();
    }

    Object invoke2(Invocation invocation, Object arg1, Object arg2, Object arg3) throws Exception {
        throw new IllegalStateException();
    }

    Object invokeVarArgs(Invocation invocation, Object arg1, Object arg2, Object[] args) throws Exception {
        throw new IllegalStateException();
    }

    void accept2(Invocation invocation, Object context, Object valueA, Object valueB) throws Exception {
        throw new IllegalStateException();
    }

    Object invoke6(Invocation invocation, Object context, Object valueA, Object valueB, Object valueC, Object valueD, Object valueE, Object valueF) throws Exception {
        throw new IllegalStateException();
    }

    Object invoke5(Invocation invocation, Object context, Object valueA, Object valueB, Object valueC, Object valueD, Object valueE) throws Exception {
        throw new IllegalStateException();
    }

    Invocation findStaticMember(String methodName) {
        return null;
    }

    Invocation setProperty(Object invocation, String fieldName, ComparableNode klass) {
        return null;
    }

    Invocation createInstance(ComparableNode[] argsTypes) {
        return null;
    }

    Invocation findStaticMethod(String methodName, ComparableNode[] argsTypes) {
        return null;
    }

    Invocation findMethod(String methodName, ComparableNode[] argsTypes) {
        return null;
    }

    Invocation findIndexer(ComparableNode[] argsTypes) {
        return null;
    }

    Invocation getField(Object context, String fieldName) {
        return null;
    }
}
