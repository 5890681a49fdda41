/*
 * Immutable holder of the text an attribute value was given as; getValue and toString both return
 * it unchanged, null included.
 */
package app.codec;

/**
 * An attribute value read as an object: the text it was given as.
 */
public final class ObjectAttribute {
    private final String value;

    public ObjectAttribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
