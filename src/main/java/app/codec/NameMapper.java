/*
 * Abstract hook with no state: each subclass decides what form a name is mapped to.
 */
package app.codec;

/**
 * Maps a name to the form kept for it (for instance the one shared instance of equal names).
 */
public abstract class NameMapper {

    public abstract String map(String name);
}
