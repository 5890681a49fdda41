/*
 * Holds two ints with value equality on both and a matching hash, so pairs can serve as keys.
 */
package app.codec;

class IntPair2
{
    private int second;
    private int first;

    public IntPair2(int first, int second)
    {
        this.second = second;
        this.first = first;
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.referenceEquals(null, obj)) return false;
        if (ReferenceUtil.referenceEquals(this, obj)) return true;
        // Exact class check, so instances of a subclass never equal an IntPair2.
        if(obj.getClass() != IntPair2.class) {
            return false;
        }
        IntPair2 intPair2 = (IntPair2) obj;
        if (!ReferenceUtil.referenceEquals(null, intPair2)) {
            if (ReferenceUtil.referenceEquals(this, intPair2)) {
                return true;
            }
            return intPair2.second == this.second && intPair2.first == this.first;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For first 1, second 2: 2*397 = 794 and 794 ^ 1 = 795; swapping them gives 397 ^ 2 = 399,
        // so order matters.
        return this.second * 397 ^ this.first;
    }
}
