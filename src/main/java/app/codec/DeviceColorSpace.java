/*
 * Sorted array map whose comparator orders by name unless constructed with usingName false.
 */
package app.codec;

final public class DeviceColorSpace extends SortedArrayMap {

    public DeviceColorSpace() {
        this(true);
    }

    public DeviceColorSpace(boolean usingName) {
        super(usingName ? NameComparator.INSTANCE : ObjectComparator.INSTANCE);
    }

}
