package app.codec;

/**
 * Supplies a value of a given type.
 */
interface ValueSupplier extends KeyedValue {

    /**
     * May return null, and may throw any exception, which callers must propagate or handle.
     */
    Object evaluate() throws Exception;

    @Override
    Class getType();
}
