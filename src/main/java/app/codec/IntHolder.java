/*
 * Holds one int value set at construction.
 */
package app.codec;

final class IntHolder {
    private int value;
    IntHolder(final int defaultValue) {
        this.value = defaultValue;
    }
}
