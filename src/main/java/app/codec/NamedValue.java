/*
 * Holds one name, set only by the constructor and read through getName.
 */
package app.codec;

public final class NamedValue {
    private String name;

    public NamedValue(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
