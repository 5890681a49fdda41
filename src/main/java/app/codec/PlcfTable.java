/*
 * Keeps a list of character positions alongside a list of items, where item i spans from position
 * i up to position i + 1, so a filled table holds one more position than items. insertSpan seeds
 * the first boundary on an empty table and then, like insertItem, appends an end boundary and an
 * item. The lookups binary-search these boundaries and assume they ascend. closeLast turns the
 * final boundary into an open end at Integer.MAX_VALUE.
 */
package app.codec;

import java.util.ArrayList;

public class PlcfTable {
    private IntList positions = IntList.create();
    private ArrayList items = new ArrayList();

    // Binary search over span boundaries; a negative result is the complement of the search position.
    private int findIndex(int cp, boolean floor) {
        // Only size − 1 spans exist, so the last start checked is at size − 2. With positions {0,
        // 10, 20}, cp 10 returns 1; cp 15 returns 1 when floor is false but ~1 = −2 when it is
        // true; cp 25 returns ~2.
        int high = this.positions.size() - 1 - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >> 1;
            int start = this.positions.get(mid);
            int end = this.positions.get(mid + 1);
            if (cp < start) {
                high = mid - 1;
            } else if (cp >= end) {
                low = mid + 1;
            } else if (cp == start) {
                return mid;
            } else {
                if (!floor) {
                    return mid;
                }
                return ~low;
            }
        }
        return ~low;
    }

    public final void add(int cp) {
        this.positions.add(cp);
    }

    public final void clear() {
        this.positions.clear();
        this.items.clear();
    }

    public final Object getItem(int index) {
        return this.items.get(index);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final int getStartPosition() {
        return this.positions.get(0);
    }

    public final boolean isValid() {
        // Needs at least one complete span and a start that is not negative.
        if (this.positions.size() < 2) {
            return false;
        }
        return this.positions.get(0) >= 0;
    }

    public final void removeAt(int index) {
        this.positions.removeAt(index);
        this.items.remove(index);
    }

    @Override
    public String toString() {
        return this.positions.toString();
    }

    public final void setAt(int index, int value) {
        this.positions.set(index, value);
    }

    public final int getPositionCount() {
        return this.positions.size();
    }

    public final void closeLast() {
        this.positions.set(this.positions.size() - 1, Integer.MAX_VALUE);
    }

    public final int getLastPosition() {
        if (this.positions.size() > 0) {
            return this.positions.get(this.positions.size() - 1);
        }
        return 0;
    }

    public final int getPosition(int index) {
        return this.positions.get(index);
    }

    public final ItemCursor getEntryAt(int cp) {
        // Linear scan for the first boundary at or beyond cp. Integer.MAX_VALUE as both index and
        // position means no boundary qualified.
        for (int i = 0; i < this.positions.size(); i++) {
            if (this.positions.get(i) >= cp) {
                return new ItemCursor(this, i, this.positions.get(i));
            }
        }
        return new ItemCursor(this, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public final int getValueAt(int i) {
        return this.positions.binarySearch(i);
    }

    public final int findIndexFloor(int cp) {
        return findIndex(cp, true);
    }

    public final int findIndexOrPrev(int cp) {
        int index = findIndex(cp, false);
        // Any miss, whether before the first boundary or past the last one, falls back to the last
        // span, at index size − 2.
        if (index < 0) {
            if (this.positions.size() <= 1) {
                throw new IllegalStateException("Cannot find an entry for the specified position in the PLCF.");
            }
            index = this.positions.size() - 2;
        }
        return index;
    }

    public final int insertSpan(int startCp, int endCp, Object item) {
        if (this.positions.size() == 0) {
            this.positions.add(startCp);
        }
        return insertItem(endCp, item);
    }

    public final int insertItem(int cp, Object item) {
        this.positions.add(cp);
        return Lists.addAndGetIndex(this.items, item);
    }
}
