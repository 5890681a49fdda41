/*
 * Null-tolerant equality through a single static method.
 */
package app.codec;

/**
 * Value equality of two objects that may be null.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * True when both are null, both are the same instance, or a.equals(b).
     */
    public static boolean equal(Object a, Object b) {
        // The identity test handles two nulls before equals could be called on null; a null a with
        // a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }
}
