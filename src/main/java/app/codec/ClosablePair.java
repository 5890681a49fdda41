/*
 * Keeps the results of copy() on two optional clip regions, plus options stored as given. The
 * getters hand out further copy() results, so execute only ever disposes the regions held here.
 */
package app.codec;

final class ClosablePair implements ThrowingTask {
    private ClipRegion first;
    private ClipRegion second;
    private ClipNode options;

    public ClosablePair(ClipRegion first, ClipRegion second, ClipNode options) {
        this.first = first != null ? first.copy() : null;
        this.second = second != null ? second.copy() : null;
        this.options = options;
    }

    public final ClipRegion getFirst() {
        return first != null ? first.copy() : null;
    }

    public final ClipNode getOptions() {
        return options;
    }

    public final ClipRegion getSecond() {
        return second != null ? second.copy() : null;
    }

    /**
     * A null region is skipped, so a pair built from nulls does nothing here.
     */
    @Override
    public final void execute() {
        if (first != null)
            first.dispose();
        if (second != null)
            second.dispose();
    }
}
