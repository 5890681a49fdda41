/*
 * Tries each class name in the order given. It returns a new instance of the first class that
 * loads and whose no-argument constructor succeeds.
 */
package app.codec;

/**
 * Loads the first of several implementation classes that is present and makes an instance of it.
 */
public final class Reflection {

    private Reflection() {
    }

    public static Object loadFirstAvailable(String... classNames) throws InitException {
        for (String name : classNames) {
            try {
                // A constructor that throws surfaces as InvocationTargetException, which is a
                // ReflectiveOperationException, so that case also moves on to the next name.
                return Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                // Not present here: try the next name.
            }
        }
        throw new InitException("None of the classes could be loaded: " + String.join(", ", classNames));
    }
}
