package app.codec;

/**
 * Implemented by anything that can supply a string form of itself.
 */
public interface StringSource2 {

	/**
	 * Get the string representation of what this object represents.
	 */
	String getString();
}
