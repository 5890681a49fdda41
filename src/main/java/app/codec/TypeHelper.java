/*
 * Static helpers that classify and map classes through TypeUtils primitive checks, plus an
 * identity pass-through.
 */
package app.codec;

final class TypeHelper
{
    /**
     * False only when isPrimitiveClass is false and isPrimitive is true; every other combination
     * gives true.
     */
    static boolean shouldSkip(final Class inputClass)
    {
        if (TypeUtils.isPrimitiveClass(inputClass)) return true;
        if (!TypeUtils.isPrimitive(inputClass)) return true;
        return false;
    }

    static Class unwrapType(final Class inputClass)
    {
        return TypeUtils.isPrimitiveClass(inputClass) ? TypeUtils.wrapPrimitive(inputClass) : inputClass;
    }

    /**
     * Returns the input unchanged, null included.
     */
    static Object passThrough(final Object input)
    {
        final boolean shouldSkip = input == null;
        if (shouldSkip) return null;
        return input;
    }
}
