/*
 * Base for types that wrap one string, which toString returns as stored.
 */
package app.codec;

/**
 * Holds a string value; subclasses give it a meaning.
 */
public abstract class StringBase {
    private final String value;

    protected StringBase(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
