/*
 * Stores a table of longs row by row in one LongArrayList, with a fixed column count per grid.
 * Subclasses append values one at a time and read or overwrite cells by row and column.
 */
package app.codec;

public abstract class AbstractLongGrid {
    private int columns;
    private LongArrayList buffer;

    public final void clear() {
        this.buffer.clear();
    }

    public final int rowCount() {
        // Integer division, so a partly filled last row is not counted; columns must be nonzero or
        // the division throws.
        return this.buffer.size() / this.columns;
    }

    protected final void addValue(final long n) {
        // The first add on a list with zero capacity reserves room for four rows.
        if (this.buffer.capacity() == 0) {
            this.buffer.setCapacity(this.columns * 4);
        }
        this.buffer.add(n);
    }

    protected final long getValue(final int n, final int n2) {
        // Row-major offset: with 4 columns, row 2 column 1 is element 9.
        return this.buffer.get(n * this.columns + n2);
    }

    protected final void setValue(final int n, final int n2, final long n3) {
        this.buffer.set(n * this.columns + n2, n3);
    }

    protected AbstractLongGrid(final int columns) {
        this.columns = columns;
        this.buffer = new LongArrayList();
    }

    protected static int getColumns(final AbstractLongGrid abstractLongGrid) {
        return abstractLongGrid.columns;
    }

    protected static void setBuffer(final AbstractLongGrid abstractLongGrid, final LongArrayList buffer) {
        abstractLongGrid.buffer = buffer;
    }

    protected static LongArrayList getBuffer(final AbstractLongGrid abstractLongGrid) {
        return abstractLongGrid.buffer;
    }

    /**
     * Fixes columns at 4 and presizes the buffer for n rows.
     */
    protected AbstractLongGrid(final int n, final byte b) {
        this.columns = 4;
        this.buffer = new LongArrayList(n * this.columns);
    }
}
