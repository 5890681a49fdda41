/*
 * Subclasses supply map, which turns one input string into its output.
 */
package app.codec;

/**
 * A single abstract method lets each string mapping be passed around as an object.
 */
public abstract class TextMapper {
    public abstract String map(String input);
}
