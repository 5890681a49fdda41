/*
 * Holds two objects, read through getters, and compares pairs element by element, with
 * ObjectUtil.equal applied to each position.
 */
package app.codec;

public class ObjectPair {

    private Object first;
    private Object second;

    /* CONSTRUCTORS */

    public ObjectPair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    /* DATA ACCESS */

    public final Object getFirst() { return first; }
    
    public final Object getSecond() { return second; }

    @Override
    public boolean equals(Object obj) {
        final ObjectPair other = ClassCache.cast(obj, ObjectPair.class);
        return other != null && ObjectUtil.equal(this.first, other.first) && ObjectUtil.equal(this.second, other.second);
    }

    /**
     * XOR of the two element hashes, with null counting as 0, so (a, b) and (b, a) hash alike and
     * a pair of two equal elements hashes to 0.
     */
    @Override
    public int hashCode() {
        final int code1 = (first == null) ? 0 : first.hashCode();
        final int code2 = (second == null) ? 0 : second.hashCode();
        return code1 ^ code2;
    }
}
