/*
 * A single operation that maps one PairSequence2 to another.
 */
package app.codec;

public interface PixelFilter {

    PairSequence2 apply(PairSequence2 data);
}
