/*
 * Walks a PlcfTable by index and caches the position for the current index. advance fetches the
 * next position without any bound check, so callers test isExhausted to detect when the index
 * reaches the item count.
 */
package app.codec;

public final class ItemCursor {
    private PlcfTable source;
    private int index;
    private int current;

    public ItemCursor(PlcfTable source, int index, int current) {
        this.source = source;
        this.index = index;
        this.current = current;
    }

    public final void advance() {
        int i = this.index + 1;
        this.index = i;
        this.current = this.source.getPosition(i);
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getCurrent() {
        return this.current;
    }

    public final boolean isExhausted() {
        return this.source.getItemCount() <= this.index;
    }
}
