/*
 * Resolves an entity name to its declaration.
 */
package app.codec;

/**
 * Finds a declared entity by name.
 */
public interface EntityLookup {
    EntityDeclaration lookup(String name);
}
