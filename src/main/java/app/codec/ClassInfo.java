/*
 * Builds a new ClassRegistry for the class on every call, with no caching, so each binding gets a
 * registry of its own.
 */
package app.codec;

/**
 * Reads a class's members for a binding.
 */
final class ClassInfo {
    private ClassInfo() {
    }

    /** A fresh member registry of the class; each binding attaches its own. */
    static ClassRegistry of(Class type) {
        return new ClassRegistry(type);
    }
}
