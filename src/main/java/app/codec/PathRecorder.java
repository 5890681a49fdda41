/*
 * Keeps two clip regions, primary and secondary, and serves their intersection through
 * fetchSource. combine edits primary with a set operation, addPoint shifts it, and mergeInto folds
 * it into secondary. reset, addPoint and combine call clearValue and notifyItems after changing
 * primary. saveState and restoreState move both regions and the cached value as one unit, and
 * execute disposes both regions.
 */
package app.codec;

final class PathRecorder extends LazyValue implements ThrowingTask {
    private ClipRegion secondary;
    private ClipRegion primary;

    public PathRecorder(Bounds rect) {
        super(rect);
    }

    private void clearSecondary() {
        // Disposes the old region before dropping the reference; clearPrimary does the same for
        // primary.
        if (secondary != null) {
            secondary.dispose();
        }

        secondary = null;
    }

    private void clearPrimary() {
        if (primary != null) {
            primary.dispose();
        }

        primary = null;
    }

    /**
     * The current regions are disposed before the saved ones are adopted, and the saved cached
     * value is set back directly.
     */
    public final void restoreState(ClosablePair previous) {
        clearPrimary();
        clearSecondary();
        primary = previous.getFirst();
        secondary = previous.getSecond();
        setValue(previous.getOptions());
        notifyItems();
    }

    /**
     * Only primary is dropped; secondary survives a reset.
     */
    public final void reset() {
        clearPrimary();
        clearValue();
        notifyItems();
    }

    public final void addPoint(long packed) {
        // A zero offset or an absent primary leaves everything untouched, including the cached
        // value.
        if (PointPacking.isZero(packed)) {
            return;
        }
        if (primary == null) {
            return;
        }

        float x = Float.intBitsToFloat((int) packed);
        float y = PointPacking.highFloat(packed);
        // Only primary moves; secondary stays where it was.
        primary.translate(x, y);
        clearValue();
        notifyItems();
    }

    public final ClosablePair saveState() {
        return new ClosablePair(primary, secondary, getCachedValue());
    }

    @Override
    protected final ClipRegion fetchSource() {
        // Every non-null result is a copy, so callers may change or dispose it without affecting
        // the stored regions.
        if (secondary == null && primary == null) {
            return null;
        }

        if (secondary == null) {
            return primary.copy();
        }

        if (primary == null) {
            return secondary.copy();
        }

        ClipRegion result = secondary.copy();
        result.intersect(primary);
        return result;
    }

    public final void combine(ClipRegion region, int operation) {
        // A missing primary is created first: with the no-argument constructor for 1, and from
        // params for 2 to 4; operation 5 needs none.
        if (primary == null) {
            switch (operation) {
                case 1:
                    primary = new ClipRegion();
                    break;
                case 2:
                case 3:
                case 4:
                    primary = new ClipRegion(params);
                    break;
            }
        }

        // Codes outside 1 to 5 change nothing, but still clear the value and notify.
        switch (operation) {
            case 1:
                primary.intersect(region);
                break;
            case 2:
                primary.union(region);
                break;
            case 3:
                primary.xor(region);
                break;
            case 4:
                primary.subtract(region);
                break;
            case 5:
                clearPrimary();
                primary = region.copy();
                break;
        }

        clearValue();
        notifyItems();
    }

    @Override
    public final void execute() {
        // Disposes both regions; fetchSource then returns null until new regions are set.
        clearPrimary();
        clearSecondary();
    }

    /**
     * When primary is set, the region fetchSource would build is unchanged: afterwards secondary
     * holds what secondary intersected with primary, or the copy of primary, gave before.
     */
    public final void mergeInto() {
        if (secondary == null) {
            if (primary != null) {
                secondary = primary.copy();
            } else {
                secondary = null;
            }
        } else {
            secondary.intersect(primary);
        }

        clearPrimary();
    }
}
