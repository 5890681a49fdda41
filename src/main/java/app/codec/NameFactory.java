/*
 * Derives the expression name of an operator by lower-casing only its first character.
 */
package app.codec;

/**
 * The names the query operators answer to in expressions: a .NET-style method name in Java's
 * spelling, its first letter lower-cased ("OrderBy" is called as orderBy).
 */
final class NameFactory {
    private NameFactory() {
    }

    /** The Java spelling of an operator name. */
    static String create(String name) {
        // An empty name is returned unchanged, since charAt(0) would throw on it; "OrderBy" gives
        // "orderBy".
        return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
