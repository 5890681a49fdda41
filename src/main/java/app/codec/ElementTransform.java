/*
 * Declares one operation that maps a PairSequence2 to another PairSequence2.
 */
package app.codec;

public interface ElementTransform {
	PairSequence2 transform(PairSequence2 input);
}
