package app.codec;

/**
 * A source of formatting; {@link TextStyle} is the text formatting read from it.
 */
public interface StyleSource {
}
