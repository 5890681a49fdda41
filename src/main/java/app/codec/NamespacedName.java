/*
 * Getter contract for a named declaration, on top of Sized.
 */
package app.codec;

/**
 * A named declaration (such as a notation) with its namespace-like ids, prefix and base URI.
 */
public interface NamespacedName extends Sized {
    String getName();

    String getNamespace();

    String getPrefix();

    String getBaseURI();
}
