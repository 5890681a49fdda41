/*
 * Holds two objects and compares both slots with ObjectUtil.equal.
 */
package app.codec;

public final class Pair {


    private Object first;
    private Object second;

    public Pair(Object first, Object second) {


        this.first = first;
        this.second = second;
    }

    public final Object getFirst() {

        return first;
    }

    public final Object getSecond() {

        return second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // A null result from ClassCache.cast counts as not equal.
        Pair p = ClassCache.cast(obj, Pair.class);
        if (p == null) {
            return false;
        }


        return app.codec.ObjectUtil.equal(first, p.first) && app.codec.ObjectUtil.equal(second, p.second);
    }

    /**
     * XOR of both slot hashes, so (a, b) and (b, a) hash alike. Two slots holding the same object
     * hash to 0.
     */
    @Override
    public final int hashCode() {
        return java.util.Objects.hashCode(first) ^ java.util.Objects.hashCode(second);
    }


}
