/*
 * Pairs a Property with a ValueSupplier. getFirst returns the supplier and getSecond returns the
 * property, the reverse of the constructor's argument order.
 */
package app.codec;

final class TypedPair
{
    private Property first;
    private ValueSupplier second;

    TypedPair(Property first, ValueSupplier second)
    {
        this.first = first;
        this.second = second;
    }

    final ValueSupplier getFirst() {
        return second;
    }

    final Property getSecond() {
        return first;
    }
}
