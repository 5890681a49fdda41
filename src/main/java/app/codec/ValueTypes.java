/*
 * Decides reflective visibility by walking from a class out through its enclosing classes and
 * requiring each one to be public.
 */
package app.codec;

import java.lang.reflect.Modifier;

/**
 * Which types expressions may bind to through reflection: the visible ones.
 */
final class ValueTypes {
    private ValueTypes() {
    }

    /** True for a public type whose enclosing types are public too. */
    static boolean supportsType(Class type) {
        // A public class nested in a package-private class returns false. A null type returns true
        // because the loop never runs.
        for (Class c = type; c != null; c = c.getEnclosingClass()) {
            if (!Modifier.isPublic(c.getModifiers())) {
                return false;
            }
        }
        return true;
    }
}
