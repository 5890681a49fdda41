/*
 * Wraps one mutable reference. setValue returns the value it stores. toString calls the value's
 * own toString, which throws NullPointerException when the value is null.
 */
package app.codec;

public final class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }

    public final T setValue(T value) {
        this.value = value;
        return value;
    }

    @Override
    public final String toString() {
        return this.value.toString();
    }
}
