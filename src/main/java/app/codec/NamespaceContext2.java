/*
 * A two-call contract: isBound asks whether a name already has a value, and bind gives one.
 */
package app.codec;

/**
 * Bindings that can be added to where a name is not bound yet: a reader's namespace prefixes, or
 * the default attributes of an element.
 */
public interface NamespaceContext2 {
    boolean isBound(String name);

    void bind(String name, String value);
}
