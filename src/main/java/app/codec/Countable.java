/*
 * A single method that reports how many items an object holds.
 */
package app.codec;

public interface Countable {
	int count();
}
