/*
 * Every public method leads to castOrNull, so each returns the value typed as T when it is an
 * instance of the given class, and null otherwise, including when the value itself is null,
 * because isInstance is false for null.
 */
package app.codec;

/**
 * Checked conversions of an object to a type: the object itself when it is an instance of the
 * type, else null. Callers name the same check in several ways.
 */
public final class ClassCache {

    private ClassCache() {
    }

    public static <T> T castOrNull(Object value, Class<T> type) {
        // Example: castOrNull("x", CharSequence.class) returns "x", and castOrNull(1,
        // String.class) returns null instead of throwing; a primitive class such as int.class
        // always gives null.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T cast(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T tryCast(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T asInstance(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T convert(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T find(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T findOfType(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T getAnnotation(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T getInstance(Object value, Class<T> type) {
        return castOrNull(value, type);
    }

    public static <T> T lookup(Object value, Class<T> type) {
        return castOrNull(value, type);
    }
}
