/*
 * Holds an int array behind ShapeIndices: the constructor and indices() pass it through
 * ArrayUtils5.cloneInts, count() reads its last element, and equality and hashing go by the array
 * contents.
 */
package app.codec;

final class IntPolynomial
        implements ShapeIndices {
    protected final int[] words;

    IntPolynomial(int[] x) {
        this.words = ArrayUtils5.cloneInts(x);
    }

    @Override
    public final int count() {
        // The last element is the count; an empty array throws ArrayIndexOutOfBoundsException.
        return this.words[this.words.length - 1];
    }

    @Override
    public final int[] indices() {
        return ArrayUtils5.cloneInts(this.words);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof IntPolynomial)) {
            return false;
        }

        IntPolynomial that = (IntPolynomial) o;

        return ArrayUtils5.intArrayEquals(this.words, that.words);
    }

    @Override
    public final int hashCode() {
        return ArrayUtils5.intArrayHash(this.words);
    }
}
