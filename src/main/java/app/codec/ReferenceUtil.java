/*
 * Compares two references with ==, so distinct but equal objects give false.
 */
package app.codec;

/**
 * Identity check of two references, used by equals methods and equality operators before they
 * compare contents.
 */
public final class ReferenceUtil {

    private ReferenceUtil() {
    }

    /**
     * True when a and b are the same instance, or both null; never calls equals.
     */
    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }
}
