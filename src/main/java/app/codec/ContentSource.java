/*
 * Supplies read values, a pen-style context and parsed text styles.
 */
package app.codec;

public interface ContentSource {
	Object readValue() throws Exception;

	PenStyle getContext();

	TextStyle2 parseNext() throws Exception;
}
