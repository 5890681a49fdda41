/*
 * Supplies a Boolean result by scanning an iterable read from one binding for a value read from
 * another.
 */
package app.codec;

/**
 * Yields Boolean.TRUE when the value occurs in the iterable, using ObjectUtil.equal.
 */
final class ContainsEvaluator implements ValueSupplier {
    private ReflectiveBinding collectionAccessor;
    private ReflectiveBinding valueAccessor;

    private ContainsEvaluator(ReflectiveBinding collectionAccessor, ReflectiveBinding valueAccessor) {
        this.collectionAccessor = collectionAccessor;
        this.valueAccessor = valueAccessor;
    }

    /**
     * Only this factory builds instances. The collection binding's evaluated value is cast to
     * Iterable on each evaluate call.
     */
    static ValueSupplier create(ReflectiveBinding collectionAccessor, ReflectiveBinding valueAccessor) {
        Iterable.class.isAssignableFrom(collectionAccessor.getType());

        return new ContainsEvaluator(collectionAccessor, valueAccessor);
    }

    @Override
    public final Class getType() {
        return Boolean.TYPE;
    }

    @Override
    public final Object evaluate() throws Exception {
        // The value is read once before the scan, and the first equal element ends it with TRUE.
        // An empty iterable gives FALSE.
        Object value = this.valueAccessor.evaluate();

        for (Object element : (Iterable) this.collectionAccessor.evaluate()) {
            if (ObjectUtil.equal(element, value)) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    @Override
    public final Object getKey() {
        return null;
    }

    @Override
    public final Object getResult() {
        return null;
    }
}
