/*
 * Collects three parallel lists while visiting elements: an offset for each recorded point, a
 * length, and a flag that starts at 0. PathShape points and the four PackedVector4 components are
 * recorded in visiting order, so index i of each list describes the same entry.
 */
package app.codec;

import java.util.ArrayList;

final class SizeTrackingVisitor extends ElementVisitor {
    private boolean inLeafRun;
    private ArrayList offsets = new ArrayList();
    private ArrayList lengths = new ArrayList();
    private ArrayList flags = new ArrayList();

    private void record(long offset, int length) {
        // The first entry recorded after a LongRangeList ends gets length 0 and clears the mark,
        // so only that one entry is affected.
        if (inLeafRun) {
            inLeafRun = false;
            length = 0;
        }
        Lists.addAndGetIndex(offsets, offset);
        Lists.addAndGetIndex(lengths, length);
        Lists.addAndGetIndex(flags, 0);
    }

    public final ArrayList getOffsets() { return offsets; }
    public final ArrayList getFlags() { return flags; }
    public final ArrayList getLengths() { return lengths; }

    @Override
    public final void beginVisit(LongRangeList value) {
        boolean previousLeafRun = inLeafRun;
        // Gives the most recent entry flag 8; flags must already hold an entry, or set at index -1
        // throws.
        if (value.isClosed() && !previousLeafRun) {
            flags.set(
                flags.size() - 1,
                8);
        }
    }
    @Override
    public final void endVisit(LongRangeList value) { inLeafRun = true; }
    @Override
    public final void endVisit(PathShape value) {
        for (int i = 0; i < value.getPoints().size(); i++)
            record(value.getPoints().get(i), 1);
    }
    @Override
    public final void beginVisit(PackedVector4 value) {
        // X is recorded with length 1 and Y, Z and W with length 3, adding four entries with
        // lengths 1, 3, 3, 3.
        record(value.getX(), 1);
        record(value.getY(), 3);
        record(value.getZ(), 3);
        record(value.getW(), 3);
    }
}
