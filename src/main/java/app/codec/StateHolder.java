/*
 * Mutable holder for two ClipNode references, a flag and a LongRangeList. Each has a plain getter
 * and setter with no checks, and all start as null or false.
 */
package app.codec;

final class StateHolder {

    private ClipNode first;
    private ClipNode second;
    private boolean isFlag;
    private LongRangeList third;

    public final void setFirst(ClipNode clip) {
        this.first = clip;
    }

    public final void setSecond(ClipNode clip) {
        this.second = clip;
    }

    public final ClipNode getFirst() {
        return this.first;
    }

    public final ClipNode getSecond() {
        return this.second;
    }

    public final boolean isFlagSet() {
        return this.isFlag;
    }

    public final void setFlag(boolean value) {
        this.isFlag = value;
    }

    public final LongRangeList getThird() {
        return this.third;
    }

    public final void setThird(LongRangeList value) {
        this.third = value;
    }

}
