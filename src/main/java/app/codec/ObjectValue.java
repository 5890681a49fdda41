package app.codec;

/**
 * Holds the generic form exactly as passed in and returns that same reference. It can be null.
 */
final class ObjectValue extends BaseNode {
    private Object value;

    ObjectValue(final Class clazz, final Object value) {
        super(clazz);
        this.value = value;
    }

    @Override
    public final Object getResult() {
        return value;
    }
}
